/*
 * Adapts one rewarded-video SDK object at a time to RewardedVideoAdapter and forwards each SDK
 * callback to the listener in mHandler. The current object serves workPlacementId; switching
 * placements parks it in a map under the old id and brings back a parked object when its id
 * returns. loadAd creates the object on demand and starts a load, and the onLoading flag with a
 * 6-second timer keeps repeated calls from starting overlapping loads. An ad counts as available
 * only after a finished load and while its expiry is more than one second away.
 */
package com.dravitia.gleesdk.apiwrapper.gdtadvertv2

import android.os.SystemClock
import android.util.Log
import com.dravitia.ads.AdCloseInfo
import com.dravitia.ads.AdEventListener
import com.dravitia.ads.AdRequest
import com.dravitia.ads.AvailabilityEvent
import com.dravitia.ads.RewardInfo
import com.dravitia.ads.RewardedVideoAdapter
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import org.cocos2dx.lib.Cocos2dxHelper
import java.util.Timer
import java.util.TimerTask

class GdtVideoAdvertV2() : RewardedVideoAdapter {
    val TAG = GdtConfigsV2.TAG

    private var rewardVideoAD: RewardVideoAD? = null //Reward video object

    private var adLoaded = false

    private var videoCached = false
    private var isVideoAdShowing = false
    private var isVideoAdRewardable = false

    var workPlacementId = ""

    /**
     * Parked objects keyed by placement id; an entry is set to null when its object is taken back,
     * so an object sits either here or in rewardVideoAD.
     */
    private val rewardVideoAdMap: MutableMap<String, RewardVideoAD?> = mutableMapOf()

    public var mHandler:AdEventListener? = null
    fun doInit(placementid:String) {
        workPlacementId = placementid
    }

    /**
     * Keeps the current object but clears its load flags, so loadAd skips creation and starts a
     * fresh load unless one is already pending.
     */
    fun reSet() {
        resetAdvertState()
        loadAd()
    }

    override fun setRewardedVideoListener() {
    }

    /**
     * A false answer also starts loading, so a caller that polls availability drives loading by
     * itself.
     */
    override fun isRewardedVideoAvailable(param: AdRequest):Boolean {
        val available = _isRewardedVideoAvailable()
        Log.e("gleeAd","gdt check available $available slot id = $workPlacementId")
        if (!available) {
            loadAd()
        }
        return available
    }

    override fun loadRewardedVideoAd(param: AdRequest) {
        val tempPlacementId = param.placementId

        // A null or empty placement keeps the current one and only reloads it.
        if (tempPlacementId != null && tempPlacementId != "") {
            // Example: moving from "A" to "B" stores the current object under "A" and clears
            // rewardVideoAD; if "B" has a parked object it is restored below and its entry set to
            // null, otherwise loadAd builds a new one.
            if (workPlacementId != tempPlacementId) {
                rewardVideoAdMap.put(workPlacementId, rewardVideoAD)
                rewardVideoAD = null
            }
            workPlacementId = tempPlacementId

            if (rewardVideoAD == null && rewardVideoAdMap.get(workPlacementId) != null) {
                val rewardVideoAdTemp = rewardVideoAdMap.get(workPlacementId)
                rewardVideoAdMap.put(workPlacementId, null)
                rewardVideoAD = rewardVideoAdTemp
            }
        }

        loadAd()
    }

    override fun showRewardedVideo(param: AdRequest) {
        if (_isRewardedVideoAvailable()) {
            // The availability check above already proved rewardVideoAD non-null.
            rewardVideoAD!!.showAD()
        } else {
            loadAd()
        }
    }

