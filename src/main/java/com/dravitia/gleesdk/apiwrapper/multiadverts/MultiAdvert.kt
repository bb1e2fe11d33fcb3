/*
 * Routes rewarded-video, interstitial and banner calls between a script bridge and several ad
 * network adapters, and sends adapter events back over the same bridge. init fills mAdImpl and
 * registers the bridge actions, so it has to run before any action reaches selectAdvertPlatform or
 * initAdSlot. In passive mode, calls go to the one adapter picked by selectAdvertPlatform. A
 * non-empty slot list switches permanently to slot mode, where loads and availability checks go to
 * every registered adapter and showing walks the priority-sorted slots. Every adapter shares one
 * listener shape, which wraps each event as a JSON object with method and params and emits it
 * under an "ironsrc:" event name.
 */
package com.dravitia.gleesdk.apiwrapper.multiadverts

import android.content.Intent
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dravitia.ads.AdError
import com.dravitia.ads.AdEventListener
import com.dravitia.ads.AdCloseInfo
import com.dravitia.ads.AdNetworkAdapter
import com.dravitia.ads.AdRequest
import com.dravitia.ads.AvailabilityEvent
import com.dravitia.ads.BannerVisibility
import com.dravitia.ads.RefreshConfig
import com.dravitia.ads.RewardInfo
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.dravitia.gleesdk.apiwrapper.gdtadvertv2.GdtModulesV2
import com.dravitia.gleesdk.apiwrapper.ttadv2.TTAdModulesV2
import com.dravitia.gleesdk.apiwrapper.vlionadvert.VlionModules
import com.dravitia.util.AdLogger
import org.cocos2dx.lib.Cocos2dxHelper

object MultiAdvert {
    /**
     * Adapter chosen by selectAdvertPlatform. It is the only target in passive mode and for
     * banners and lifecycle calls in both modes; null makes those calls no-ops.
     */
    private var mCurAdvertImpl: AdNetworkAdapter? = null
    /**
     * Slot id of the rewarded video that slot mode last started. It is cleared on close or on an
     * accepted show failure, and it lets onRewardedVideoAdShowFailed ignore failures from other
     * slots.
     */
    var showingSlot: String? = null
    var slotInited = false
    /**
     * Names of platforms already passed to initAdvertImpl, so each adapter is initialized and
     * given a listener at most once.
     */
    var mInitModulesMap = mutableMapOf<String, Boolean>()
    /**
     * Starts true and becomes false only in initAdSlot when it gets a non-empty string. Nothing in
     * this object sets it back.
     */
    var passiveMode = true

    /**
     * Slot entries parsed by initAdSlot, kept sorted by ascending adPriority after each parse. The
     * order decides which slot showRewardedVideo tries first.
     */
    var mAdSlotList = ArrayList<AdSlot>()
    /**
     * Platform key to adapter, filled by init. In slot mode, availability, loading and permission
     * results go to every entry here, including platforms that have no slot.
     */
    var mAdImpl = mutableMapOf<String, AdNetworkAdapter>()

    fun getTAG(): String {
        // Falls back to a fixed tag when no adapter is selected, so log calls never get a null
        // tag.
        return mCurAdvertImpl?.getTAG() ?: "DefaultAdvertTAG"
    }



    /**
     * The keys come from AdPlatform values. selectAdvertPlatform and the slots' adPlatform strings
     * only find an adapter when they equal one of these keys exactly.
     */
    fun init() {
        mAdImpl[AdPlatform.ttad.value] = TTAdModulesV2
        mAdImpl[AdPlatform.gdt.value] = GdtModulesV2
        mAdImpl[AdPlatform.vlion.value] = VlionModules
        registerActions()
    }

