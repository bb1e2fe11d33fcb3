/*
 * Holds the banner state that every ironsrc action reads and writes: the one banner layout and the
 * layout params it is added with. registerActions binds the six bridge names to their action
 * objects, so it has to run before the script side calls any of them.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import android.view.Gravity
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject
import com.ironsource.mediationsdk.IronSourceBannerLayout
import org.cocos2dx.lib.GleeBridge

object IronBannerAdvert {
    var banner: IronSourceBannerLayout? = null
    var bannerLayoutParamas: FrameLayout.LayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    fun setBannerStyle(style: JSONObject) {

        val params = bannerLayoutParamas
        // getIntValue gives 0 when "y" is absent. So {"y":40} puts the banner 40 px above the
        // bottom edge, and {} puts it flush against that edge.
        val y = style.getIntValue("y")
        params.gravity = Gravity.BOTTOM
        params.bottomMargin = y
        banner?.requestLayout()
    }

    fun registerActions() {
        GleeBridge.registerAction("ironsrc:IronSource.createBanner", CreateBannerAction)
        GleeBridge.registerAction("ironsrc:banner.setBannerStyle", SetBannerStyleAction)
        GleeBridge.registerAction("ironsrc:banner.setBannerListener", SetBannerListenerAction)
        GleeBridge.registerAction("ironsrc:banner.setVisibility", SetVisibilityAction)
        GleeBridge.registerAction("ironsrc:IronSource.loadBanner", LoadBannerAction)
        GleeBridge.registerAction("ironsrc:IronSource.destroyBanner", DestroyBannerAction)
    }
}
