/*
 * Drives rewarded video for one slot id through the Vlion VideoManager and passes its callbacks to
 * the AdEventListener in mHandler. doInit must set the slot id first, since loadAd rejects an
 * empty one. loadAd uses onLoading to block duplicate requests; the load callbacks or a 6-second
 * timer clear it. Availability checks, shows and closes all call loadAd again, so a new video is
 * requested after each use. Readiness comes from VideoManager's isReady, which takes no slot id.
 */
package com.dravitia.gleesdk.apiwrapper.vlionadvert

import android.util.Log

import cn.vlion.ad.moudle.video.VideoManager

import com.dravitia.ads.AdCloseInfo
import com.dravitia.ads.AdError
import com.dravitia.ads.AdEventListener
import com.dravitia.ads.AdRequest
import com.dravitia.ads.AvailabilityEvent
import com.dravitia.ads.RewardInfo
import com.dravitia.ads.RewardedVideoAdapter
import com.qq.e.ads.rewardvideo.RewardVideoAD

import java.util.Timer
import java.util.TimerTask

import org.cocos2dx.lib.Cocos2dxHelper

import show.vion.cn.vlion_ad_inter.video.VideoViewListener

class VlionVideoAdvert: RewardedVideoAdapter {
    /**
     * Set by VlionModules.setAdverEventsHandler; while it is null, events are dropped.
     */
    var mHandler: AdEventListener? = null
    val TAG = VlionModules.getTAG()
    private val rewardVideoAdMap: Map<String, RewardVideoAD> = mutableMapOf()
    var workPlacementId = ""

    private var adLoaded = false
    private var videoCached = false
    /**
     * Set when playback starts and cleared by resetAdvertState; onResume reads it to tell whether
     * a resume happened while an ad was showing.
     */
    private var isVideoAdShowing = false
    /**
     * Set by the reward callback and read by onAdvertClosed to fill the close info, which then
     * clears it.
     */
    private var isVideoAdRewardable = false
    /**
     * True from a request until a load or failure callback, or the 6-second timer, clears it.
     */
    var onLoading = false
    var loadingTimer: Timer? = Timer()


    fun doInit(placementId: String)
    {
        workPlacementId = placementId
    }

    /**
     * Called once permission is granted: it clears the show state and requests a video.
     */
    fun reSet()
    {
        resetAdvertState()
        loadAd()
    }

    override fun setRewardedVideoListener() {

    }

    override fun isRewardedVideoAvailable(params: AdRequest): Boolean {
        val available : Boolean =  _isRewardedVideoAvailable()
        Log.e("gleeAd", "vlion check available $available slot id = $workPlacementId")
        // A negative answer also starts a load, so repeated availability checks keep a request
        // going.
        if(!available) {
            loadAd()
        }
        return available
    }

    override fun loadRewardedVideoAd(params: AdRequest) {
        loadAd()
    }

    override fun showRewardedVideo(params: AdRequest) {
        // When nothing is ready this starts a load instead of showing and sends no failure event;
        // showVideo takes no slot id.
        if(_isRewardedVideoAvailable()) {
            VideoManager.getInstance().showVideo();
        } else {
            loadAd()
        }
    }

