/*
 * Applies a style body such as {"y":40} to the banner's layout on the UI thread via
 * IronBannerAdvert.setBannerStyle. With no banner or a null body nothing changes, and the callback
 * then gets an empty string.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import com.alibaba.fastjson.JSON
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object SetBannerStyleAction : GleeBridgeAction {
    override fun logic(jsonBody: String?, callback: GleeBridgeCallback) {
        val activity = Cocos2dxHelper.getActivity();
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                if (IronBannerAdvert.banner != null) {
                    val params = JSON.parseObject(jsonBody)
                    if (params != null) {
                        IronBannerAdvert.setBannerStyle(params);
                    }
                }
                BridgeAPI.doCallback(callback, "")
            }
        })
    }
}
