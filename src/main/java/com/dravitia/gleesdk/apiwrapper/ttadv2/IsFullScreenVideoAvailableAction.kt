/*
 * Answers the script side's availability query inside runOnUiThreadSafe by replying whether a
 * full-screen video ad is held. When none is held, it also starts a load.
 */
package com.dravitia.gleesdk.apiwrapper.ttadv2

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object IsFullScreenVideoAvailableAction : GleeBridgeAction {
    override fun logic(params: String?, callback: GleeBridgeCallback) {
        Log.d("ironsrc","ironsrc:IronSource.isFullScreenVideoAvailable")

        Cocos2dxHelper.getActivity().runOnUiThreadSafe {
            val available = TTAdFullscreenAdV2.isAdLoaded()

            var jsonObj = JSONObject().apply {
                put("available", available)
            }
            BridgeAPI.doCallback(callback, jsonObj.toJSONString())

            // The reply is sent first, so it reports the state before the load; the new ad is
            // announced later by the availability event.
            if (!available){
                TTAdFullscreenAdV2.loadAd(TTAdFullscreenAdV2.ttSlotId, 1)
            }
        }
    }
}
