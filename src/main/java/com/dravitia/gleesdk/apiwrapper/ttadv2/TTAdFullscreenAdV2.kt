/*
 * Keeps one cached full-screen video ad and relays its life cycle to script code. init must run
 * before loadAd, which uses the lateinit loader. registerListener routes four bridge keys to
 * action objects that read and clear mttFullVideoAd. A successful load stores the ad, attaches
 * interaction callbacks and emits events through BridgeAPI.emit. Each payload puts the event name
 * under "method" and details under "params". Closing an ad requests the next one.
 */
package com.dravitia.gleesdk.apiwrapper.ttadv2

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.cocos2dx.lib.GleeBridge

/**
 *
 * 穿山甲 全屏视频广告管理
 *
 */
object TTAdFullscreenAdV2 {
    val TAG = "ttad"
    /**
     * Unset until init; calling loadAd earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mTTAdNative: TTAdNative
    /**
     * Non-null means an ad is ready to show; it is set on load and cleared by
     * ShowFullScreenVideoAction after showing.
     */
    var mttFullVideoAd: TTFullScreenVideoAd? = null
    /**
     * Slot id used by every automatic reload; it stays empty until init.
     */
    var ttSlotId = ""

    public fun init(ttAdNative: TTAdNative, slotId: String){
        mTTAdNative = ttAdNative
        ttSlotId = slotId
    }

    /**
     * The script side must send exactly these key strings to reach the matching actions.
     */
    fun registerListener(){
        GleeBridge.registerAction("ironsrc:IronSource.setFullScreenVideoListener",
            SetFullScreenVideoListenerAction
        )
        GleeBridge.registerAction("ironsrc:IronSource.isFullScreenVideoAvailable",
            IsFullScreenVideoAvailableAction
        )
        GleeBridge.registerAction("ironsrc:IronSource.loadFullScreenVideoAd",
            LoadFullScreenVideoAdAction
        )
        GleeBridge.registerAction("ironsrc:IronSource.showFullScreenVideo",
            ShowFullScreenVideoAction
        )
    }

    /**
     * Reports only whether an ad object is held, not whether its video is cached.
     */
    public fun isAdLoaded():Boolean{
        return mttFullVideoAd != null
    }

    /**
     * Returns before any ad arrives; every outcome is reported through the listener below, never
     * by return value.
     */
    public fun loadAd(codeId: String, orientation: Int) {
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .setOrientation(orientation)
            .build()

        mTTAdNative.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
            // A load failure goes to script under the show-failed event name, with the SDK code
            // and message in params; mttFullVideoAd keeps its previous value.
            override fun onError(code: Int, message: String) {
                Log.e(TAG, "ttad code: $code, message: $message")
                val jsonObj = JSONObject().apply {
                    put("method", "onFullScreenVideoAdShowFailed")
                    put("params", JSONObject().apply {
                        put("message", message)
                        put("code", code)
                    })
                }
                BridgeAPI.emit("ironsrc:onFullScreenVideoAdShowFailed", jsonObj.toJSONString())
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                Log.d(TAG, "TTAD-FullVideoAd loaded")
                // Storing the ad before attaching listeners makes isAdLoaded true at once; a newer
                // load overwrites any ad still held.
                mttFullVideoAd = ad
                ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                    override fun onAdShow() {
                        Log.d(TAG, "TTAD-FullVideoAd show")
                        val jsonObj = JSONObject().apply {
                                put("method", "onFullScreenVideoAdStarted")
                                put("params", JSONObject())
                            }
                        BridgeAPI.emit("ironsrc:onFullScreenVideoAdStarted", jsonObj.toJSONString())
                    }

                    override fun onAdVideoBarClick() {
                        Log.d(TAG, "TTAD-FullVideoAd bar click")
                        val jsonObj = JSONObject().apply {
                            put("method", "onFullScreenVideoAdBarClick")
                            put("params", JSONObject())
                        }
                        BridgeAPI.emit("ironsrc:onFullScreenVideoAdBarClick", jsonObj.toJSONString())
                    }

                    // The closed event is emitted before the reload, and the reload uses ttSlotId
                    // rather than this load's codeId.
                    override fun onAdClose() {
                        Log.d(TAG, "TTAD-FullVideoAd close")
                        val jsonObj = JSONObject().apply {
                            put("method", "onFullScreenVideoAdClosed")
                            put("params", JSONObject())
                        }
                        BridgeAPI.emit("ironsrc:onFullScreenVideoAdClosed", jsonObj.toJSONString())

                        // 全屏广告关闭后，自动加载下一个广告
                        TTAdFullscreenAdV2.loadAd(ttSlotId, 1)
                    }

                    override fun onVideoComplete() {
                        Log.d(TAG, "TTAD-FullVideoAd complete")
                        val jsonObj = JSONObject().apply {
                            put("method", "onFullScreenVideoAdComplete")
                            put("params", JSONObject())
                        }
                        BridgeAPI.emit("ironsrc:onFullScreenVideoAdComplete", jsonObj.toJSONString())
                    }

                    // Skipping only emits an event and changes no state here.
                    override fun onSkippedVideo() {
                        Log.d(TAG, "TTAD-FullVideoAd skipped")
                        val jsonObj = JSONObject().apply {
                            put("method", "onFullScreenVideoAdSkipped")
                            put("params", JSONObject())
                        }
                        BridgeAPI.emit("ironsrc:onFullScreenVideoAdSkipped", jsonObj.toJSONString())
                    }
                })

                // True is emitted only after the interaction listener is attached; the code here
                // never emits false.
                val jsonObj = JSONObject().apply {
                    put("method", "onFullScreenVideoAvailabilityChanged")
                    put("params", JSONObject().apply {
                        put("available", true)
                    })
                }
                BridgeAPI.emit("ironsrc:onFullScreenVideoAvailabilityChanged", jsonObj.toJSONString())
            }

            // isAdLoaded is already true before this fires; it only notifies script, with empty
            // params.
            override fun onFullScreenVideoCached() {
                Log.d(TAG, "TTAD-FullVideoAd video cached")
                val jsonObj = JSONObject().apply {
                    put("method", "onFullScreenVideoAdCached")
                    put("params", JSONObject())
                }
                BridgeAPI.emit("ironsrc:onFullScreenVideoAdCached", jsonObj.toJSONString())
            }
        })
    }
}
