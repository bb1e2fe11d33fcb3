/*
 * Shows a rewarded video on the UI thread. It uses the placementName from the JSON params only
 * when IronSource returns placement info for that name, and otherwise passes null. It then
 * acknowledges the call with an empty string.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import android.util.Log
import com.alibaba.fastjson.JSON
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.IronSource
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object ShowRewardedVideoAction : GleeBridgeAction {
    override fun logic(params: String?, callback: GleeBridgeCallback) {
        Log.d("ironsrc", "ironsrc:IronSource.showRewardedVideo")
        Cocos2dxHelper.getActivity().runOnUiThread {
            // placementName is read from the params; with no params it is null.
            val p = JSON.parseObject(params);
            val placementName = p?.getString("placementName");
            val placementInfo = IronSource.getRewardedVideoPlacementInfo(placementName)
            // A name with no placement info is dropped. For example, {"placementName":"x"} with no
            // placement named x ends in showRewardedVideo(null).
            if (placementInfo != null) {
                IronSource.showRewardedVideo(placementName)
            } else {
                IronSource.showRewardedVideo(null)
            }
            // This acknowledges only the show request; whether the ad opened, rewarded or failed
            // is reported through the listener's events.
            BridgeAPI.doCallback(callback, "")
        }
    }

}
