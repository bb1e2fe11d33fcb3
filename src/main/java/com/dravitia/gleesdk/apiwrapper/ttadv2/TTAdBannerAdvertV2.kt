/*
 * Shows one ad-SDK banner at a time over a Cocos2d-x game, inside a full-screen RelativeLayout
 * overlay added to the game activity. init must run first, because it sets the lateinit ad loader
 * and container that the other methods use. Requests arrive either through the BannerAdapter
 * overrides or through the bridge actions that registerActions registers. Those actions run on the
 * UI thread and reply to the caller with an empty callback. loadAd requests a banner at
 * bannerWidth by bannerHeight, and on success onAdLoaded stores it in banner, places it with the
 * shared layout params and wires its listeners. Load, click, show, dismiss and failure events go
 * back to the script side as JSON through BridgeAPI.emit.
 */
package com.dravitia.gleesdk.apiwrapper.ttadv2

import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTBannerAd
import com.dravitia.ads.AdRequest
import com.dravitia.ads.BannerAdapter
import com.dravitia.ads.BannerVisibility
import com.dravitia.ads.RefreshSettings
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridge
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

object TTAdBannerAdvertV2 : BannerAdapter {
    /**
     * The style is applied only while no banner is held, and its size-change result is ignored
     * because there is no banner to replace; nothing is loaded until loadBanner is called.
     */
    override fun createBanner(json: JSONObject) {
        if(banner == null){
            if(json.containsKey("style")){
                var style = json.getJSONObject("style");
                applyBannerStyle(style);
            }
        }
    }

    override fun destroyBanner() {
        if (banner != null) {
            destroyBannerAd()
        }
    }

    override fun loadBanner(params: AdRequest) {
        // The request's contents are not read, and loadAd does nothing while a banner is already
        // held.
        loadAd()
    }

    override fun setBannerAdvertVisibility(params: BannerVisibility) {
        // INVISIBLE keeps the banner's layout space, unlike GONE; with no banner or view this does
        // nothing.
        banner?.bannerView?.visibility = if (params.visible) View.VISIBLE else View.INVISIBLE
    }

    override fun setBannerListener() {
        // The banner's listeners are set when it loads (onAdLoaded).
    }

    override fun setBannerStyle(params: JSONObject?) {
        // A new size needs a new banner.
        if (banner != null && params != null && applyBannerStyle(params)) {
            // Destroying first matters because loadAd returns without requesting while banner is
            // non-null.
            destroyBannerAd()
            loadAd()
        }
    }

    override fun setRefresh(params: RefreshSettings) {
        // A null timeout becomes 0, and the value replaces the 30 * 1000 interval set in
        // onAdLoaded.
        banner?.setSlideIntervalTime(params.timeout ?: 0)
    }

