/*
 * Manages one rewarded-video slot: it loads ads for its slot id through the shared TTAdNative,
 * holds at most one loaded ad, shows it once and reloads after it closes. An ad counts as loaded
 * when sttRewardVideoAd is non-null, and showing the ad clears that field. The availability check
 * and loadRewardedVideoAd both start a load when no ad is held. onLoading blocks overlapping
 * requests and is cleared by the load callback or by a 6000 ms timer, whichever comes first.
 * doInit must run before any load, or loadAd returns without doing anything.
 */
package com.dravitia.gleesdk.apiwrapper.ttadv2

import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.dravitia.ads.AdCloseInfo
import com.dravitia.ads.AdError
import com.dravitia.ads.AdEventListener
import com.dravitia.ads.AdRequest
import com.dravitia.ads.AvailabilityEvent
import com.dravitia.ads.RewardInfo
import com.dravitia.ads.RewardedVideoAdapter
import org.cocos2dx.lib.Cocos2dxHelper
import java.util.Timer
import java.util.TimerTask

class TTAdRewardedVideoAdV2 : RewardedVideoAdapter {

    var mHandler: AdEventListener? = null
    var sttRewardVideoAd: TTRewardVideoAd? = null

    private var sAdLoaded: Boolean = false
    var sTTAdNative: TTAdNative? = null

    /**
     * True while a load request is outstanding; loadAd ignores calls while it is set.
     */
    var onLoading: Boolean = false
    var loadingTimer: Timer? = Timer()

    var enabled: Boolean = false

    var TAG = "ttad"
    var  ttSlotId: String =""

    /**
     * Reports whether an ad is held and, when none is, starts a load with orientation 1, so a
     * false answer also triggers loading.
     */
    override fun isRewardedVideoAvailable(params: AdRequest): Boolean {
        var ret = isAdLoaded();
        Log.e("gleeAd", "ttad check available " + ret.toString() + " slot id = " + ttSlotId)
        if (ret == false) {
             loadAd(ttSlotId, 1)
        }
        return ret
    }


    override fun loadRewardedVideoAd(params: AdRequest) {
        if (isAdLoaded() == false) {
             loadAd(ttSlotId, 1)
        }
    }

    override fun setRewardedVideoListener() {
    }



    /**
     * Does nothing when no ad is held. The ad is dropped once shown, so it plays at most once; its
     * close callback loads the next one.
     */
    override fun showRewardedVideo(params: AdRequest) {
        if (sttRewardVideoAd != null) {
            sttRewardVideoAd!!.showRewardVideoAd(Cocos2dxHelper.getActivity())
            sttRewardVideoAd = null
        }
    }


     private fun isAdLoaded(): Boolean {
         return sttRewardVideoAd != null
    }

    /**
     * Binds the wrapper to its native handle and slot id. It must be called before loadAd can do
     * anything.
     */
    fun doInit(ttAdNative: TTAdNative?, slotId:String) {
        sTTAdNative = ttAdNative;
        ttSlotId = slotId
        sttRewardVideoAd = null
    }

     fun loadAd(codeId: String?, orientation: Int) {

        // The call is ignored before doInit, or while a load is outstanding.
        if (sTTAdNative == null || onLoading) {
            return
        }

        var self =  this
        // Discards any held ad before the request, so availability stays false until the load
        // callback delivers a new ad.
        sttRewardVideoAd = null

        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .setRewardName("金币") //奖励的名称
            .setRewardAmount(3) //奖励的数量
            .setUserID("user123") //用户id
            .setMediaExtra("media_extra") //附加参数
            .setOrientation(orientation) //期望视频的播放方向
            .build()


            onLoading =true

// Replaces any running timer. After 6000 ms the flag is cleared even if no callback arrived, so a
// lost callback cannot block loading forever.
loadingTimer?.cancel()
loadingTimer = Timer()
loadingTimer?.schedule(object : TimerTask() {
            override fun run() {
                Log.d(TAG, "schedule onloading to false")
                self.onLoading = false
                loadingTimer = null
            }
        }, 6000)
        Log.e("gleeAd", "ttad ad doload  slot id = " + ttSlotId)
        sTTAdNative!!.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            // A failed load only clears the flag. No event is sent, and nothing retries until the
            // next availability check or load call.
            override fun onError(code: Int, message: String) {
                self.onLoading  = false
                Log.d("ttad", message)
            }

            override fun onRewardVideoCached() {
                //offline cached
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                Log.d("ttad", "rewardVideoAd loaded")
                Log.e("gleeAd", "ttad ad load  slot id = " + self.ttSlotId)
                self.onLoading = false
                // The ad is stored before the handler is notified, so a handler that checks
                // availability sees true.
                self.sttRewardVideoAd = ad
                self.mHandler?.onRewardedVideoAvailabilityChanged(AvailabilityEvent(true))
                // Captured by this ad's listener: it becomes true when the video completes and is
                // reported on close, so closing early reports false.
                var couldReward = false;
                self.sttRewardVideoAd!!.setRewardAdInteractionListener(object : TTAdRewardVideoAdCompat {
                    override fun onAdShow() {
                        Log.d("ttad", "rewardVideoAd show")
                        self.mHandler?.onRewardedVideoAdStarted()
                    }

                    override fun onAdVideoBarClick() {
                        Log.d("ttad", "rewardVideoAd bar click")
                    }

                    override fun onAdClose() {
                        Log.d("ttad", "rewardVideoAd close")
                        self.mHandler?.onRewardedVideoAdClosed(AdCloseInfo(couldReward))
                        // Closing starts loading the next ad for this slot.
                        self.loadAd(self.ttSlotId, 1)

                    }

                    override fun onVideoComplete() {
                        Log.d("ttad", "rewardVideoAd complete")
                        couldReward = true
                        self.mHandler?.onRewardedVideoAdRewarded(RewardInfo())

                    }

                    override fun onVideoError() {
                        Log.d("ttad", "rewardVideoAd error")
                        // A playback failure is reported with code 0 and this slot id.
                        self.mHandler?.onRewardedVideoAdShowFailed(AdError("rewardVideoAd error",0,self.ttSlotId))
                    }

                    // Reward-verify and skip events are ignored; the reward event comes only from
                    // onVideoComplete.
                    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String) {
                        return
                    }

                    override fun onSkippedVideo() {
                        return
                    }
                })
            }
        })
    }
}
