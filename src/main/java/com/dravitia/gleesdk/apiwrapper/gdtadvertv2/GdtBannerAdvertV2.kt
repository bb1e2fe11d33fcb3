/*
 * Wraps one shared UnifiedBannerView behind the BannerAdapter interface. createBanner must run
 * first: it builds the view once, relays each SDK callback to the current mHandler, applies an
 * optional style and adds the view to the activity's content. The other methods act on that view
 * and do nothing, or log, when it is absent. destroyBanner clears the reference, so a later
 * createBanner builds a fresh view.
 */
package com.dravitia.gleesdk.apiwrapper.gdtadvertv2

import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject
import com.dravitia.ads.AdEventListener
import com.dravitia.ads.AdRequest
import com.dravitia.ads.BannerAdapter
import com.dravitia.ads.BannerVisibility
import com.dravitia.ads.RefreshSettings
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import java.lang.reflect.Method

object GdtBannerAdvertV2 : BannerAdapter {
    private var banner: UnifiedBannerView? = null
    /**
     * One params object is shared by every banner this object creates; _setBannerStyle changes it
     * and createBanner passes this same object to addContentView.
     */
    private var bannerLayoutParamas = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    /**
     * Each callback reads this when it fires rather than capturing it at creation, so a handler
     * set after createBanner still receives events.
     */
    var mHandler: AdEventListener? = null

    override fun setBannerStyle(json: JSONObject?) {
        if (banner != null && json != null) {
            _setBannerStyle(json)
        }
    }

    override fun setRefresh(params: RefreshSettings) {
        if (banner != null) {
            // A null timeout falls back to 30000, and the value is passed unchanged to the view's
            // setRefresh.
            val strategy: Int = params.timeout ?: 30000
            // setRefresh(int) is called through reflection
            val target: Method? = banner!!.javaClass.getMethod("setRefresh", Int::class.java)
            if (target != null) {
                target.invoke(banner!!, strategy)
            }
        }
    }

    override fun createBanner(json: JSONObject) {
        val activity = GdtConfigsV2.mActivity
        if (banner == null) {
            banner = UnifiedBannerView(activity, GdtConfigsV2.mAppid, GdtConfigsV2.mBannderADPlacementId, object: UnifiedBannerADListener {
                override fun onADReceive() {
                    this@GdtBannerAdvertV2.mHandler?.onBannerAdLoaded()
                }

                override fun onADExposure() {
                    this@GdtBannerAdvertV2.mHandler?.onBannerAdScreenPresented()
                }

                override fun onADClosed() {
                    this@GdtBannerAdvertV2.mHandler?.onBannerAdScreenDismissed()
                }

                override fun onADLeftApplication() {
                    this@GdtBannerAdvertV2.mHandler?.onBannerAdLeftApplication()
                }

                override fun onADOpenOverlay() {
                    this@GdtBannerAdvertV2.mHandler?.onBannerAdOpenOverlay()
                }

                override fun onADCloseOverlay() {
                    this@GdtBannerAdvertV2.mHandler?.onBannerAdCloseOverlay()
                }

                override fun onADClicked() {
                    this@GdtBannerAdvertV2.mHandler?.onBannerAdClicked()
                }

                override fun onNoAD(adError: AdError?) {
                    // Missing SDK error fields become an empty message, code 0 and an empty
                    // description.
                    this@GdtBannerAdvertV2.mHandler?.onBannerAdLoadFailed(com.dravitia.ads.AdError(adError?.errorMsg?:"", adError?.errorCode?:0, null, adError?.toString()?:""))
                }

            })
            // The style is applied before addContentView, so the first layout already uses the
            // bottom gravity and margin.
            if (json.containsKey("style")) {
                val style = json.getJSONObject("style")
                _setBannerStyle(style)
            }

            // With no activity in GdtConfigsV2, the banner is built but never attached.
            if (activity != null) {
                activity.addContentView(banner, bannerLayoutParamas)
            }
        }
    }

    override fun loadBanner(params: AdRequest) {
        if (banner != null) {
            banner!!.loadAD()
        } else {
            Log.w("ironsrc", "ironsrc:BannerAd not create yet")
        }
    }

    override fun setBannerAdvertVisibility(params: BannerVisibility) {
        if (params.visible) {
            banner?.visibility = View.VISIBLE
        } else {
            banner?.visibility = View.INVISIBLE
        }
    }

    override fun setBannerListener() {
        // The listener is set when createBanner makes the banner.
    }

    override fun destroyBanner() {
        if (banner != null) {
            // The field is cleared before destroy, so from here on every other method sees no
            // banner, even if destroy throws.
            val b = banner
            banner = null
            b!!.destroy()
        }
    }

    private fun _setBannerStyle(style: JSONObject) {
        // A missing "y" gives 0 through getIntValue, which keeps the banner flush with the bottom;
        // for example, y = 50 leaves a 50-pixel margin below it.
        val positionY = style.getIntValue("y")
        bannerLayoutParamas.gravity = Gravity.BOTTOM
        bannerLayoutParamas.bottomMargin = positionY
    }
}
