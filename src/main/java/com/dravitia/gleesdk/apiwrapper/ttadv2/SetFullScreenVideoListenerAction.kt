/*
 * Replies with an empty string and registers nothing. Ad events reach script through
 * BridgeAPI.emit in TTAdFullscreenAdV2 whether or not this action is called.
 */
package com.dravitia.gleesdk.apiwrapper.ttadv2

import android.util.Log
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object SetFullScreenVideoListenerAction : GleeBridgeAction{
    override fun logic(params: String?, callback: GleeBridgeCallback) {
        Log.d("ironsrc","ironsrc:IronSource.setFullScreenVideoListener")

        Cocos2dxHelper.getActivity().runOnUiThreadSafe{
            BridgeAPI.doCallback(callback,"")
        }
    }
}
