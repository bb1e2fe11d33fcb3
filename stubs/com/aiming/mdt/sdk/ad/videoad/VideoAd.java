// Stand-in for the AdTiming ad SDK (not served by any registry here): per-placement rewarded video that loads at once and plays through its events.
package com.aiming.mdt.sdk.ad.videoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class VideoAd {
    private static final VideoAd INSTANCE = new VideoAd();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, VideoAdListener> listeners = new HashMap<>();
    private final Set<String> readyPlacements = new HashSet<>();

    public static VideoAd getInstance() {
        return INSTANCE;
    }

    public void setListener(String placementId, VideoAdListener listener) {
        listeners.put(placementId, listener);
    }

    public boolean isReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    public void loadAd(Activity activity, String placementId) {
        readyPlacements.add(placementId);
        final VideoAdListener l = listeners.get(placementId);
        if (l != null) {
            handler.post(() -> l.onADReady(placementId));
        }
    }

    public void show(Activity activity, String placementId) {
        final VideoAdListener l = listeners.get(placementId);
        if (!readyPlacements.remove(placementId)) {
            if (l != null) {
                handler.post(() -> l.onADFail("placement " + placementId + " not ready"));
            }
            return;
        }
        if (l != null) {
            handler.post(() -> l.onAdFinish(placementId, true));
        }
    }
}
