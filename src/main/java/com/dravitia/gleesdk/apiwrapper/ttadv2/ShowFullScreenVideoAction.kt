/*
 * Shows the held full-screen video ad, if any, and replies with an empty string either way. The
 * reply does not tell the caller whether anything was shown.
 */
package com.dravitia.gleesdk.apiwrapper.ttadv2

import android.util.Log
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object ShowFullScreenVideoAction : GleeBridgeAction {
    override fun logic(params: String?, callback: GleeBridgeCallback) {
        Log.d("ironsrc","ironsrc:IronSource.showFullScreenVideo")

        Cocos2dxHelper.getActivity().runOnUiThreadSafe {
            if (TTAdFullscreenAdV2.mttFullVideoAd != null) {
                TTAdFullscreenAdV2.mttFullVideoAd!!.showFullScreenVideoAd(Cocos2dxHelper.getActivity())
                // Clearing the field lets each loaded ad show only once; the next ad is requested
                // from onAdClose.
                TTAdFullscreenAdV2.mttFullVideoAd = null
            }
            BridgeAPI.doCallback(callback, "")
        }
    }
}
