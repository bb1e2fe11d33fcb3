/*
 * Rewarded-video contract: attach a listener, then load, check availability and show, each of
 * these taking an AdRequest.
 */
package com.dravitia.ads

interface RewardedVideoAdapter {
    fun setRewardedVideoListener()
    fun loadRewardedVideoAd(request: AdRequest)
    fun isRewardedVideoAvailable(request: AdRequest): Boolean
    fun showRewardedVideo(request: AdRequest)
}
