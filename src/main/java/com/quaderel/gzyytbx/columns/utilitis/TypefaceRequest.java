package com.quaderel.gzyytbx.columns.utilitis;

import app.font.TypefaceCallback;

/**
 * A font request: target is told when the font has loaded; a null target drops it.
 */
public final class TypefaceRequest {
    public TypefaceCallback target;
}