    //INTERNAL
    fun init(ttAdNative: TTAdNative) {
        mTTAdNative = ttAdNative
        val activity: Cocos2dxActivity = Cocos2dxHelper.getActivity()
        mBannerAdContainer = RelativeLayout(activity)
        // The overlay fills the content area, so gravity on this container can pin the banner to
        // the top or bottom of the screen.
        activity.addContentView(mBannerAdContainer, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
    }
    internal fun applyBannerStyle(json: JSONObject) : Boolean {
        val layoutParams: FrameLayout.LayoutParams = bannerLayoutParamas
        val y = json.getIntValue("y")
        val top = json.getIntValue("top")
        // The presence of the "y" key, not its value, picks bottom anchoring. For example, {"y":
        // 20} gives bottom gravity with bottomMargin 20, {"top": 50} gives top gravity with
        // topMargin 50, and a style with neither key gives top gravity with topMargin 0, since
        // getIntValue returns 0 for a missing key.
        if (json.get("y") != null) {
            mBannerAdContainer.setVerticalGravity(Gravity.BOTTOM)
            layoutParams.bottomMargin = y
        } else {
            mBannerAdContainer.setVerticalGravity(Gravity.TOP)
            layoutParams.topMargin = top
        }
        // The container keeps its own copy of the params, so a shown banner gets the new margins.
        banner?.bannerView?.layoutParams = RelativeLayout.LayoutParams(layoutParams)
        mBannerAdContainer.setHorizontalGravity(Gravity.CENTER_HORIZONTAL)
        var bannerWidth = json.getIntValue("width")
        var bannerHeight = json.getIntValue("height")
        // A missing key falls back to the default, not to the current size, so omitting height
        // after a custom height resets it to 100.
        if (json.get("width") == null) {
            bannerWidth = defaultBannerWidth
        }
        if (json.get("height") == null) {
            bannerHeight = defaultBannerHeight
        }
        // Returns true only when the size changed, and stores it. For example, a stored 600x100
        // and {"width": 320} become 320x100 and return true.
        if (bannerHeight != this.bannerHeight || this.bannerWidth != bannerWidth) {
            this.bannerWidth = bannerWidth
            this.bannerHeight = bannerHeight

            // regenerate banner on size change
            return true
        }
        return false
    }
    fun registerActions() {
        // Each name maps to a singleton action object below, so the script side must send these
        // exact strings.
        GleeBridge.registerAction("ironsrc:banner.setBannerStyle", SetBannerStyleAction);
        GleeBridge.registerAction("ironsrc:banner.setBannerListener", SetBannerListenerAction);
        GleeBridge.registerAction("ironsrc:banner.setRefresh", SetRefreshAction);
        GleeBridge.registerAction("ironsrc:banner.setVisibility", SetVisibilityAction);
        GleeBridge.registerAction("ironsrc:IronSource.loadBanner", LoadBannerAction);
        GleeBridge.registerAction("ironsrc:IronSource.destroyBanner", DestroyBannerAction);
    }
    fun loadAd() {
        // Holds at most one banner; callers replacing one call destroyBannerAd first.
        if(banner == null){
            // Width and height are read when the request is built, so a style change must come
            // before the load.
            var adSlot : AdSlot = AdSlot.Builder().setCodeId(MTTAdConfigV2.mBannderADPlacementId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(bannerWidth, bannerHeight)
                .build();
            mTTAdNative.loadBannerAd(adSlot, object : TTAdNative.BannerAdListener {
                override fun onError(code: Int, message: String) {
                    Log.e(TAG, "ttad banner advert load error : $code, $message")
                    onLoadFailed(code, message)
                }

                override fun onBannerAdLoad(bannerAd: TTBannerAd) {
                    Log.d(TAG, "ttad banner advert loaded")
                    // A load without a view is not stored and is reported as a failure with a
                    // fixed code.
                    if (bannerAd.bannerView != null) {
                        onAdLoaded(bannerAd);
                        var json : JSONObject = JSONObject();
                        json.put("method","onBannerAdLoaded");
                        var value = json.toJSONString();
                        BridgeAPI.emit("ironsrc:onBannerAdLoaded",value)
                    } else {
                        onLoadFailed(-99999999, "onBannerAdLoad, but bannerView is null")
                    }
                }
            })
        }
    }
    fun onAdLoaded(bannerAd: TTBannerAd) {
        val activity: Cocos2dxActivity = Cocos2dxHelper.getActivity();
        // Storing banner here is what lets later style, refresh, visibility and destroy calls act
        // on it.
        banner = bannerAd;
        // 设置轮播的时间间隔
        bannerAd.setSlideIntervalTime(30 * 1000);
        // Clears any earlier view so that the container holds only this banner.
        mBannerAdContainer.removeAllViews()
        // The shared params are passed here, and later margin changes reach the view through the
        // reassignment in applyBannerStyle.
        mBannerAdContainer.addView(bannerAd.getBannerView(), bannerLayoutParamas)
        // 设置广告互动监听回
        bannerAd.setBannerInteractionListener(object : TTBannerAd.AdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {
                Log.d(TAG, "广告被点击")
                var json = JSONObject();
                json.put("method","onBannerAdClicked");
                var s = json.toJSONString();
                BridgeAPI.emit("ironsrc:onBannerAdClicked",s);
            }

            override fun onAdShow(view: View, type: Int) {
                Log.d(TAG, "广告展示")
                var json = JSONObject();
                json.put("method","onBannerAdScreenPresented");
                var s = json.toJSONString();
                BridgeAPI.emit("ironsrc:onBannerAdScreenPresented",s)
            }
        })
        bindDownloadListener(bannerAd)
        // (可选)设置Dislike的回调
        bannerAd.setShowDislikeIcon(object : TTAdDislike.DislikeInteractionCallback {
            override fun onSelected(position: Int, value: String) {
                Log.d(TAG, "点击不喜欢移除条幅广告 $value")
                // Choosing dislike removes the banner, and a new one appears only after another
                // load call.
                destroyBannerAd()
                var json = JSONObject();
                json.put("method","onBannerAdScreenDismissed");
                var s = json.toJSONString();
                BridgeAPI.emit("ironsrc:onBannerAdScreenDismissed",s)
            }

            override fun onCancel() {
                Log.d(TAG, "取消点击不喜欢条幅广告")
            }
        })
    }
    fun destroyBannerAd() {
        // Clearing banner lets loadAd request again, and removing the views hides the ad at once.
        banner = null
        mBannerAdContainer.removeAllViews()
    }
    private fun bindDownloadListener(ad: TTBannerAd) {
        ad.setDownloadListener(object : TTAppDownloadListener {
            override fun onIdle() {
                Log.d(TAG, "点击图片开始下载")
            }

            override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                // The flag is never reset, so this message logs only on the first progress
                // callback of any banner for the object's lifetime.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true
                    Log.d(TAG, "下载中，点击图片暂停")
                }
            }

            override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                Log.d(TAG, "下载暂停，点击图片继续")
            }

            override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                Log.d(TAG, "下载失败，点击图片重新下载")
            }

