/*
 * Declares one no-argument hook, onDone, which implementers fill with the action to run.
 */
package com.quaderel.gzyytbx.utilitis;

public interface Callback {

    // -------------------------------------------------------------
    // 执行具体动作
    // -------------------------------------------------------------
    void onDone();
}
