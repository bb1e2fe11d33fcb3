/*
 * Requests a full-screen video ad only when none is held, then replies with an empty string at
 * once. Success or failure arrives later as emitted events, not through this callback.
 */
package com.dravitia.gleesdk.apiwrapper.ttadv2

import android.util.Log
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object LoadFullScreenVideoAdAction : GleeBridgeAction {
    override fun logic(params: String?, callback: GleeBridgeCallback) {
        Log.d("ironsrc","ironsrc:IronSource.loadFullScreenVideoAd")

        Cocos2dxHelper.getActivity().runOnUiThreadSafe {
            if (TTAdFullscreenAdV2.mttFullVideoAd == null) {
                TTAdFullscreenAdV2.loadAd(TTAdFullscreenAdV2.ttSlotId, 1)
            }
            BridgeAPI.doCallback(callback, "")
        }
    }
}