    /**
     * Set when a load starts and cleared by onADLoad, onError or the timer after 6000 ms,
     * whichever comes first.
     */
    var onLoading = false
    var loadingTimer: Timer? = Timer()
    private fun loadAd() {
        // Without an app id and placement nothing is created or loaded; the failure is only
        // logged.
        if (GdtConfigsV2.mAppid == null || GdtConfigsV2.mAppid == ""
            || workPlacementId == null || workPlacementId == ""
        ) {
            Log.e(
                TAG,
                "placementid is invalid: appid: ${GdtConfigsV2.mAppid}, placementid: $workPlacementId"
            )
            return
        }

        if(!GdtModulesV2.hasAdPermission) return

        //If rewarded video objects are empty, initialize rewarded video objects
        if (rewardVideoAD == null) {
            // A new ad object starts with the reward flag cleared. Otherwise only onAdvertClosed
            // clears it, after reporting it, because it must survive until then.
            isVideoAdRewardable = false
            resetAdvertState()
            Log.e("gleeAd","gdt create rewardVideoAD  slot id = $workPlacementId")

            // The callbacks read workPlacementId when they run, so they report whichever placement
            // is current at that moment.
            rewardVideoAD = RewardVideoAD(Cocos2dxHelper.getActivity(), GdtConfigsV2.mAppid, workPlacementId,
                object : RewardVideoADListener {
                    override fun onADExpose() {
                        Log.i(TAG, "onADExpose")
                        mHandler?.onRewardedVideoAdStarted()
                    }

                    override fun onADClick() {
                        Log.i(TAG, "onADClick")
                        mHandler?.onRewardedVideoAdClicked(RewardInfo(workPlacementId))
                    }

                    override fun onVideoCached() {
                        Log.i(TAG, "onVideoCached")
                        videoCached = true
                        mHandler?.onRewardedVideoAdCached()
                    }

                    override fun onReward() {
                        Log.i(TAG, "onReward")
                        isVideoAdRewardable = true
                        mHandler?.onRewardedVideoAdRewarded(RewardInfo(workPlacementId))
                    }

                    // Flags are reset before the close is reported, so listeners see the ad as
                    // unavailable; the same object is then reloaded.
                    override fun onADClose() {
                        Log.i(TAG, "onADClose")
                        resetAdvertState()
                        onRewardedVideoAvailabilityChanged(false)
                        onAdvertClosed()
                        loadAd()
                    }

                    override fun onADLoad() {
                        Log.i(TAG, "onADLoad")
                        adLoaded = true
                        onLoading = false
                        Log.e("gleeAd","gdt ad loaded  slot id = $workPlacementId")
                        // This can still report false if the freshly loaded ad expires within a
                        // second.
                        onRewardedVideoAvailabilityChanged(_isRewardedVideoAvailable())
                    }

                    override fun onVideoComplete() {
                        Log.i(TAG, "onVideoComplete")
                        mHandler?.onRewardedVideoAdEnded()
                    }

                    override fun onError(e: AdError?) {
                        Log.i(
                            TAG,
                            "onError: errcode:${e?.errorCode}, errmsg: ${e?.errorMsg}, placementid=$workPlacementId"
                        )
                        resetAdvertState()
                        onLoading = false
                        // Error code 6000 is not reported to the handler
                        if (e == null || e.errorCode != 6000) {
                            mHandler?.onRewardedVideoAdShowFailed(com.dravitia.ads.AdError(e?.errorMsg ?: "",e?.errorCode ?: -1,workPlacementId))
                        }
                        Log.e("gleeAd","gdt ad error  slot id = $workPlacementId")
                    }

                    override fun onADShow() {
                        Log.i(TAG, "onADShow")
                        isVideoAdShowing = true //Ad display success, mark
                        mHandler?.onRewardedVideoAdOpened()
                    }
                })
        }
        //If loading is incomplete and the ad loading is not successful, no additional loading will take place
        if (onLoading) return
        // Nothing is loaded while a fresh ad is ready.
        if (!_isRewardedVideoAvailable()) {
            onLoading = true
            // The old timer is cancelled first so only the newest one can clear onLoading.
            loadingTimer?.cancel()
            loadingTimer = Timer()
            loadingTimer?.schedule(object : TimerTask() {
                override fun run() {
                    Log.d(
                       TAG,
                        "schedule onloading to false"
                    )
                    onLoading = false
                    loadingTimer = null
                }
            }, 6000)
            rewardVideoAD!!.loadAD()
            Log.e("gleeAd","gdt ad doload  slot id = $workPlacementId")
        }

    }

    /**Call back to close advertising; the reward flag is cleared for the next video*/
    fun onAdvertClosed() {
            mHandler?.onRewardedVideoAdClosed(AdCloseInfo(isVideoAdRewardable))
            isVideoAdRewardable = false
    }

    /**Call back with the rewarded video availability */
    fun onRewardedVideoAvailabilityChanged(available: Boolean) {
            mHandler?.onRewardedVideoAvailabilityChanged(AvailabilityEvent(available))
    }

    /**
     * Whether a loaded ad exists that does not expire within the next second
     */

    private fun _isRewardedVideoAvailable() : Boolean {
        if (rewardVideoAD != null && adLoaded) {
            val time = SystemClock.elapsedRealtime()
            // expireTimestamp is compared with elapsedRealtime; for example, at time 50000 an ad
            // expiring at 50800 fails, since 50000 is not below 49800.
            if (time < rewardVideoAD!!.expireTimestamp - 1000) {
                return true
            }
        }
        return false
    }

    private fun resetAdvertState() {
        adLoaded = false
        videoCached = false
        isVideoAdShowing = false
    }

    /**
     * A show that was marked but never closed is treated as closed on resume: the object is
     * dropped without parking, unavailability and the close are reported, and loadAd builds a new
     * object; onAdvertClosed runs before loadAd so the reward flag is reported before the new
     * object clears it.
     */
    fun onResume() {
        if (isVideoAdShowing) {
            resetAdvertState()
            rewardVideoAD = null
            onRewardedVideoAvailabilityChanged(false)
            onAdvertClosed()
            loadAd()
        }
    }
}
