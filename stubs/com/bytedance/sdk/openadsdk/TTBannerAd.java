// Stand-in for the Pangle (TTAd) SDK (not served by any registry here): a loaded banner with a plain view; reports one show once its listener is set.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class TTBannerAd {
    private final View bannerView;
    private int slideIntervalTime;
    private AdInteractionListener interactionListener;
    private TTAppDownloadListener downloadListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTBannerAd(Context context) {
        bannerView = new FrameLayout(context);
    }

    public View getBannerView() {
        return bannerView;
    }

    /**
     * The interval is only stored and no carousel rotates here, while Pangle's banner switches
     * between ads at this interval.
     */
    public void setSlideIntervalTime(int interval) {
        slideIntervalTime = interval;
    }

    public void setBannerInteractionListener(AdInteractionListener listener) {
        interactionListener = listener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdShow(bannerView, 1));
        }
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
