// Stand-in for the GDT (Tencent) ad SDK (not served by any registry here): a rewarded video that loads at once and plays through its events.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.qq.e.comm.util.AdError;

/**
 * Shows no video and makes no request: a successful showAD posts show, expose, complete, reward
 * and close at once, and onADClick is never called.
 */
public class RewardVideoAD {
    private static final long VALID_MILLIS = 30 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String appId;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (appId == null || appId.isEmpty() || posId == null || posId.isEmpty()) {
            loaded = false;
            handler.post(() -> listener.onError(new AdError(4001, "invalid app id or pos id")));
            return;
        }
        loaded = true;
        expireTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
        handler.post(() -> listener.onADLoad());
        handler.post(() -> listener.onVideoCached());
    }

    public void showAD() {
        if (!loaded || SystemClock.elapsedRealtime() >= expireTimestamp) {
            loaded = false;
            handler.post(() -> listener.onError(new AdError(4014, "no loaded ad to show")));
            return;
        }
        loaded = false;
        handler.post(() -> listener.onADShow());
        handler.post(() -> listener.onADExpose());
        handler.post(() -> listener.onVideoComplete());
        handler.post(() -> listener.onReward());
        handler.post(() -> listener.onADClose());
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }
}
