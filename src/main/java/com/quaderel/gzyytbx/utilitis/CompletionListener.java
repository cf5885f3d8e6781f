/*
 * Callback interface with a single no-argument method, onComplete.
 */
package com.quaderel.gzyytbx.utilitis;

public interface CompletionListener{
    void onComplete();
}
