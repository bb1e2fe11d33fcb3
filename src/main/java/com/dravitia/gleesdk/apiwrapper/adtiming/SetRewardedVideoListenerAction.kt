/*
 * Acknowledges the listener request with an empty reply; the SDK listener itself is attached by
 * initListener.
 */
package com.dravitia.gleesdk.apiwrapper.adtiming

import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object SetRewardedVideoListenerAction: GleeBridgeAction {
    override fun logic(params: String?, callback: GleeBridgeCallback) {
        Cocos2dxHelper.getActivity().runOnUiThread {
            BridgeAPI.doCallback(callback, "")
        }
    }
}
