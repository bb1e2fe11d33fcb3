/*
 * Adapts the TTAdSdk to the AdNetworkAdapter interface as one shared object. init reads the app id
 * and slot ids from manifest metadata or from the given RefreshSettings, starts the SDK once,
 * creates one TTAdNative and builds one TTAdRewardedVideoAdV2 per slot id, kept in insertion
 * order. Rewarded-video calls fan out to that map or pick from it. Banner calls are forwarded to
 * TTAdBannerAdvertV2, and fullscreen setup goes to TTAdFullscreenAdV2. init must run first,
 * because until then the map is empty and the native handle is null.
 */
package com.dravitia.gleesdk.apiwrapper.ttadv2

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.fastjson.JSONObject
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.dravitia.ads.AdEventListener
import com.dravitia.ads.AdNetworkAdapter
import com.dravitia.ads.AdRequest
import com.dravitia.ads.BannerVisibility
import com.dravitia.ads.RefreshSettings
import com.dravitia.util.MetaDataReader
import org.cocos2dx.lib.Cocos2dxHelper
import java.util.LinkedHashMap

object TTAdModulesV2 : AdNetworkAdapter {
    private var mHandler: AdEventListener? = null
    private val mConfigs = MTTAdConfigV2

    private var sTTAdNative: TTAdNative? = null
    /**
     * Set once init has started the SDK. getTTAdManager checks it, and it makes repeated init
     * calls return early.
     */
    private var sInit: Boolean = false
    /**
     * Holds one rewarded-video wrapper per slot id, in insertion order. A duplicate slot id
     * replaces the earlier wrapper, so the map can hold fewer entries than the slot list.
     */
    private val mRewardVideos : LinkedHashMap<String,TTAdRewardedVideoAdV2> = LinkedHashMap()

    override fun getTAG(): String =  mConfigs.TAG

    /**
     * Throws instead of returning a manager when the SDK was not started, so it is only called
     * after init sets sInit.
     */
    private fun getTTAdManager(): TTAdManager {
        if (!sInit) {
            throw RuntimeException("TTAdSdk is not init, please check.")
        }
        return TTAdSdk.getAdManager()
    }

    /**
     * Called once from init. The app id and debug flag are read from mConfigs at that moment, so
     * they must be assigned before this runs.
     */
    private fun buildConfig(context: Context): TTAdConfig {
        return TTAdConfig.Builder()
            .appId(mConfigs.mAppid)
            .useTextureView(false)
            .appName("彩虹岛农场")
            .titleBarTheme(1)
            .allowShowNotify(true)
            .allowShowPageWhenScreenLock(true)
            .debug(mConfigs.mIsDebug)
            .directDownloadNetworkType(4, 5)
            .supportMultiProcess(false)
            .build()
    }

    override fun init(activity: Activity, settings: RefreshSettings?) {

        // A second call returns here, so later settings or a different activity have no effect.
        if (sInit) {
            return
        }
        // The metadata app id is only a default; a non-empty settings segment replaces it below.
        // Missing metadata becomes an empty string.
        mConfigs.mAppid = MetaDataReader.getMetaData(activity, "TTAD_ADVERT_APPID") ?: ""
        mConfigs.mActivity = activity
        // With settings, the placements become the slot ids. Without settings, a single metadata
        // slot id is used, so a metadata value "X" gives the list ["X"].
        if (settings != null) {
            mConfigs.mSlotIds = settings.placements
            settings.segment?.let {
                if (it.isNotEmpty()) {
                    mConfigs.mAppid = it
                }
            }
        } else {
            mConfigs.mSlotIds= arrayListOf(  MetaDataReader.getMetaData(activity, "TTAD_VEDIO_ADVERT_SLOTID") ?: "")
        }
        // Banner and fullscreen placement ids always come from metadata, whether or not settings
        // were given.
        mConfigs.mBannderADPlacementId =
            MetaDataReader.getMetaData(activity, "TTAD_BANNER_ADVERT_SLOTID") ?: ""
        mConfigs.mFullscreenVideoADPlacementId =
            MetaDataReader.getMetaData(activity, "TTAD_FULLSCREEN_ADVERT_APPID") ?: ""
        // buildConfig reads this flag right after, so the SDK always starts with debug off, even
        // if setAdaptersDebug was called earlier.
        mConfigs.mIsDebug = false

        // The SDK gets the application context of the Cocos2dx activity, not the activity passed
        // in.
        val ctx = Cocos2dxHelper.getActivity().applicationContext
        TTAdSdk.init(ctx, buildConfig(ctx))
        // Must be set before getTTAdManager, which throws otherwise.
        sInit = true
        sTTAdNative = getTTAdManager().createAdNative( Cocos2dxHelper.getActivity());

        // Each slot id gets its own wrapper, and all of them share the single TTAdNative.
        mConfigs.mSlotIds!!.forEach {
            var ra = TTAdRewardedVideoAdV2()
            ra.doInit(sTTAdNative, it)
            mRewardVideos.put(it,ra)
        }
        // The fullscreen and banner helpers get the same native handle; the fullscreen helper also
        // gets the metadata placement id.
        TTAdFullscreenAdV2.init(sTTAdNative!!, mConfigs.mFullscreenVideoADPlacementId)
        TTAdFullscreenAdV2.registerListener()
        TTAdBannerAdvertV2.init(sTTAdNative!!)
    }

