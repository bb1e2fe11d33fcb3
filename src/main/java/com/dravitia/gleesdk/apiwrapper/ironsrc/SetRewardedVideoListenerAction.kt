/*
 * Installs one IronSource rewarded-video listener that turns each SDK event into a bridge emit,
 * then acknowledges the bridge call. Every event goes out on the channel "ironsrc:" plus the
 * callback name, with a JSON body {"method": name, "params": object}. Params is an empty object, a
 * single availability flag, or the serialized Placement or IronSourceError. Script code subscribes
 * to these channels to follow an ad through availability, opening, reward, closing and failure.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.RewardedVideoListener
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback
import android.util.Log

internal object SetRewardedVideoListenerAction : GleeBridgeAction {
    override fun logic(params: String?, callback: GleeBridgeCallback) {
        Cocos2dxHelper.getActivity().runOnUiThread {
            // Each run of this action installs a fresh anonymous listener, and no ironsrc: events
            // are emitted by this code until the action has run at least once.
            IronSource.setRewardedVideoListener(object : RewardedVideoListener {
                override fun onRewardedVideoAvailabilityChanged(available: Boolean) {
                    val event = JSONObject()
                    event["method"] = "onRewardedVideoAvailabilityChanged"
                    val p = JSONObject()
                    p["available"] = available
                    event["params"] = p
                    // For example, availability turning false emits
                    // {"method":"onRewardedVideoAvailabilityChanged","params":{"available":false}}
                    // on the channel ironsrc:onRewardedVideoAvailabilityChanged.
                    BridgeAPI.emit("ironsrc:onRewardedVideoAvailabilityChanged", event.toJSONString())
                }

                override fun onRewardedVideoAdOpened() {
                    val event = JSONObject()
                    event["method"] = "onRewardedVideoAdOpened"
                    event["params"] = JSONObject()
                    BridgeAPI.emit("ironsrc:onRewardedVideoAdOpened", event.toJSONString())
                }

                override fun onRewardedVideoAdStarted() {
                    val event = JSONObject()
                    event["method"] = "onRewardedVideoAdStarted"
                    event["params"] = JSONObject()
                    BridgeAPI.emit("ironsrc:onRewardedVideoAdStarted", event.toJSONString())

                }

                override fun onRewardedVideoAdClicked(placement: Placement) {
                    val event = JSONObject()
                    event["method"] = "onRewardedVideoAdClicked"
                    // JSON.toJSON converts the Placement bean into a JSON object built from its
                    // readable properties, so the fields that script code sees follow the
                    // Placement getters.
                    event["params"] = JSON.toJSON(placement)
                    BridgeAPI.emit("ironsrc:onRewardedVideoAdClicked", event.toJSONString())

                }

                override fun onRewardedVideoAdRewarded(placement: Placement) {
                    val event = JSONObject()
                    event["method"] = "onRewardedVideoAdRewarded"
                    val json = JSON.toJSON(placement)
                    // The serialized reward placement is also written to logcat under the tag
                    // advert:placement before it is emitted.
                    Log.d("advert:placement",json.toString())
                    event["params"] = json
                    BridgeAPI.emit("ironsrc:onRewardedVideoAdRewarded", event.toJSONString())
                }

                override fun onRewardedVideoAdClosed() {
                    val event = JSONObject()
                    event["method"] = "onRewardedVideoAdClosed"
                    event["params"] = JSONObject()
                    BridgeAPI.emit("ironsrc:onRewardedVideoAdClosed", event.toJSONString())
                }

                override fun onRewardedVideoAdShowFailed(ironSourceError: IronSourceError) {
                    val event = JSONObject()
                    event["method"] = "onRewardedVideoAdShowFailed"
                    // The error is serialized the same way as a Placement, so its getter
                    // properties become the fields of params.
                    event["params"] = JSON.toJSON(ironSourceError)
                    BridgeAPI.emit("ironsrc:onRewardedVideoAdShowFailed", event.toJSONString())
                }

                override fun onRewardedVideoAdEnded() {
                    val event = JSONObject()
                    event["method"] = "onRewardedVideoAdEnded"
                    event["params"] = JSONObject()
                    BridgeAPI.emit("ironsrc:onRewardedVideoAdEnded", event.toJSONString())
                }

            })
            // The empty-string callback only confirms that the listener was set and carries no
            // data; ad events arrive later through the emits above.
            BridgeAPI.doCallback(callback, "")
        }
    }
}
