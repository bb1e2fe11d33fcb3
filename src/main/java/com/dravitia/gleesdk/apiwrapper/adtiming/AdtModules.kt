/*
 * Registers handlers on the Cocos2d-x GleeBridge under names prefixed "ironsrc:" and routes them
 * to the AdtAds SDK. Each handler runs its work on the activity's UI thread and answers through
 * BridgeAPI.doCallback with an empty string. Init resolves the app key from manifest metadata
 * first and the JSON second, then calls AdtAds.init. AdtVideoAdvert's listener is installed only
 * on success, but both outcomes reply to the caller. Video-specific actions are registered
 * separately by AdtVideoAdvert.registerActions.
 */
package com.dravitia.gleesdk.apiwrapper.adtiming

import android.util.Log
import com.aiming.mdt.sdk.AdtAds
import com.aiming.mdt.sdk.Callback
import com.alibaba.fastjson.JSON
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridge
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

object AdtModules {
    /**
     * Binds the four handlers defined below, then hands registration of the video actions to
     * AdtVideoAdvert.
     */
    fun registerActions() {
        GleeBridge.registerAction("ironsrc:IronSource.init", InitAction)
        GleeBridge.registerAction("ironsrc:IronSource.shouldTrackNetworkState", TrackNetworkAction)
        GleeBridge.registerAction("ironsrc:IronSource.setAdaptersDebug", DebugAction)
        GleeBridge.registerAction("ironsrc:IntegrationHelper.validateIntegration", ValidateAction)

        AdtVideoAdvert.registerActions()
    }

    private object InitAction : GleeBridgeAction {
        override fun logic(json: String, callback: GleeBridgeCallback) {
            // Cocos2dxHelper supplies the game activity, and the work is posted with runOnUiThread
            // so the SDK calls run on the main thread.
            val activity = Cocos2dxHelper.getActivity()
            activity.runOnUiThread {
                val params = JSON.parseObject(json)
                // Manifest metadata wins over the JSON appKey; the JSON value is read only when
                // the metadata lookup yields null.
                var appKey = BridgeAPI.getMetaValue("ADTIMING_ADVERTS_APPKEY")
                if (appKey == null) {
                    appKey = params.getString("appKey")
                }

                // A missing key is only logged, and init still goes ahead with a null appKey.
                if (appKey == null) {
                    Log.e("ironsrc", "appKey is null")
                } else {
                    Log.d("ironsrc", "appKey: $appKey")
                }

                // Expects a "modules" object in the JSON; getBooleanValue reads an absent flag as
                // false, so {"modules":{"BANNER":true}} gives initBanner true and the other three
                // false.
                val adInits = params.getJSONObject("modules")
                val initVideo = adInits.getBooleanValue("REWARDED_VIDEO")
                val initInterstitial = adInits.getBooleanValue("INTERSTITIAL")
                val initOfferWall = adInits.getBooleanValue("OFFERWALL")
                val initBanner = adInits.getBooleanValue("BANNER")

                // The bridge reply waits until the SDK reports back; success and error both reply
                // with an empty string, so only the logs tell the outcomes apart.
                AdtAds.init(activity, appKey, object : Callback {
                    override fun onSuccess() {
                        Log.d("ironsrc", "initSuccess")
                        // The video listener is attached only after a successful init, and before
                        // the bridge caller is answered.
                        AdtVideoAdvert.initListener()
                        BridgeAPI.doCallback(callback, "")
                    }

                    override fun onError(msg: String) {
                        Log.d("ironsrc", "initError")
                        BridgeAPI.doCallback(callback, "")
                    }
                })
            }
        }
    }

    private object TrackNetworkAction : GleeBridgeAction {
        override fun logic(json: String, callback: GleeBridgeCallback) {
            val activity = Cocos2dxHelper.getActivity()
            activity.runOnUiThread {
                val param = JSON.parseObject(json)
                val track = param.getBooleanValue("track")

                BridgeAPI.doCallback(callback, "")
            }
        }
    }

    private object DebugAction : GleeBridgeAction {
        override fun logic(json: String, callback: GleeBridgeCallback) {
            val activity = Cocos2dxHelper.getActivity()
            activity.runOnUiThread {
                val param = JSON.parseObject(json)
                val debug = param.getBooleanValue("debug")

                BridgeAPI.doCallback(callback, "")
            }
        }
    }

    /**
     * Runs AdtAds.checkConfig against the current activity, then replies with an empty string;
     * nothing from the check is passed back.
     */
    private object ValidateAction : GleeBridgeAction {
        override fun logic(json: String, callback: GleeBridgeCallback) {
            val activity = Cocos2dxHelper.getActivity()
            activity.runOnUiThread {
                AdtAds.checkConfig(activity)

                BridgeAPI.doCallback(callback, "")
            }
        }
    }
}
