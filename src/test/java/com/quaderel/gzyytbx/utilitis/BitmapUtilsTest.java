package com.quaderel.gzyytbx.utilitis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    /** After a purchase the app asks for a rating in the phone's market: on an OPPO phone with only the newer market, that one alone. */
    @Test
    public void anOppoPhoneWithTheNewerMarketOpensOnlyIt() {
        ShadowBuild.setBrand("OPPO");
        PackageInfo market = new PackageInfo();
        market.packageName = "com.heytap.market";
        market.applicationInfo = new ApplicationInfo();
        market.applicationInfo.packageName = market.packageName;
        market.setLongVersionCode(84000);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).installPackage(market);
        BitmapUtils.openAppMarket(activity);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals("com.heytap.market", shadow.getNextStartedActivity().getPackage());
        assertNull(shadow.getNextStartedActivity());
    }
}
