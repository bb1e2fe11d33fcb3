// Stand-in for the IronSource SDK (not served by any registry here): reward callback for interstitials.
package com.ironsource.mediationsdk.sdk;

public interface RewardedInterstitialListener {
    void onInterstitialAdRewarded();
}
