// Stand-in for the IronSource SDK (not served by any registry here): keeps ad state in static fields and
// fills every load at once, posting listener events to the main looper.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.InterstitialPlacement;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedInterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public final class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER }

    private static final Placement DEFAULT_REWARDED_PLACEMENT =
            new Placement("DefaultRewardedVideo", "Reward", 1);
    private static final InterstitialPlacement DEFAULT_INTERSTITIAL_PLACEMENT =
            new InterstitialPlacement("DefaultInterstitial");

    private static String appKey;
    private static boolean initialized;
    private static boolean rewardedVideoInited;
    private static boolean interstitialInited;
    private static boolean bannerInited;
    private static boolean adaptersDebug;
    private static boolean trackNetworkState;
    private static boolean paused;

    private static boolean rewardedVideoLoaded;
    private static boolean interstitialReady;

    private static RewardedVideoListener rewardedVideoListener;
    private static InterstitialListener interstitialListener;
    private static RewardedInterstitialListener rewardedInterstitialListener;

    private IronSource() {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Any key is accepted and a rewarded-video unit counts as loaded at once, with no network;
     * IronSource checks the key with its servers and loads ads in the background.
     */
    public static void init(Activity activity, String key, AD_UNIT unit) {
        appKey = key;
        initialized = true;
        switch (unit) {
            case REWARDED_VIDEO:
                rewardedVideoInited = true;
                if (!rewardedVideoLoaded) {
                    rewardedVideoLoaded = true;
                    final RewardedVideoListener l = rewardedVideoListener;
                    if (l != null) {
                        post(() -> l.onRewardedVideoAvailabilityChanged(true));
                    }
                }
                break;
            case INTERSTITIAL:
                interstitialInited = true;
                break;
            case BANNER:
                bannerInited = true;
                break;
            default:
                break;
        }
    }

    // ---- rewarded video ----

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
        if (listener != null && rewardedVideoLoaded) {
            final boolean available = rewardedVideoLoaded;
            post(() -> listener.onRewardedVideoAvailabilityChanged(available));
        }
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoLoaded;
    }

    /**
     * Only the default placement, with a fixed reward of 1, exists here; IronSource takes
     * placements and rewards from the app's dashboard settings.
     */
    public static Placement getRewardedVideoPlacementInfo(String placementName) {
        if (initialized && DEFAULT_REWARDED_PLACEMENT.getPlacementName().equals(placementName)) {
            return DEFAULT_REWARDED_PLACEMENT;
        }
        return null;
    }

    public static void showRewardedVideo(String placementName) {
        final RewardedVideoListener l = rewardedVideoListener;
        if (!rewardedVideoLoaded) {
            if (l != null) {
                post(() -> l.onRewardedVideoAdShowFailed(
                        new IronSourceError(1, "No rewarded video loaded")));
            }
            return;
        }
        rewardedVideoLoaded = false;
        final Placement named = getRewardedVideoPlacementInfo(placementName);
        final Placement placement = named != null ? named : DEFAULT_REWARDED_PLACEMENT;
        if (l != null) {
            post(l::onRewardedVideoAdOpened);
            post(l::onRewardedVideoAdStarted);
            post(l::onRewardedVideoAdEnded);
            post(() -> l.onRewardedVideoAdRewarded(placement));
            post(l::onRewardedVideoAdClosed);
            post(() -> l.onRewardedVideoAvailabilityChanged(false));
        }
        // Reload at once once the played video is finished with.
        post(() -> {
            rewardedVideoLoaded = true;
            if (l != null) {
                l.onRewardedVideoAvailabilityChanged(true);
            }
        });
    }

    // ---- interstitial ----

    public static void setRewardedInterstitialListener(RewardedInterstitialListener listener) {
        rewardedInterstitialListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        final InterstitialListener l = interstitialListener;
        if (!interstitialInited) {
            if (l != null) {
                post(() -> l.onInterstitialAdLoadFailed(
                        new IronSourceError(2, "Interstitial ad unit not initialized")));
            }
            return;
        }
        interstitialReady = true;
        if (l != null) {
            post(l::onInterstitialAdReady);
        }
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static InterstitialPlacement getInterstitialPlacementInfo(String placementName) {
        if (initialized && DEFAULT_INTERSTITIAL_PLACEMENT.getPlacementName().equals(placementName)) {
            return DEFAULT_INTERSTITIAL_PLACEMENT;
        }
        return null;
    }

    public static void showInterstitial(String placementName) {
        final InterstitialListener l = interstitialListener;
        final RewardedInterstitialListener r = rewardedInterstitialListener;
        if (!interstitialReady) {
            if (l != null) {
                post(() -> l.onInterstitialAdShowFailed(
                        new IronSourceError(3, "No interstitial loaded")));
            }
            return;
        }
        interstitialReady = false;
        if (l != null) {
            post(l::onInterstitialAdOpened);
            post(l::onInterstitialAdShowSucceeded);
        }
        if (r != null) {
            post(r::onInterstitialAdRewarded);
        }
        if (l != null) {
            post(l::onInterstitialAdClosed);
        }
    }

    // ---- banner ----

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        loadBanner(banner, null);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        final BannerListener l = banner.bannerListener;
        if (l == null) {
            return;
        }
        if (!bannerInited) {
            post(() -> l.onBannerAdLoadFailed(
                    new IronSourceError(4, "Banner ad unit not initialized")));
            return;
        }
        post(l::onBannerAdLoaded);
        post(l::onBannerAdScreenPresented);
    }

    /**
     * Only detaches the layout here; IronSource also destroys the banner, which then cannot be
     * loaded again.
     */
    public static void destroyBanner(IronSourceBannerLayout banner) {
        ViewParent parent = banner.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(banner);
        }
    }

    // ---- settings and lifecycle ----

    public static void setAdaptersDebug(boolean enabled) {
        // These settings are stored but never read in this stub; IronSource acts on them and
        // passes pause and resume on to its mediated networks.
        adaptersDebug = enabled;
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
        trackNetworkState = track;
    }

    public static void onPause(Activity activity) {
        paused = true;
    }

    public static void onResume(Activity activity) {
        paused = false;
    }
}
