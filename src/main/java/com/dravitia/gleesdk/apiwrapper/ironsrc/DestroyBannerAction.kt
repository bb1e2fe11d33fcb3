package com.dravitia.gleesdk.apiwrapper.ironsrc

import android.view.ViewGroup
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.IronSource
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object DestroyBannerAction : GleeBridgeAction {
    override fun logic(jsonBody: String?, callback: GleeBridgeCallback) {
        val activity = Cocos2dxHelper.getActivity();
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                val banner = IronBannerAdvert.banner
                if (banner != null) {
                    // The field is cleared first, so other actions stop using this banner and the
                    // next createBanner makes a fresh one. The layout leaves the content view.
                    IronBannerAdvert.banner = null;
                    IronSource.destroyBanner(banner);
                    (banner.parent as? ViewGroup)?.removeView(banner)
                }
                BridgeAPI.doCallback(callback, "")
            }
        })
    }
}