    /**
     * With an empty string (the default), nothing is parsed and the mode stays as it was. The ttad
     * adapter and any platforms already in the list still get initialized.
     */
    fun initAdSlot(slotStr: String = "") {
        if(slotStr.isNotEmpty()) {
            passiveMode = false
            val json = JSON.parseArray(slotStr)



            // Parsed entries are appended to whatever mAdSlotList already holds. A missing
            // adPriority reads as 0 through getIntValue, so that slot sorts ahead of any with
            // positive priorities.
            json.forEachIndexed { index, _ ->
                val slot = json.getJSONObject(index)
                val adSlot = AdSlot()
                adSlot.adPlatform = slot.getString("adPlatform")
                adSlot.adPriority = slot.getIntValue("adPriority")
                adSlot.slotId = slot.getString("slotId")
                adSlot.appId = slot.getString("appId")
                mAdSlotList.add(adSlot)
            }
            // lower priority value comes first
            mAdSlotList.sortWith(Comparator { lhs, rhs -> lhs.adPriority - rhs.adPriority })
        }
        // ttad is initialized even when no slot names it. This runs after the list is filled, so
        // any ttad slots still reach its RefreshConfig. Repeated platform names in the list are
        // skipped by the mInitModulesMap guard.
        initAdvertImpl(AdPlatform.ttad.value)
        mAdSlotList.forEach { initAdvertImpl(it.adPlatform) }
    }

    /**
     * Does nothing for a name that is not in mAdImpl or that has already been initialized. The
     * flag is set before init runs, so an init that throws is not retried.
     */
    fun initAdvertImpl(name: String) {
        val impl = mAdImpl[name]

        if (mInitModulesMap[name] != true && impl != null) {
            mInitModulesMap[name] = true
            var placements = mutableListOf<String>()
            var segment: String? = null
            if(mAdSlotList != null) {
                // Gathers every slotId of this platform in priority order. The segment ends up as
                // the appId of the last matching slot: with ttad slots whose appIds are A then B,
                // the segment is B.
                mAdSlotList.forEach {
                    if(it.adPlatform == name) {
                        placements.add(it.slotId)
                        segment = it.appId
                    }
                }
            }
            // Platforms without slots use the adapter's default init. Platforms with slots get
            // their placements and auto refresh turned off.
            if(placements.size > 0) {
                impl.init(Cocos2dxHelper.getActivity(), RefreshConfig(autoRefresh = false, placements = placements, segment = segment))
            }else{
                impl.init(Cocos2dxHelper.getActivity())
            }
            // The listener is attached right after init, so events raised during or just after
            // initialization reach the bridge.
            initEventsHandler(impl)
        }
    }

    /**
     * The current adapter is cleared first, so a null or unrecognized name leaves none selected,
     * and every passive-mode action becomes a no-op. The lookup uses the literal name as the
     * mAdImpl key, so it resolves only if that string equals the key written in init. A selected
     * platform is initialized here, once, as initAdSlot does for slotted ones.
     */
    fun selectAdvertPlatform(adPlatform: String?) {
        mCurAdvertImpl = null
        when (adPlatform) {
            "ttadadvert" -> {
                mCurAdvertImpl = mAdImpl[adPlatform]
            }

            "yomobadvert" -> {

            }

            "gdtadvert" -> {
                mCurAdvertImpl = mAdImpl[adPlatform]
            }

            else -> {
            }
        }
        // Any non-null name is passed on. Names missing from mAdImpl, such as the unmatched
        // branches above, stop at initAdvertImpl's null check.
        if (adPlatform != null) initAdvertImpl(adPlatform)
    }

