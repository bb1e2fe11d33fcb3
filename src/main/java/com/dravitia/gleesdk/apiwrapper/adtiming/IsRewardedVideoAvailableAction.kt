/*
 * Answers the script's availability query on the UI thread and replies through the callback with
 * {"available": bool}.
 */
package com.dravitia.gleesdk.apiwrapper.adtiming

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object IsRewardedVideoAvailableAction: GleeBridgeAction {
    override fun logic(params: String?, callback: GleeBridgeCallback) {
        Cocos2dxHelper.getActivity().runOnUiThread {
            // Falls back to false when initListener has not yet created videoAd.
            val isAvail = AdtVideoAdvert.videoAd?.isReady(AdtVideoAdvert.placementId)?:false
            Log.d("ironsrc", "isRewardVideoAvailabel" + isAvail)
            val param = JSONObject()
            param["available"] = isAvail
            BridgeAPI.doCallback(callback, param.toJSONString())
        }
    }
}
