/*
 * Shows or hides the existing banner on the UI thread from the body's "visible" flag, then answers
 * the callback with an empty string.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import android.view.View
import com.alibaba.fastjson.JSON
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object SetVisibilityAction : GleeBridgeAction {
    override fun logic(jsonBody: String?, callback: GleeBridgeCallback) {
        val activity = Cocos2dxHelper.getActivity();
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                val params = JSON.parseObject(jsonBody)
                val visible : Boolean = params.getBooleanValue("visible")

                if (visible) {
                    IronBannerAdvert.banner?.setVisibility(View.VISIBLE)
                } else {
                    // INVISIBLE keeps the banner's space in the layout. getBooleanValue gives
                    // false when "visible" is absent, so {} hides the banner.
                    IronBannerAdvert.banner?.setVisibility(View.INVISIBLE)
                }

                BridgeAPI.doCallback(callback, "")
            }
        })
    }
}
