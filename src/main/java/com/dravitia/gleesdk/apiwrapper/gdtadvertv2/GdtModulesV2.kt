/*
 * Adapts the GDT network to the AdNetworkAdapter interface. init must come first: it reads the app
 * id and placement ids from manifest meta-data or RefreshSettings, creates one GdtVideoAdvertV2
 * per rewarded-video slot, and starts a permission check. Rewarded-video calls go to one named
 * slot or are spread over all slots, and banner calls are forwarded to GdtBannerAdvertV2. Loading
 * waits on hasAdPermission, which is set by the permission check or by a granted request result.
 */
package com.dravitia.gleesdk.apiwrapper.gdtadvertv2

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.dravitia.ads.AdEventListener
import com.dravitia.ads.AdNetworkAdapter
import com.dravitia.ads.AdRequest
import com.dravitia.ads.BannerVisibility
import com.dravitia.ads.RefreshSettings
import com.dravitia.util.MetaDataReader
import org.cocos2dx.lib.Cocos2dxHelper

object GdtModulesV2 : AdNetworkAdapter {
    override fun getTAG(): String = GdtConfigsV2.TAG

    var enabled = false

    var hasAdPermission = false;
    private val mConfigs = GdtConfigsV2;
    private var mHandler: AdEventListener? = null

    /**
     * Kept in insertion order, so the fallback in showRewardedVideo tries slots in the order init
     * added them; a duplicate slot id replaces the earlier wrapper.
     */
    private var mRewardVideos = linkedMapOf<String, GdtVideoAdvertV2>()

    override fun init(activity: Activity, settings: RefreshSettings?) {
        mConfigs.mActivity = activity
        enabled = true
        // A non-empty settings.segment overrides this app id below.
        mConfigs.mAppid = MetaDataReader.getMetaData(activity, "SDK_GDT_ADVERT_APPID") ?: ""
        if (settings != null) {
            mConfigs.mSlotIds = settings.placements
            val segment = settings.segment
            if (segment != null && segment.isNotEmpty()) {
                mConfigs.mAppid = segment
            }
        } else {
            // Without settings there is a single slot, and its id is empty if the meta-data key is
            // missing.
            mConfigs.mSlotIds = ArrayList<String>().apply {
                add(MetaDataReader.getMetaData(activity, "SDK_GDT_REWARDED_VIDEO_ADVERT_PLACEMENTID")?:"")
            }
        }
        mConfigs.mBannderADPlacementId = MetaDataReader.getMetaData(activity, "SDK_GDT_BANNER_ADVERT_PLACEMENTID")?:""

        mConfigs.mSlotIds!!.forEach {
            mRewardVideos[it] = GdtVideoAdvertV2().apply {
                doInit(it)
            }
        }
        checkAndRequestPermission()
    }

