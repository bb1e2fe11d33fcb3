/*
 * Defines the callbacks an ad integration reports through, grouped into banner, rewarded video,
 * full-screen video, interstitial, and SDK init and preload events. Failures carry an AdError,
 * closes carry an AdCloseInfo, availability changes carry an AvailabilityEvent, and reward, click,
 * skip and bar-click events carry a RewardInfo. Init and preload success pass a fastjson
 * JSONObject.
 */
package com.dravitia.ads

import com.alibaba.fastjson.JSONObject

//=========================================================================== Callback ===========================================================================
interface AdEventListener {
    fun onBannerAdLoaded()
    fun onBannerAdLoadFailed(error: AdError)
    fun onBannerAdClicked()
    fun onBannerAdScreenPresented()
    fun onBannerAdScreenDismissed()
    fun onBannerAdLeftApplication()
    fun onBannerAdOpenOverlay()
    fun onBannerAdCloseOverlay()

    fun onRewardedVideoAdCached()
    fun onRewardedVideoAdOpened()
    /**
     * Availability comes as an event object, so read its isAvailable flag rather than assuming a
     * cached ad can be shown.
     */
    fun onRewardedVideoAvailabilityChanged(event: AvailabilityEvent)
    fun onRewardedVideoAdStarted()
    fun onRewardedVideoAdEnded()
    fun onRewardedVideoAdClosed(closeInfo: AdCloseInfo)
    fun onRewardedVideoAdShowFailed(error: AdError)
    fun onRewardedVideoAdRewarded(reward: RewardInfo)
    /**
     * This is the only RewardInfo parameter declared nullable, so implementations must handle a
     * click that arrives without reward data.
     */
    fun onRewardedVideoAdClicked(reward: RewardInfo?)

    fun onFullScreenVideoAdBarClick(data: RewardInfo)
    fun onFullScreenVideoAdSkipped(data: RewardInfo)
    fun onFullScreenVideoAdClicked(data: RewardInfo)
    fun onFullScreenVideoAdClosed(data: AdCloseInfo)
    fun onFullScreenVideoAdComplete()
    fun onFullScreenVideoAdOpened()
    fun onFullScreenVideoAdShowFailed(error: AdError)
    fun onFullScreenVideoAdStarted()
    fun onFullScreenVideoAvailabilityChanged(data: AvailabilityEvent)

    /**
     * Interstitial clicks and rewards reuse RewardInfo as their payload, like the full-screen
     * video events.
     */
    fun onInterstitialAdClicked(data: RewardInfo)
    fun onInterstitialAdClosed()
    fun onInterstitialAdLoadFailed(error: AdError)
    fun onInterstitialAdOpened()
    fun onInterstitialAdReady()
    fun onInterstitialAdRewarded(data: RewardInfo)
    fun onInterstitialAdShowFailed(error: AdError)
    fun onInterstitialAdShowSucceeded()

    fun onInitFailure(error: AdError)
    fun onInitSuccess(data: JSONObject)
    fun onPreloadFailed(error: AdError)
    fun onPreloadSuccess(data: JSONObject)
}
