/*
 * Reads IronSource's current rewarded-video availability on the UI thread and reports it to the
 * callback in the same {"available": ...} shape as the availability query. Params are not read,
 * and no other IronSource call is made.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.IronSource
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object LoadRewardedVideoAdAction : GleeBridgeAction {
    override fun logic(params: String?, callback: GleeBridgeCallback) {
        Cocos2dxHelper.getActivity().runOnUiThread {
            val isAvailable = IronSource.isRewardedVideoAvailable()
            val jsonObject = JSONObject()
            // For example, when no ad is ready the callback receives {"available":false}.
            jsonObject.put("available", isAvailable)
            BridgeAPI.doCallback(callback, jsonObject.toJSONString())
        }
    }
}
