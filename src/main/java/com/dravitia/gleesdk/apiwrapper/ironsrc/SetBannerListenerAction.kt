/*
 * Attaches a listener to the current banner that forwards each banner ad event to the script side
 * through BridgeAPI.emit. Each event is named "ironsrc:" plus the callback name. It carries a JSON
 * object whose "method" field repeats that name, and only a load failure adds a "params" field.
 * The listener is set on this banner instance, so after destroyBanner and a new createBanner it
 * has to be set again.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.BannerListener
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object SetBannerListenerAction : GleeBridgeAction {
    override fun logic(jsonBody: String?, callback: GleeBridgeCallback) {
        val activity = Cocos2dxHelper.getActivity();
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                val banner = IronBannerAdvert.banner;
                // With no banner the call changes nothing, yet the callback still gets an empty
                // string, so calling this before createBanner leaves events unforwarded.
                if (banner != null) {
                    banner.setBannerListener(object : BannerListener {
                        override fun onBannerAdLoaded() {
                            // The payload here is {"method":"onBannerAdLoaded"}, emitted under
                            // "ironsrc:onBannerAdLoaded"; the other events follow the same
                            // pattern.
                            val data = JSONObject()
                            data.put("method", "onBannerAdLoaded");
                            val json = data.toJSONString()
                            BridgeAPI.emit("ironsrc:onBannerAdLoaded", json)
                        }

                        override fun onBannerAdLoadFailed(error: IronSourceError) {
                            val data = JSONObject()
                            data.put("method", "onBannerAdLoadFailed");
                            // JSON.toJSON turns the error object into a JSON map of its bean
                            // properties, so the failure details reach the script side as nested
                            // fields under "params".
                            data.put("params", JSON.toJSON(error));
                            val json = data.toJSONString()
                            BridgeAPI.emit("ironsrc:onBannerAdLoadFailed", json)
                        }

                        override fun onBannerAdClicked() {
                            val data = JSONObject()
                            data.put("method", "onBannerAdClicked");
                            val json = data.toJSONString()
                            BridgeAPI.emit("ironsrc:onBannerAdClicked", json)
                        }

                        override fun onBannerAdScreenPresented() {
                            val data = JSONObject()
                            data.put("method", "onBannerAdScreenPresented");
                            val json = data.toJSONString()
                            BridgeAPI.emit("ironsrc:onBannerAdScreenPresented", json)
                        }

                        override fun onBannerAdScreenDismissed() {
                            val data = JSONObject()
                            data.put("method", "onBannerAdScreenDismissed");
                            val json = data.toJSONString()
                            BridgeAPI.emit("ironsrc:onBannerAdScreenDismissed", json)
                        }

                        override fun onBannerAdLeftApplication() {
                            val data = JSONObject()
                            data.put("method", "onBannerAdLeftApplication");
                            val json = data.toJSONString()
                            BridgeAPI.emit("ironsrc:onBannerAdLeftApplication", json)
                        }
                    })
                }
                BridgeAPI.doCallback(callback, "")
            }
        })
    }
}