    fun validateIntegration() {
    }

    /**
     * Sets adapters debug setting.
     *
     */
    fun setAdaptersDebug(data: RefreshSettings) {
        // A null isAutoRefresh counts as false.
        mConfigs.mIsDebug = data.isAutoRefresh ?: false
    }

    override fun onCreate() {
    }


    override fun onResume() {
    }


    override fun onPause() {
    }


    override fun onStart() {
    }


    override fun onStop() {
    }


    override fun onDestroy() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?
    ) {
    }

    /**
     * Handles all the ad events.
     *
     */
    override fun setAdverEventsHandler(handler: AdEventListener) {
        mHandler = handler

        // Only wrappers already in the map receive the handler, so this must follow init to reach
        // them.
        mRewardVideos.forEach {
            it.value.mHandler = mHandler
        }
    }


    /**
     * Returns whether a rewarded video is available.
     *
     */
    override fun isRewardedVideoAvailable(params: AdRequest): Boolean {

        // With no placement id, the result is true if any slot holds an ad. Each slot checked
        // without an ad also starts a load as a side effect.
        var ret = false
        if (params.placementId == null) {
            mRewardVideos.forEach {
                if ( it.value.isRewardedVideoAvailable(params) ) {
                    ret = true
                }

            }
        } else {
            // An unknown placement id yields false.
            val v = mRewardVideos.get( params.placementId )
            if (v?.isRewardedVideoAvailable(params) == true) {
                ret = true
            }
        }
        return ret
    }


    /**
     * Load Rewarded Videos Ad from ad networks.
     *
     */
    override fun loadRewardedVideoAd(params: AdRequest) {
        // Every slot is asked to load; a slot that already holds an ad skips the request.
        mRewardVideos.forEach {
                 it.value.loadRewardedVideoAd(params)
        }
    }


    /**
     * Handles Rewarded Videos callbacks.
     *
     */
     override fun setRewardedVideoListener() {

         mRewardVideos.forEach {
             it.value.setRewardedVideoListener()
         }
    }


    /**
     * Shows Rewarded Videos.
     *
     */
     override fun showRewardedVideo(params: AdRequest) {
         // Tries the requested slot first. If that slot is missing or empty, the first slot in
         // insertion order that holds an ad is shown. For example, with placements [A, B], only B
         // loaded and a request for A, B is shown and A starts loading. If no slot holds an ad,
         // nothing is shown.
         var placementId = params.placementId
         var ad = mRewardVideos.get(placementId)

         if (ad == null || ad?.isRewardedVideoAvailable(params) == false) {
             // fall back to the first available slot
             ad = mRewardVideos.values.firstOrNull { it.isRewardedVideoAvailable(params) }
         }

         ad?.showRewardedVideo(params)

    }

    fun loadInterstitial(params: AdRequest) {
    }

    /**
     * Gets ad availability.
     *
     */
    fun isInterstitialReady(): Boolean {
        return false
    }


    fun showInterstitial(params: AdRequest) {
    }


    fun setInterstitialListener() {
    }


    /**
     * Banner calls are passed unchanged to TTAdBannerAdvertV2, which init set up with the shared
     * TTAdNative.
     */
    override fun loadBanner(params: AdRequest) {
        TTAdBannerAdvertV2.loadBanner(params)
    }


    override fun destroyBanner() {
        TTAdBannerAdvertV2.destroyBanner()
    }


    override fun setBannerAdvertVisibility(params: BannerVisibility) {
        TTAdBannerAdvertV2.setBannerAdvertVisibility(params)
    }


    override fun createBanner(params: JSONObject) {
        TTAdBannerAdvertV2.createBanner(params)
    }


    override fun setBannerStyle(style: JSONObject?) {
        TTAdBannerAdvertV2.setBannerStyle(style)
    }


    override fun setBannerListener() {
        TTAdBannerAdvertV2.setBannerListener()
    }


    fun loadFullScreenVideoAd(params: AdRequest) {
    }


    /**
     * Get ad availability.
     *
     */
    fun isFullScreenVideoAvailable(): Boolean {
        return false
    }


    fun showFullScreenVideo(params: AdRequest) {
    }


    fun setFullScreenVideoListener() {
    }


    /**
     * Refresh settings are applied only to the banner helper.
     */
    override fun setRefresh(params: RefreshSettings) {
        TTAdBannerAdvertV2.setRefresh(params)
    }

    fun shouldTrackNetworkState(data: RefreshSettings) {
    }


}
