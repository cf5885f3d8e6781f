/*
 * Plain holder pairing a title with an untyped list of entries.
 */
package com.quaderel.gzyytbx.columns;

import java.util.ArrayList;

public final class BookItem {
    public String title;
    public ArrayList entries;
}
