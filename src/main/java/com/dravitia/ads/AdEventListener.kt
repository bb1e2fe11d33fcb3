package com.dravitia.ads

//=========================================================================== Callback ===========================================================================
interface AdEventListener {
    /**
     * Every method is abstract, so implementers must handle every banner and rewarded video event.
     */
    fun onBannerAdLoaded()
    fun onBannerAdLoadFailed(error: AdError2)
    fun onBannerAdClicked()
    fun onBannerAdScreenPresented()
    fun onBannerAdScreenDismissed()
    fun onBannerAdLeftApplication()
    fun onBannerAdOpenOverlay()
    fun onBannerAdCloseOverlay()

    fun onRewardedVideoAdCached()
    fun onRewardedVideoAdOpened()
    fun onRewardedVideoAvailabilityChanged(event: AvailabilityEvent)
    fun onRewardedVideoAdStarted()
    fun onRewardedVideoAdEnded()
    fun onRewardedVideoAdClosed(closeInfo: AdCloseInfo)
    fun onRewardedVideoAdShowFailed(error: AdError2)
    fun onRewardedVideoAdRewarded(reward: RewardInfo)
    /**
     * reward may be null here, unlike in onRewardedVideoAdRewarded.
     */
    fun onRewardedVideoAdClicked(reward: RewardInfo?)
}
