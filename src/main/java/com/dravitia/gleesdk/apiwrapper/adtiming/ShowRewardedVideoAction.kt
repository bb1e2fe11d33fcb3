/*
 * Shows the rewarded video for the configured placementId on the UI thread and acknowledges with
 * an empty reply. The outcome reaches the script later as events from the listener in
 * AdtVideoAdvert.
 */
package com.dravitia.gleesdk.apiwrapper.adtiming

import android.util.Log
import com.alibaba.fastjson.JSON
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object ShowRewardedVideoAction: GleeBridgeAction {
    override fun logic(params: String?, callback: GleeBridgeCallback) {
        Log.d("ironsrc", "ironsrc:IronSource.showRewardedVideo")
        val activity = Cocos2dxHelper.getActivity()
        activity.runOnUiThread {
            // The requested placement name is read but the configured placementId is shown
            JSON.parseObject(params)?.getString("placementName")
            // Readiness is only logged; show is attempted whether isReady is true or not.
            Log.d("ironsrc", "showRewardVideo" + AdtVideoAdvert.videoAd?.isReady(AdtVideoAdvert.placementId))
            AdtVideoAdvert.videoAd?.show(activity, AdtVideoAdvert.placementId)
            // Sent as soon as show returns, so it does not mean the video played; when videoAd is
            // null nothing is shown and this reply still goes out.
            BridgeAPI.doCallback(callback, "")
        }
    }
}