            override fun onInstalled(fileName: String, appName: String) {
                Log.d(TAG, "安装完成，点击图片打开")
            }

            override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
                Log.d(TAG, "点击图片安装")
            }
        })
    }

    /**
     * The emitted payload carries a method name and a params object with code and message, e.g.
     * method onBannerAdLoadFailed with params code 3 and message "timeout".
     */
    fun onLoadFailed(code: Int, message: String){
        var json = JSONObject();
        json.put("method","onBannerAdLoadFailed");
        var params  = JSONObject();
        params.put("code",code);
        params.put("message",message);
        json.put("params",params);
        var s = json.toJSONString();
        BridgeAPI.emit("ironsrc:onBannerAdLoadFailed",s);
    }

    lateinit var mTTAdNative: TTAdNative
    private var mHasShowDownloadActive = false
    val TAG = "ttad";
    var banner : TTBannerAd? = null;
    /**
     * One shared instance: applyBannerStyle mutates its margins, and onAdLoaded passes it to
     * addView, which copies it.
     */
    var bannerLayoutParamas = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    lateinit var mBannerAdContainer: RelativeLayout
    /**
     * These are the sizes used when a style omits width or height, and the starting size of the
     * first request.
     */
    val defaultBannerWidth: Int = 600;
    val defaultBannerHeight: Int = 100;
    var bannerWidth = defaultBannerWidth
    var bannerHeight = defaultBannerHeight


    internal object SetBannerStyleAction : GleeBridgeAction {
        override fun logic(param: String, callback: GleeBridgeCallback) {
            // Every action moves to the UI thread before touching views and replies only after its
            // work there is done.
            Cocos2dxHelper.getActivity().runOnUiThread {
                // The style is applied only while a banner is held; a size change drops it and
                // loads a new one.
                if (banner != null) {
                    // Without a held banner the style is not applied at all, so margins and size
                    // set here before the first load are lost.
                    val json : JSONObject? = JSON.parseObject(param)
                    if (json != null) {
                        val dirty = applyBannerStyle(json)
                        if (dirty) {
                            destroyBannerAd()
                            loadAd()
                        }
                    }
                }

                BridgeAPI.doCallback(callback, "")
            }
        }
    }

    internal object SetBannerListenerAction : GleeBridgeAction {
        override fun logic(param: String, callback: GleeBridgeCallback) {
            Cocos2dxHelper.getActivity().runOnUiThread {

                // Replies only, because listeners are attached in onAdLoaded.
                BridgeAPI.doCallback(callback, "")
            }
        }
    }

    internal object SetRefreshAction : GleeBridgeAction {
        override fun logic(param: String, callback: GleeBridgeCallback) {
            Cocos2dxHelper.getActivity().runOnUiThread {
                if (banner != null) {
                    val json: JSONObject = JSON.parseObject(param)
                    // A missing "interval" reads as 0.
                    val refresh = json.getIntValue("interval");

                    banner!!.setSlideIntervalTime(refresh)
                }

                BridgeAPI.doCallback(callback, "")
            }
        }
    }

    internal object SetVisibilityAction : GleeBridgeAction {
        override fun logic(param: String, callback: GleeBridgeCallback) {
            Cocos2dxHelper.getActivity().runOnUiThread {
                val json : JSONObject = JSON.parseObject(param);
                // A missing or false "visible" hides the banner.
                if (json.getBooleanValue("visible")) {
                    if (banner != null) {
                        banner!!.bannerView?.setVisibility(View.VISIBLE)
                    }
                } else {
                    if (banner != null) {
                        banner!!.bannerView?.setVisibility(View.INVISIBLE)
                    }
                }

                BridgeAPI.doCallback(callback, "")
            }
        }
    }

    internal object LoadBannerAction : GleeBridgeAction {
        override fun logic(param: String, callback: GleeBridgeCallback) {
            Cocos2dxHelper.getActivity().runOnUiThread {
                // The reply is sent before the load finishes; its outcome arrives later as an
                // emitted event.
                loadAd()

                BridgeAPI.doCallback(callback, "")
            }
        }
    }

    internal object DestroyBannerAction : GleeBridgeAction {
        override fun logic(param: String, callback: GleeBridgeCallback) {
            Cocos2dxHelper.getActivity().runOnUiThread {
                // Without a held banner the action only replies.
                if (banner != null) {
                    destroyBannerAd()
                }

                BridgeAPI.doCallback(callback, "")
            }
        }
    }
}
