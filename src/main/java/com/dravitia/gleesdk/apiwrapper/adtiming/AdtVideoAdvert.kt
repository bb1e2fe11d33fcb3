/*
 * Connects a rewarded-video SDK to the game's script layer under "ironsrc:" names. registerActions
 * maps four script action names to handler objects. initListener fetches the VideoAd instance and
 * stores it in videoAd, which those handlers share, then attaches a listener for placementId. That
 * listener turns SDK events into JSON messages shaped as {"method", "params"} and emits them
 * through BridgeAPI. initListener must run before loading, checking or showing, because videoAd
 * stays null until then and the handlers skip their SDK calls.
 */
package com.dravitia.gleesdk.apiwrapper.adtiming

import android.util.Log
import com.aiming.mdt.sdk.ad.videoad.VideoAd
import com.aiming.mdt.sdk.ad.videoad.VideoAdListener
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.cocos2dx.lib.GleeBridge

object AdtVideoAdvert {
    /**
     * Null until initListener runs; every action object reads it with safe calls, so nothing
     * reaches the SDK before then.
     */
    var videoAd: VideoAd? = null
    /**
     * The one placement used by the listener and by every load, readiness and show call in this
     * package.
     */
    var placementId = "4988"

    /**
     * Each action name keeps the "ironsrc:" prefix that the emitted event names also use.
     */
    fun registerActions() {
        GleeBridge.registerAction("ironsrc:IronSource.setRewardedVideoListener", SetRewardedVideoListenerAction)
        GleeBridge.registerAction("ironsrc:IronSource.isRewardedVideoAvailable", IsRewardedVideoAvailableAction)
        GleeBridge.registerAction("ironsrc:IronSource.showRewardedVideo", ShowRewardedVideoAction)
        GleeBridge.registerAction("ironsrc:IronSource.loadRewardVideoAd", LoadRewardedVideoAction)
    }

    fun initListener() {
        Log.d("ironsrc", "setListener")
        // Each call fetches the instance again and sets the listener on it again.
        videoAd = VideoAd.getInstance()

        videoAd?.setListener(placementId, object : VideoAdListener {
            // Always reports available as true; no event in this listener sends false.
            override fun onADReady(placementId: String) {
                Log.d("ironsrc", "onADReadyVideo")
                val json = JSONObject()
                json["method"] = "onRewardedVideoAvailabilityChanged"
                val params = JSONObject()
                params["available"] = true
                json["params"] = params
                BridgeAPI.emit("ironsrc:onRewardedVideoAvailabilityChanged", json.toJSONString())
            }

            // The closed event is emitted on every finish; with rewarded true, the rewarded event
            // is emitted first, so the script sees rewarded then closed, and with false it sees
            // only closed.
            override fun onAdFinish(placementId: String, rewarded: Boolean) {
                Log.d("ironsrc", "onAdFinish")
                if (rewarded) {
                    val json = JSONObject()
                    json["method"] = "onRewardedVideoAdRewarded"
                    // Here params carries the placement id itself rather than an object with named
                    // fields, unlike the availability event.
                    val jsonElement = JSON.toJSON(placementId)
                    Log.d("advert:placement", jsonElement.toString())
                    json["params"] = jsonElement
                    BridgeAPI.emit("ironsrc:onRewardedVideoAdRewarded", json.toJSONString())
                }
                val json = JSONObject()
                json["method"] = "onRewardedVideoAdClosed"
                json["params"] = JSONObject()
                BridgeAPI.emit("ironsrc:onRewardedVideoAdClosed", json.toJSONString())

            }
            override fun onADClick(placementId: String) {
                val json = JSONObject()
                json["method"] = "onRewardedVideoAdClicked"
                json["params"] = JSON.toJSON(placementId)
                BridgeAPI.emit("ironsrc:onRewardedVideoAdClicked", json.toJSONString())
            }

            // Every failure reported to this callback reaches the script as a show-failed event,
            // with the message as params.
            override fun onADFail(msg: String) {
                Log.d("ironsrc", "onADVideoFail" + msg)
                val json = JSONObject()
                json["method"] = "onRewardedVideoAdShowFailed"
                json["params"] = JSON.toJSON(msg)
                BridgeAPI.emit("ironsrc:onRewardedVideoAdShowFailed", json.toJSONString())
            }
        })
    }
}
