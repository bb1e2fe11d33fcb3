/*
 * Creates the one shared banner through the bridge, on the UI thread. It builds a SMART-size
 * banner, stores it in IronBannerAdvert, applies an optional "style" object and adds it to the
 * activity's content view. It then answers the callback with an empty string.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import com.alibaba.fastjson.JSON
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object CreateBannerAction : GleeBridgeAction {
    override fun logic(jsonBody: String?, callback: GleeBridgeCallback) {
        val activity = Cocos2dxHelper.getActivity();
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                val params = JSON.parseObject(jsonBody)
                // Only the first call creates a banner. Later calls, until destroyBanner clears
                // the field, do nothing but still run the callback.
                if (IronBannerAdvert.banner == null) {

                    val bannerSize: ISBannerSize = ISBannerSize.SMART;
                    // instantiate IronSourceBanner object, using the IronSource.createBanner API
                    val banner = IronSource.createBanner(activity, bannerSize)
                    IronBannerAdvert.banner = banner

                    // add IronSourceBanner to your container
                    val layoutParams = IronBannerAdvert.bannerLayoutParamas;

                    // The banner is stored first and the style applied before the view is added,
                    // so it enters the layout already bottom-aligned with its margin.
                    if (params !== null && params.containsKey("style")) {
                        val style = params.getJSONObject("style")
                        IronBannerAdvert.setBannerStyle(style);
                    }
                    activity.addContentView(banner, layoutParams)
                }
                BridgeAPI.doCallback(callback, "")
            }
        })
    }
}
