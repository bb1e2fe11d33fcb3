/*
 * Adapts the Vlion ad SDK to the AdNetworkAdapter interface, and only rewarded video does real
 * work; the banner, interstitial and full-screen methods either do nothing or report not ready.
 * init reads the app and slot ids, starts the SDK and keeps one VlionVideoAdvert per slot id in
 * mRewardVideos. Every later rewarded call either fans out to all of these adverts or looks one up
 * by placementId. Loading waits on hasAdPermission, which the permission check and the
 * permission-result callback set. setAdverEventsHandler must run after init, since it only passes
 * the handler to adverts that already exist.
 */
package com.dravitia.gleesdk.apiwrapper.vlionadvert

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

import cn.vlion.ad.core.ADManager

import com.alibaba.fastjson.JSONObject
import com.dravitia.ads.AdEventListener
import com.dravitia.ads.AdNetworkAdapter
import com.dravitia.ads.AdRequest
import com.dravitia.ads.BannerVisibility
import com.dravitia.ads.RefreshSettings
import com.dravitia.util.MetaDataReader

import org.cocos2dx.lib.Cocos2dxHelper

object VlionModules: AdNetworkAdapter {
    private val mConfigs = VlionConfigs
    /**
     * One advert per slot id, keyed by that id and looked up by AdRequest.placementId; a slot id
     * listed twice keeps only the later advert.
     */
    private val mRewardVideos = mutableMapOf<String, VlionVideoAdvert>()
    private var mHandler: AdEventListener? = null
    /**
     * Only ever set to true in this code, and every load waits for it to be true.
     */
    var hasAdPermission: Boolean = false

    fun validateIntegration() {

    }

    override fun getTAG(): String {
        return mConfigs.TAG
    }

    override fun init(activity: Activity, params: RefreshSettings?) {
        mConfigs.mActivity = activity
        // A missing meta-data entry becomes an empty app id, and then every advert's loadAd logs
        // and returns without loading.
        mConfigs.mAppid = MetaDataReader.getMetaData(activity, "SDK_VLION_ADVERT_APPID") ?: ""
        // Placements from params, when they list any, take precedence over the manifest value. The
        // list needs at least one id, because the SDK init reads index 0. If neither source has a
        // value, the list holds one empty id, which loadAd later rejects.
        if (params?.placements?.isNotEmpty() == true) mConfigs.mSlotIds = params.placements
        else mConfigs.mSlotIds = listOf(MetaDataReader.getMetaData(activity, "SDK_VLION_ADVERT_SLOTID") ?: "")

        // The SDK is initialised with the Cocos activity's application rather than the activity
        // passed in, and with only the first slot id.
        val cocosActivity = Cocos2dxHelper.getActivity()
        // init sdk here
        ADManager.getInstance().init(cocosActivity.application, mConfigs.mAppid, mConfigs.mSlotIds!![0])
        // Each new advert starts with no event handler until setAdverEventsHandler is called.
        for (slot in mConfigs.mSlotIds!!) { // init ad view for each slot id
            val videoAdvert = VlionVideoAdvert()
            videoAdvert.doInit(slot)
            mRewardVideos[slot] = videoAdvert
        }
        // This is the only call that may prompt the user; later checks pass false, so they only
        // re-read the current grants.
        checkAndRequestPermission()
    }

