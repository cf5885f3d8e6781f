package com.quaderel.gzyytbx.utilitis;

import com.quaderel.gzyytbx.SplashActivity;

/**
 * Given to the policy dialog; when the dialog closes agreed, its reporter goes on with the start.
 */
public final class PolicyCallback {
    public final SplashActivity reporter;

    public PolicyCallback(SplashActivity reporter) {
        this.reporter = reporter;
    }
}
