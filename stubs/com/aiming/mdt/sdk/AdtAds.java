// Stand-in for the AdTiming ad SDK (not served by any registry here): init checks the app key and answers at once, no network.
package com.aiming.mdt.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdtAds {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void init(Activity activity, String appKey, Callback callback) {
        if (appKey == null || appKey.isEmpty()) {
            HANDLER.post(() -> callback.onError("empty app key"));
        } else {
            HANDLER.post(() -> callback.onSuccess());
        }
    }

    // Nothing to check here.
    public static void checkConfig(Activity activity) {
    }
}