    /**
     * With autoRequest false the method only checks, so load and availability calls can refresh
     * hasAdPermission without showing a system dialog.
     */
    private fun checkAndRequestPermission(autoRequest: Boolean = true) {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val act = Cocos2dxHelper.getActivity()
                val permissionList = ArrayList<String>()
                if (act.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(Manifest.permission.READ_PHONE_STATE)
                }
                if (act.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
                // hasAdPermission depends only on phone-state and storage; location is added
                // afterwards, so it is requested but never required here.
                if (permissionList.size == 0) {
                    Log.d(getTAG(), "all permission fetched")
                    hasAdPermission = true
                }

                if (act.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
                }

                // The request code 1024 must match the check in onRequestPermissionsResult.
                if (autoRequest && permissionList.size != 0) {
                    act.requestPermissions(permissionList.toTypedArray(), 1024);
                }
            } else {
                hasAdPermission = true;
            }
        } catch (e: Exception) {
            Log.e(getTAG(), "checkAndRequestPermission failed, skip", e)
        }
    }

    override fun setAdverEventsHandler(handler: AdEventListener) {
        mHandler = handler

        // Slots that a later init creates do not get this handler unless it is set again.
        this.mRewardVideos.forEach {
            it.value.mHandler = mHandler
        }

        GdtBannerAdvertV2.mHandler = mHandler
    }

    fun validateIntegration() {
    }

    fun shouldTrackNetworkState(data: RefreshSettings) {
    }

    override fun isRewardedVideoAvailable(params: AdRequest): Boolean {
        var isAvailable = false
        val placementId = params.placementId
        // With no placement, the result is true if any slot has a video ready; an unknown
        // placement gives false.
        if (placementId == null) {
            mRewardVideos.forEach {
                if (it.value.isRewardedVideoAvailable(params)) {
                    isAvailable = true
                }
            }
        } else {
            if (!this.hasAdPermission)
                this.checkAndRequestPermission(false)
            val vid = this.mRewardVideos[placementId]
            if (vid !== null) {
                isAvailable = vid.isRewardedVideoAvailable(params);
            }
        }

        return isAvailable
    }

    fun setAdaptersDebug(data: RefreshSettings) {
    }

    override fun loadRewardedVideoAd(params: AdRequest) {
        // It re-checks once without prompting, and if the permissions are still missing the load
        // is dropped with no callback.
        if (!this.hasAdPermission) {
            this.checkAndRequestPermission(false)
            if (!this.hasAdPermission) {
                return
            }
        }
        // A request naming a configured slot loads that slot alone, so the other slots keep their
        // own placements. Any other request loads every slot.
        val slot = mRewardVideos[params.placementId]
        if (slot != null) slot.loadRewardedVideoAd(params)
        else mRewardVideos.forEach {
            it.value.loadRewardedVideoAd(params)
        }
    }

    override fun setRewardedVideoListener() {
        mRewardVideos.forEach {
            it.value.setRewardedVideoListener()
        }
    }

    override fun showRewardedVideo(params: AdRequest) {
        val placementId = params.placementId
        // A null or unknown placement finds no slot and goes straight to the fallback.
        val specifiedRv = this.mRewardVideos[placementId]
        if (specifiedRv != null && specifiedRv.isRewardedVideoAvailable(params)) {
            specifiedRv.showRewardedVideo(params);
        } else {
            // The fallback shows the first ready slot in insertion order; if none is ready,
            // nothing is shown and no event is sent.
            var rvid: GdtVideoAdvertV2? = null
            for (rv in this.mRewardVideos) {
                rvid = rv.value
                if (rvid != null && rvid.isRewardedVideoAvailable(params)) {
                    break
                } else {
                    rvid = null
                }
            }
            if (rvid == null) {
                return
            }
            rvid.showRewardedVideo(params);
        }
    }

    /**
     * Full-screen and interstitial calls are stubs: availability reports false and the other calls
     * do nothing.
     */
    fun isFullScreenVideoAvailable(): Boolean {
        return false
    }

    fun setFullScreenVideoListener() {

    }

    fun showFullScreenVideo(params: AdRequest) {

    }

    fun loadFullScreenVideoAd(params: AdRequest) {

    }

    fun isInterstitialReady(): Boolean {
        return false
    }

    fun setInterstitialListener() {

    }

    fun loadInterstitial(params: AdRequest) {

    }

    fun showInterstitial(params: AdRequest) {

    }

    override fun createBanner(params: JSONObject) {
        GdtBannerAdvertV2.createBanner(params)
    }

    override fun loadBanner(params: AdRequest) {
        GdtBannerAdvertV2.loadBanner(params)
    }

    override fun setBannerAdvertVisibility(params: BannerVisibility) {
        GdtBannerAdvertV2.setBannerAdvertVisibility(params)
    }

    override fun setBannerListener() {
        GdtBannerAdvertV2.setBannerListener()
    }

    override fun destroyBanner() {
        GdtBannerAdvertV2.destroyBanner()
    }

    override fun setBannerStyle(json: JSONObject?) {
        GdtBannerAdvertV2.setBannerStyle(json)
    }

    override fun setRefresh(params: RefreshSettings) {
        GdtBannerAdvertV2.setRefresh(params)
    }

    /**
     * Only resume is forwarded to the slots; the other lifecycle callbacks do nothing.
     */
    override fun onResume() {
        this.mRewardVideos.forEach {
            it.value.onResume()
        }
    }

    override fun onPause() {
    }

    override fun onDestroy() {
    }

    override fun onCreate() {
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?) {
        // Only the request made by checkAndRequestPermission counts, and every requested
        // permission must be granted, location included, before each slot is reset.
        if (requestCode == 1024 && grantResults != null && hasAllPermissionsGranted(grantResults)) {
            hasAdPermission = true;
            this.mRewardVideos.forEach {
                it.value?.reSet()
            }
        }
    }

    /**
     * An empty array counts as all granted, since no entry in it is PERMISSION_DENIED.
     */
    fun hasAllPermissionsGranted(grantResults: IntArray): Boolean {
        for (grantResult in grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }
}