    /**
     * hasAdPermission becomes true once phone-state and storage are both granted. Fine location is
     * added to the list after that test, so it is requested but never counted toward
     * hasAdPermission. With isGrantNewPermission false, no dialog is shown. Request code 1024 must
     * match the one checked in onRequestPermissionsResult.
     */
    private fun checkAndRequestPermission(isGrantNewPermission: Boolean = true) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activity = Cocos2dxHelper.getActivity()
                val permissions = mutableListOf<String>()
                if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.READ_PHONE_STATE)
                }

                if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
                if (permissions.size == 0) {
                    Log.d(getTAG(), "all permission fetched")
                    hasAdPermission = true
                }

                if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
                }
                if (isGrantNewPermission) activity.requestPermissions(permissions.toTypedArray(), 1024)
            } else {
                // Before Android 6 permissions are granted at install, so no runtime check is
                // needed.
                hasAdPermission = true
            }

        } catch (e: Exception) {
            // Any failure is logged and swallowed, and hasAdPermission keeps its previous value.
            Log.e(getTAG(), "checkAndRequestPermission failed, skip", e)
        }
    }

    override fun onCreate() {

    }

    override fun setRefresh(data: RefreshSettings) {}
    fun setAdaptersDebug(data: RefreshSettings) {}
    override fun createBanner(style: JSONObject) {}
    override fun loadBanner(data: AdRequest) {}
    override fun destroyBanner() {}
    override fun setBannerAdvertVisibility(data: BannerVisibility) {}
    override fun setBannerStyle(json: JSONObject?) {}
    override fun setBannerListener() {}
    fun loadInterstitial(data: AdRequest) {}
    fun showInterstitial(data: AdRequest) {}
    fun isInterstitialReady(): Boolean {return false}
    fun setInterstitialListener() {}
    fun loadFullScreenVideoAd(data: AdRequest) {}
    fun showFullScreenVideo(data: AdRequest) {}
    fun isFullScreenVideoAvailable(): Boolean {return false}
    fun shouldTrackNetworkState(data: RefreshSettings) {}
    override fun isRewardedVideoAvailable(data: AdRequest): Boolean {
        // With no placementId the loop never stops early, so every advert's check runs, and any
        // advert that reports unavailable also starts a load.
        if (data.placementId == null)
        {
            var avail = false
            for (avert in mRewardVideos.values)
            {
                if (avert.isRewardedVideoAvailable(data)) avail = true
            }
            return avail
        }else {
            // A silent re-check lets grants made since init start counting; an unknown placementId
            // reports false.
            if (!hasAdPermission) checkAndRequestPermission(false)
            return mRewardVideos[data.placementId]?.isRewardedVideoAvailable(data) ?: false
        }
    }
    override fun setRewardedVideoListener() {
        for (avert in mRewardVideos.values)
        {
            avert.setRewardedVideoListener()
        }
    }
    override fun loadRewardedVideoAd(data: AdRequest) {
        // Loads are skipped until permission is present; the silent re-check picks up grants made
        // outside the dialog.
        if (!hasAdPermission)
        {
            checkAndRequestPermission(false)
            if (!hasAdPermission) return
        }
        for (avert in mRewardVideos.values)
        {
            avert.loadRewardedVideoAd(data)
        }
    }
    override fun showRewardedVideo(data: AdRequest) {
        // For an unknown or null placementId, this shows the first advert in slot order that
        // reports ready; if none does, nothing is shown and no event is sent.
        val avert = mRewardVideos[data.placementId]
        if (avert == null)
        {
            for (avert in mRewardVideos.values)
            {
                if (avert?.isRewardedVideoAvailable(data) == true) {
                    avert.showRewardedVideo(data)
                    return
                }
            }
            return
        }
        avert.showRewardedVideo(data)
    }

    override fun setAdverEventsHandler(handler: AdEventListener) {
        mHandler = handler
        // Only adverts already in mRewardVideos get the handler.
        for (each in mRewardVideos.values)
        {
            each.mHandler = mHandler
        }
    }

    /**
     * An empty array counts as all granted; a single PERMISSION_DENIED entry, as in [GRANTED,
     * DENIED], returns false.
     */
    fun hasAllPermissionsGranted(grantResults: IntArray): Boolean {
        for (grantResult in grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode:Int,  permissions:Array<out String>? , grantResults:IntArray?) {
        // Other request codes are ignored. On a full grant each advert clears its state and starts
        // a load, because loads were skipped while permission was missing.
        if (1024 == requestCode) {
            if (grantResults != null && hasAllPermissionsGranted(grantResults)) {
                hasAdPermission = true
                for (va in mRewardVideos.values) {
                    va?.reSet()
                }
            }
        }
    }

    override fun onStart() {

    }
    override fun onStop() {

    }
    override fun onPause() {

    }
    override fun onResume() {
        // Each advert treats a resume while its ad is showing as the ad being closed.
        for (each in mRewardVideos.values)
        {
            each.onResume()
        }
    }
    override fun onDestroy() {

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) { }

}
