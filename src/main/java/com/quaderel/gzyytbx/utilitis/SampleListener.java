/*
 * Callback interface with one method that takes an int sample array and an int named maxAmplitude.
 */
package com.quaderel.gzyytbx.utilitis;

public interface SampleListener {
    void onSamples(int[] samples, int maxAmplitude);
}
