// Stand-in for the Pangle (TTAd) SDK (not served by any registry here): creates loaders that fill every request at once, offline.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new Loader(context);
    }

    private static class Loader implements TTAdNative {
        private final Context context;
        private final Handler handler = new Handler(Looper.getMainLooper());

        Loader(Context context) {
            this.context = context;
        }

        private static boolean noCodeId(AdSlot slot) {
            return slot == null || slot.getCodeId() == null || slot.getCodeId().isEmpty();
        }

        @Override
        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
            if (noCodeId(slot)) {
                handler.post(() -> listener.onError(-1, "empty code id"));
                return;
            }
            // Any slot with a code id is filled here without a request; Pangle fetches ads from
            // its servers, where a load can also fail for no fill or network errors.
            TTRewardVideoAd ad = new TTRewardVideoAd(slot);
            handler.post(() -> listener.onRewardVideoAdLoad(ad));
            handler.post(listener::onRewardVideoCached);
        }

        @Override
        public void loadBannerAd(AdSlot slot, BannerAdListener listener) {
            if (noCodeId(slot)) {
                handler.post(() -> listener.onError(-1, "empty code id"));
                return;
            }
            TTBannerAd ad = new TTBannerAd(context);
            handler.post(() -> listener.onBannerAdLoad(ad));
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
            if (noCodeId(slot)) {
                handler.post(() -> listener.onError(-1, "empty code id"));
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            handler.post(() -> listener.onFullScreenVideoAdLoad(ad));
            handler.post(listener::onFullScreenVideoCached);
        }
    }
}