    /**
     * Installs the same translation on whichever adapter it is given. In slot mode, events from
     * all adapters therefore reach the bridge under the same event names, with nothing to tell the
     * source apart.
     */
    fun initEventsHandler(advertImpl: AdNetworkAdapter) {

        advertImpl.setAdverEventsHandler(object: AdEventListener {
            // Full-screen and interstitial events that carry no data send an empty params object.
            // The incoming RewardInfo or AdCloseInfo is not forwarded.
            override fun onFullScreenVideoAdBarClick(data: RewardInfo) {
                val obj = JSONObject().apply {
                    this["method"] = "onFullScreenVideoAdBarClick"
                    this["params"] = JSONObject()
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onFullScreenVideoAdBarClick", result)
            }


            override fun onFullScreenVideoAdSkipped(data: RewardInfo) {
                val obj = JSONObject().apply {
                    this["method"] = "onFullScreenVideoAdSkipped"
                    this["params"] = JSONObject()
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onFullScreenVideoAdSkipped", result)
            }

            override fun onFullScreenVideoAdClicked(data: RewardInfo) {
                val obj = JSONObject().apply {
                    this["method"] = "onFullScreenVideoAdClicked"
                    this["params"] = JSONObject()
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onFullScreenVideoAdClicked", result)
            }

            override fun onFullScreenVideoAdClosed(data: AdCloseInfo) {
                val obj = JSONObject().apply {
                    this["method"] = "onFullScreenVideoAdClosed"
                    this["params"] = JSONObject()
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onFullScreenVideoAdClosed", result)
            }

            override fun onFullScreenVideoAdComplete() {
                val obj = JSONObject().apply {
                    this["method"] = "onFullScreenVideoAdComplete"
                    this["params"] = JSONObject()
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onFullScreenVideoAdComplete", result)
            }

            override fun onFullScreenVideoAdOpened() {
                val obj = JSONObject().apply {
                    this["method"] = "onFullScreenVideoAdOpened"
                    this["params"] = JSONObject()
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onFullScreenVideoAdOpened", result)
            }

            // Unlike the load and show failures below, which serialize the whole AdError, only
            // message and code are copied here.
            override fun onFullScreenVideoAdShowFailed(error: AdError) {
                val obj = JSONObject().apply {
                    this["method"] = "onFullScreenVideoAdShowFailed"
                    this["params"] = JSONObject().apply {
                        this["message"] = error.message
                        this["code"] = error.code
                    }
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onFullScreenVideoAdShowFailed", result)
            }

            override fun onFullScreenVideoAdStarted() {
                val obj = JSONObject().apply {
                    this["method"] = "onFullScreenVideoAdStarted"
                    this["params"] = JSONObject()
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onFullScreenVideoAdStarted", result)
            }

            // Forwards the availability flag directly, with no recomputation across adapters,
            // unlike the rewarded-video availability handler.
            override fun onFullScreenVideoAvailabilityChanged(data: AvailabilityEvent) {
                val obj = JSONObject().apply {
                    this["method"] = "onFullScreenVideoAvailabilityChanged"
                    this["params"] = JSONObject().apply {
                        this["available"] = data.available
                    }
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onFullScreenVideoAvailabilityChanged", result)
            }

            override fun onInterstitialAdClicked(data: RewardInfo) {
                val obj = JSONObject().apply {
                    this["method"] = "onInterstitialAdClicked"
                    this["params"] = JSONObject()
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onInterstitialAdClicked", result)
            }

            override fun onInterstitialAdClosed() {
                val obj = JSONObject().apply {
                    this["method"] = "onInterstitialAdClosed"
                    this["params"] = JSONObject()
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onInterstitialAdClosed", result)
            }

            override fun onInterstitialAdLoadFailed(error: AdError) {
                val obj = JSONObject().apply {
                    this["method"] = "onInterstitialAdLoadFailed"
                    // JSON.toJSON turns the AdError into a JSON object through its bean getters,
                    // so the params fields follow AdError's properties.
                    this["params"] = JSON.toJSON(error)
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onInterstitialAdLoadFailed", result)
            }

            override fun onInterstitialAdOpened() {
                val obj = JSONObject().apply {
                    this["method"] = "onInterstitialAdOpened"
                    this["params"] = JSONObject()
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onInterstitialAdOpened", result)

            }

            override fun onInterstitialAdReady() {
                val obj = JSONObject().apply {
                    this["method"] = "onInterstitialAdReady"
                    this["params"] = JSONObject()
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onInterstitialAdReady", result)
            }

            override fun onInterstitialAdRewarded(data: RewardInfo) {
                val obj = JSONObject().apply {
                    this["method"] = "onInterstitialAdRewarded"
                    this["params"] = JSONObject()
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onInterstitialAdRewarded", result)
            }

            override fun onInterstitialAdShowFailed(error: AdError) {
                val obj = JSONObject().apply {
                    this["method"] = "onInterstitialAdShowFailed"
                    this["params"] = JSON.toJSON(error)
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onInterstitialAdShowFailed", result)
            }

            override fun onInterstitialAdShowSucceeded() {
                val obj = JSONObject().apply {
                    this["method"] = "onInterstitialAdShowSucceeded"
                    this["params"] = JSONObject()
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onInterstitialAdShowSucceeded", result)
            }

            override fun onInitFailure(error: AdError) {
                // Init and preload results are only logged through AdLogger and are never emitted
                // to the bridge. error.detail is logged as the placement id.
                AdLogger.logError(Cocos2dxHelper.getActivity(), getTAG(), "YomobTG广告初始化失败: " +
                        "placementId: ${(error.detail)}, error: ${error.message}")
            }

            override fun onInitSuccess(data: JSONObject) {
                AdLogger.logDebug(Cocos2dxHelper.getActivity(), getTAG(), "YomobTG广告初始化成功")
            }

            override fun onPreloadFailed(error: AdError) {
                AdLogger.logError(Cocos2dxHelper.getActivity(), getTAG(), "YomobTG广告预加载失败: " +
                        "placementId: ${(error.detail)}, error: ${error.message}")

            }

            override fun onPreloadSuccess(data: JSONObject) {
                AdLogger.logDebug(Cocos2dxHelper.getActivity(), getTAG(), "YomobTG广告预加载成功")
            }

            // Banner events carry only a method field, with no params key at all.
            override fun onBannerAdClicked() {
                val obj = JSONObject().apply {
                    this["method"] = "onBannerAdClicked"
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onBannerAdClicked", result)
            }

            override fun onBannerAdLeftApplication() {
                val obj = JSONObject().apply {
                    this["method"] = "onBannerAdLeftApplication"
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onBannerAdLeftApplication", result)
            }

            override fun onBannerAdLoadFailed(error: AdError) {
                val obj = JSONObject().apply {
                    this["method"] = "onBannerAdLoadFailed"
                    this["params"] = JSON.toJSON(error)
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onBannerAdLoadFailed", result)
            }

            override fun onBannerAdLoaded() {
                val obj = JSONObject().apply {
                    this["method"] = "onBannerAdLoaded"
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onBannerAdLoaded", result)
            }

            override fun onBannerAdScreenDismissed() {
                val obj = JSONObject().apply {
                    this["method"] = "onBannerAdScreenDismissed"
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onBannerAdScreenDismissed", result)
            }

            override fun onBannerAdScreenPresented() {
                val obj = JSONObject().apply {
                    this["method"] = "onBannerAdScreenPresented"
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onBannerAdScreenPresented", result)
            }

            override fun onBannerAdCloseOverlay() {
                val obj = JSONObject().apply {
                    this["method"] = "onBannerAdCloseOverlay"
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onBannerAdCloseOverlay",result)
            }

            override fun onBannerAdOpenOverlay() {
                val obj = JSONObject().apply {
                    this["method"] = "onBannerAdOpenOverlay"
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onBannerAdOpenOverlay",result)
            }

            override fun onRewardedVideoAdCached() {
                val obj = JSONObject().apply {
                    this["method"] = "onRewardedVideoAdCached"
                    this["params"] = JSONObject()
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onRewardedVideoAdCached",result)
            }

            // The only handler here that accepts a null RewardInfo. Both placement fields hold the
            // same name value, and both are null when data is null.
            override fun onRewardedVideoAdClicked(data: RewardInfo?) {
                val obj = JSONObject().apply {
                    this["method"] = "onRewardedVideoAdClicked"
                    this["params"] = JSONObject().apply {
                        this["placementId"] = data?.name
                        this["placementName"] = data?.name
                    }
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onRewardedVideoAdClicked",result)
            }

            override fun onRewardedVideoAdClosed(data: AdCloseInfo) {
                val obj = JSONObject().apply {
                    this["method"] = "onRewardedVideoAdClosed"
                    this["params"] = JSONObject().apply {
                        // placementId and placementName both take data.placement. couldReward
                        // passes on the adapter's rewarded flag, so the bridge decides whether to
                        // grant the reward.
                        this["placementId"] = data.placement
                        this["placementName"] = data.placement
                        this["couldReward"] = data.rewarded
                    }
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onRewardedVideoAdClosed",result)
                // Recomputes availability after the close and emits it through the listener
                // override below. In slot mode, isRewardedVideoAvailable emits one event itself,
                // so the same value is sent twice.
                onRewardedVideoAvailabilityChanged(AvailabilityEvent(isRewardedVideoAvailable()))
                // Cleared after the availability update, so a show failure raised during that
                // update is still matched against the closing slot.
                showingSlot = null
            }

            override fun onRewardedVideoAdEnded() {
                val obj = JSONObject().apply {
                    this["method"] = "onRewardedVideoAdEnded"
                    this["params"] = JSONObject()
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onRewardedVideoAdEnded",result)
            }

            override fun onRewardedVideoAdOpened() {
                val obj = JSONObject().apply {
                    this["method"] = "onRewardedVideoAdOpened"
                    this["params"] = JSONObject()
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onRewardedVideoAdOpened",result)
            }

            override fun onRewardedVideoAdRewarded(data: RewardInfo) {
                val obj = JSONObject().apply {
                    this["method"] = "onRewardedVideoAdRewarded"
                    this["params"] = JSONObject().apply {
                        this["placementId"] = data.name
                        this["placementName"] = data.name
                    }
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onRewardedVideoAdRewarded",result)
            }

            override fun onRewardedVideoAdShowFailed(error: AdError) {
                Log.e(getTAG(), "onRewardedVideoAdShowFailed: " +
                        "placementId:${error.detail}, error: ${error.message}")
                // In slot mode, a failure is forwarded only when no slot is being shown or
                // error.detail equals the slot being shown. For example, with showingSlot "1001",
                // a failure with detail "2002" is only logged.
                if (showingSlot == null || showingSlot == error.detail) {
                    val obj = JSONObject().apply {
                        this["method"] = "onRewardedVideoAdShowFailed"
                        this["params"] = JSON.toJSON(error)
                    }
                    val result = obj.toJSONString()
                    BridgeAPI.emit("ironsrc:onRewardedVideoAdShowFailed",result)
                    // Clearing the slot means later failures from any placement are forwarded
                    // until the next show sets a slot again.
                    showingSlot = null
                }
            }

            override fun onRewardedVideoAdStarted() {
                val obj = JSONObject().apply {
                    this["method"] = "onRewardedVideoAdStarted"
                    this["params"] = JSONObject()
                }
                val result = obj.toJSONString()
                BridgeAPI.emit("ironsrc:onRewardedVideoAdStarted",result)
            }

            override fun onRewardedVideoAvailabilityChanged(data: AvailabilityEvent) {
                // Qualified with MultiAdvert so the call goes to the object's Boolean overload,
                // which emits the event, rather than to this listener method.
                MultiAdvert.onRewardedVideoAvailabilityChanged(data.available)
            }
        })
    }

    /**
     * Every action answers through resultCallback with an empty JSON object, except the
     * availability query. Banner actions and setRewardedVideoListener use only the selected
     * adapter, even in slot mode.
     */
    fun registerActions() {
        BridgeAPI.registerAction("advertPlatformSelect") {
            params, resultCallback ->
            Log.d(getTAG(), "advertPlatformSelect")

            val slotInfo = params.getString("message")
            Log.d(getTAG(), "advertPlatformSelect to $slotInfo")
            // The message string is used as the platform key. A null message clears the selection
            // without initializing anything.
            selectAdvertPlatform(slotInfo)
            resultCallback(JSONObject())
        }

        BridgeAPI.registerAction("initMultAdSlot") {
            params, resultCallback ->
            Log.d(getTAG(), "advertPlatformSelect")

            // A missing slotInfo array becomes "", so initAdSlot leaves the mode as it is. A
            // present array goes back to text and is parsed again as a JSON array.
            val slotInfo = params.getJSONArray("slotInfo") ?: ""
            Log.d(getTAG(), "initMultAdSlot to $slotInfo")
            initAdSlot(slotInfo.toString())
            resultCallback(JSONObject())
        }



        BridgeAPI.registerAction("ironsrc:IronSource.setRewardedVideoListener") {
            _, resultCallback ->
            mCurAdvertImpl?.setRewardedVideoListener()
            resultCallback(JSONObject())
        }

        BridgeAPI.registerAction("ironsrc:IronSource.isRewardedVideoAvailable") {
            _, resultCallback ->
            val isAvailable = isRewardedVideoAvailable()
            // Replies with the same value that isRewardedVideoAvailable computed. In slot mode,
            // that call has already emitted an availability event.
            resultCallback(JSONObject()
                    .apply {
                        this["available"] = isAvailable
                    })

        }

        BridgeAPI.registerAction("ironsrc:IronSource.loadRewardVideoAd") {
            params, resultCallback ->
            val placementName = params.getString("placementName") ?: params.getString("placementId")
            loadRewardedVideoAd(GleeAdvertLoadParams(placementName))
            resultCallback(JSONObject())
        }

        BridgeAPI.registerAction("ironsrc:IronSource.showRewardedVideo") {
            params, resultCallback ->
            Log.d(getTAG(), "ironsrc:IronSource.showRewardedVideo")
            // The resolved value becomes params.placementId, which slot mode matches against slot
            // ids by substring.
            val placementName = params.getString("placementName") ?: params.getString("placementId")
            showRewardedVideo(GleeAdvertLoadParams(placementName))
            resultCallback(JSONObject())
        }

        BridgeAPI.registerAction("ironsrc:IronSource.createBanner") {
            params, resultCallback ->
            mCurAdvertImpl?.createBanner(params)
            resultCallback(JSONObject())
        }

        BridgeAPI.registerAction("ironsrc:banner.setBannerStyle") {
            params, resultCallback ->
            mCurAdvertImpl?.setBannerStyle(params)
            resultCallback(JSONObject())
        }

        BridgeAPI.registerAction("ironsrc:banner.setBannerListener") {
            _, resultCallback ->
            mCurAdvertImpl?.setBannerListener()
            resultCallback(JSONObject())
        }

        BridgeAPI.registerAction("ironsrc:banner.setVisibility") {
            params, resultCallback ->
            mCurAdvertImpl?.setBannerAdvertVisibility(object : BannerVisibility {
                // The getter reads params on each access, so the adapter sees the value from this
                // call's params whenever it checks. A missing visible key reads as false.
                override val visible: Boolean get() {
                    return params.getBooleanValue("visible")
                }

            })
            resultCallback(JSONObject())
        }

        // Only placementName is read here, with no fallback to placementId as the rewarded actions
        // have.
        BridgeAPI.registerAction("ironsrc:IronSource.loadBanner") {
            params, resultCallback ->
            val placementName = params.getString("placementName")
            mCurAdvertImpl?.loadBanner(AdRequest(placementName))
            resultCallback(JSONObject())
        }

        BridgeAPI.registerAction("ironsrc:IronSource.destroyBanner") {
            _, resultCallback ->
            mCurAdvertImpl?.destroyBanner()
            resultCallback(JSONObject())
        }

        BridgeAPI.registerAction("ironsrc:banner.setRefresh") {
            params, resultCallback ->
            Cocos2dxHelper.getActivity().runOnUiThread {
                val interval = params.getIntValue("interval")
                mCurAdvertImpl?.setRefresh(RefreshConfig(timeout = interval))
                resultCallback(JSONObject())
            }

        }
    }

    /**
     * In passive mode, returns false when no adapter is selected. In slot mode, returns true if
     * any registered adapter reports a video for a request with a null placement, and emits the
     * result every time it is called.
     */
    fun isRewardedVideoAvailable(): Boolean {
        val params = AdRequest(null, false)
        if(passiveMode) {
            return mCurAdvertImpl?.isRewardedVideoAvailable(params) ?: false
        }else{
            var isRewardVideoAvail = false;
            mAdImpl.forEach() {
                // The query runs before the OR, so every adapter is asked even after one has
                // already reported true.
                val result = it.value.isRewardedVideoAvailable(params)
                isRewardVideoAvail = isRewardVideoAvail || result
            }
            Log.e("gleeAd", "isRewardedVideoAvailable = $isRewardVideoAvail")
            onRewardedVideoAvailabilityChanged(isRewardVideoAvail)
            return isRewardVideoAvail
        }
    }

    /**
     * Slot mode ignores the incoming request and asks each registered adapter to load with a null
     * placement, relying on the placements given at init.
     */
    fun loadRewardedVideoAd(params: AdRequest) {
        if(passiveMode) {
            mCurAdvertImpl?.loadRewardedVideoAd(params)
        }else{
            mAdImpl.forEach() {
                val p = AdRequest(null, false)
                it.value.loadRewardedVideoAd(p)
            }
        }
    }

    /**
     * Passive mode passes the request through unchanged. Slot mode tries two passes over the
     * sorted slots, and if no slot has a video ready, nothing is shown and no event is emitted.
     */
    fun showRewardedVideo(params: AdRequest) {
        if(passiveMode) {
            mCurAdvertImpl?.showRewardedVideo(params)
        }else{
            // first try slots whose id matches the requested placement
            var i = 0
            while(i < mAdSlotList.size) {
                val slot = mAdSlotList[i]
                val p = AdRequest(slot.slotId, false)
                val impl = mAdImpl[slot.adPlatform]
                // Substring match: a requested placement "reward_1001" selects slot "1001". The
                // first available match in priority order wins, and a null placement skips this
                // pass entirely.
                if(params.placementId?.contains(slot.slotId) == true && impl != null && impl.isRewardedVideoAvailable(p)) {
                    Log.e("gleeAd", "show ad ${slot.adPlatform} slot id = ${slot.slotId}")
                    // Set before showing, so a show failure reported synchronously from inside
                    // showRewardedVideo is already matched against this slot.
                    showingSlot = slot.slotId
                    impl.showRewardedVideo(p)
                    return
                }
                i += 1
            }

            // otherwise fall back to any slot with an available video
            i = 0
            // Fallback pass: the highest-priority slot with a ready video is shown, whatever
            // placement was requested. Slots whose platform has no adapter are skipped.
            while(i < mAdSlotList.size) {
                val slot = mAdSlotList[i]
                val p = AdRequest(slot.slotId, false)
                 mAdImpl[slot.adPlatform]?.let {
                    if(it.isRewardedVideoAvailable(p)){
                        Log.e("gleeAd", "show ad ${slot.adPlatform} slot id = ${slot.slotId}")
                        showingSlot = slot.slotId
                        it.showRewardedVideo(p)
                        return
                    }
                }
                i += 1
            }
        }
    }

    /**
     * Shared emitter for rewarded-video availability. It is called from isRewardedVideoAvailable
     * in slot mode and from the listener override.
     */
    fun onRewardedVideoAvailabilityChanged(isRewardVideoAvail: Boolean) {
        val obj = JSONObject().apply {
            this["method"] = "onRewardedVideoAvailabilityChanged"
            this["params"] = JSONObject().apply {
                this["available"] = isRewardVideoAvail
            }
        }
        val result = obj.toJSONString()
        BridgeAPI.emit("ironsrc:onRewardedVideoAvailabilityChanged",result)
        Log.e("gleeAd", "onRewardedVideoAvailabilityChanged = $isRewardVideoAvail")
    }

    /////////////////////////////////////////////生命周期////////////////////////////////////////////
    fun onCreate() {
        // Lifecycle calls reach only the selected adapter, so in slot mode with nothing selected
        // they do nothing.
        mCurAdvertImpl?.onCreate()
    }

    fun onStart() {
        mCurAdvertImpl?.onStart()
    }

    fun onStop() {
        mCurAdvertImpl?.onStop()
    }

    fun onPause() {
        mCurAdvertImpl?.onPause()
    }

    fun onResume() {
        mCurAdvertImpl?.onResume()
    }

    fun onDestroy() {
        mCurAdvertImpl?.onDestroy()
    }


    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mCurAdvertImpl?.onActivityResult(requestCode, resultCode, data)
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?) {
        // Unlike the other lifecycle calls, permission results go to every registered adapter in
        // slot mode.
        if(passiveMode) {
            mCurAdvertImpl?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }else{
            mAdImpl.forEach() {
                it.value.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

}
