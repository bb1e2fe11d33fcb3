/*
 * Starts an ad load for placementId on the UI thread and replies at once with {"available": bool}.
 */
package com.dravitia.gleesdk.apiwrapper.adtiming

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object LoadRewardedVideoAction: GleeBridgeAction {
    override fun logic(params: String?, callback: GleeBridgeCallback) {
        val activity = Cocos2dxHelper.getActivity()
        activity.runOnUiThread {
            Log.d("ironsrc", "loadRewardVideo")
            val param = JSONObject()
            // Here "available" only says whether videoAd exists, not whether an ad has loaded;
            // readiness arrives later through the onADReady event.
            if (AdtVideoAdvert.videoAd != null) {
                param["available"] = true
                AdtVideoAdvert.videoAd?.loadAd(activity, AdtVideoAdvert.placementId)
            } else {
                param["available"] = false
            }
            // Sent right after loadAd is called, before the load has finished.
            BridgeAPI.doCallback(callback, param.toJSONString())
        }
    }
}
