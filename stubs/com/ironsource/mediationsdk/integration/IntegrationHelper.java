// Stand-in for the IronSource SDK (not served by any registry here): logs a local integration check.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public final class IntegrationHelper {
    private static final String TAG = "IntegrationHelper";

    private IntegrationHelper() {
    }

    public static void validateIntegration(Activity activity) {
        Log.i(TAG, "Verifying integration (stand-in SDK, no network adapters)");
        if (activity == null) {
            Log.e(TAG, "Activity: missing");
            return;
        }
        Log.i(TAG, "Activity: " + activity.getClass().getName() + " - VERIFIED");
        Log.i(TAG, "Package: " + activity.getPackageName() + " - VERIFIED");
    }
}
