/*
 * Loads an ad into the banner made by createBanner, on the UI thread, using the body's
 * "placementName" when one is given. If no banner exists yet it only logs a warning. The callback
 * gets an empty string either way, so it does not tell the caller whether a load started.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import android.util.Log
import com.alibaba.fastjson.JSON
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.IronSource
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object LoadBannerAction : GleeBridgeAction {
    override fun logic(jsonBody: String?, callback: GleeBridgeCallback) {
        val activity = Cocos2dxHelper.getActivity();
        activity.runOnUiThread(object : Runnable {
            override fun run() { // load ad into the created banner
                val params = JSON.parseObject(jsonBody)
                // With no body or no "placementName", the banner loads without a named placement.
                var placementName: String? = params?.getString("placementName")
                val banner = IronBannerAdvert.banner
                if (banner != null) {
                    // For example, {"placementName":"Home"} takes the first branch, while {} or a
                    // null body takes the second.
                    if (placementName != null) {
                        IronSource.loadBanner(banner, placementName)
                    } else {
                        IronSource.loadBanner(banner)
                    }
                } else {
                    // Load results arrive only through the listener from setBannerListener, so
                    // that listener should be set before loading.
                    Log.w("ironsrc", "ironsrc:BannerAd not create yet");
                }
                BridgeAPI.doCallback(callback, "")
            }
        })
    }
}