    private fun loadAd() {
        // The guards run in this order: invalid ids, missing permission, a load in progress, then
        // a video that is already ready.
        if (VlionConfigs.mAppid == "" || workPlacementId == "") {
            Log.e(TAG, "placementid is invalid: appid: ${VlionConfigs.mAppid}, placementid: $workPlacementId")
            return
        }

        if (!VlionModules.hasAdPermission) return

        if (onLoading) return
        if (_isRewardedVideoAvailable()) return // already load
        onLoading = true


        // The timer is cancelled and replaced on every load, so only the latest request's timeout
        // runs.
        loadingTimer?.cancel()
        loadingTimer = Timer()
        // After 6000 ms the flag is cleared even if no callback arrived, so a request that never
        // answers doesn't block later loads.
        loadingTimer?.schedule(object : TimerTask() {
            override fun run() {
                Log.d(TAG, "schedule onloading to false")
                onLoading = false
                loadingTimer = null
            }
        }, 6000)
        VideoManager.getInstance().setImageAcceptedSize(1080, 1920)
        VideoManager.getInstance().setAdScalingModel(4098);
        VideoManager.getInstance().getVLionVideoView(Cocos2dxHelper.getActivity(), workPlacementId,
            object : VideoViewListener {
                // video load success
                override fun onLoadVideo(adId: String) {
                    Log.e(TAG, "onLoadVideo：adId=$adId")
                    adLoaded = true
                    onLoading = false
                    Log.e("gleeAd", "Vlion ad loaded  slot id = $workPlacementId")
                    // Reports isReady as it reads now, rather than a plain true.
                    onRewardedVideoAvailabilityChanged(_isRewardedVideoAvailable())
                }
                // video play start
                override fun onVideoPlayStart(adId: String) {
                    Log.e(TAG, "onVideoPlayStart：adId=$adId")
                    isVideoAdShowing = true
                    mHandler?.onRewardedVideoAdStarted()
                }
                // video play failed
                override fun onVideoPlayFailed(adId: String, code: Int, msg: String) {
                    Log.e(TAG, "onVideoPlayFailed:adId=$adId" + "code=" + code + "msg=" + msg)
                    // Clearing the showing flag here stops onResume from reporting a close for a
                    // play that failed.
                    resetAdvertState()
                    onLoading = false
                    mHandler?.onRewardedVideoAdShowFailed(AdError(msg, code, workPlacementId))
                }

                // video  close
                override fun onVideoClosed(adId: String) {
                    Log.e(TAG, "onVideoClosed:adId=$adId")
                    // Order matters: availability goes false, then the close event reads the
                    // reward flag before onAdvertClosed clears it, and only then is the next video
                    // requested.
                    resetAdvertState()
                    onRewardedVideoAvailabilityChanged(false)
                    onAdvertClosed()
                    loadAd()
                }

                //  click video
                override fun onVideoClicked(adId: String) {
                    Log.e(TAG, "onVideoClicked:adId=$adId")
                }

                // video  finish
                override fun onVideoFinish(adId: String) {
                    Log.e(TAG, "onVideoFinish：adId=$adId")
                    Log.i(TAG, "onVideoComplete")
                    mHandler?.onRewardedVideoAdEnded()
                }

                override fun onRewardVerify(adId: String) {
                    Log.e(TAG, "onRewardVerify：adId=$adId")
                    isVideoAdRewardable = true
                    mHandler?.onRewardedVideoAdRewarded(RewardInfo(workPlacementId))
                }

                // request failed
                override fun onRequestFailed(adId: String, code: Int, errorMsg: String) {
                    Log.e(
                        TAG,
                        "onRequestFailed：adId=" + adId + "code=" + code + "errorMsg=" + errorMsg
                    )
                    // No event goes to mHandler; clearing onLoading lets the next availability
                    // check or show retry.
                    resetAdvertState()
                    onLoading = false
                }
            })
        Log.e("gleeAd", "vlion ad doload  slot id = $workPlacementId")


    }

    /**
     * Reports whether a reward was verified during this show, then clears the flag for the next
     * show.
     */
    fun onAdvertClosed() {
        if (mHandler != null) {
            mHandler?.onRewardedVideoAdClosed(AdCloseInfo(isVideoAdRewardable))
        }
        isVideoAdRewardable = false
    }

    fun onRewardedVideoAvailabilityChanged(available: Boolean) {
        if (mHandler != null) {
            mHandler?.onRewardedVideoAvailabilityChanged(AvailabilityEvent(available))
        }
    }

    private fun _isRewardedVideoAvailable(): Boolean {
        return VideoManager.getInstance().isReady;
    }

    private fun resetAdvertState() {
        adLoaded = false
        videoCached = false
        isVideoAdShowing = false
    }

    fun onResume() {
        // A resume with the showing flag still set is handled like onVideoClosed: the ad is marked
        // unavailable, reported closed with the current reward flag, and then reloaded.
        if (isVideoAdShowing) {
            resetAdvertState()
            onRewardedVideoAvailabilityChanged(false)
            onAdvertClosed()
            loadAd()
        }
    }
}
