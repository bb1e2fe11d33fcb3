// Stand-in for the IronSource SDK (not served by any registry here): interstitial event callbacks.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface InterstitialListener {
    void onInterstitialAdLoadFailed(IronSourceError error);

    void onInterstitialAdClosed();

    void onInterstitialAdShowFailed(IronSourceError error);

    void onInterstitialAdClicked();

    void onInterstitialAdReady();

    void onInterstitialAdOpened();

    void onInterstitialAdShowSucceeded();
}
