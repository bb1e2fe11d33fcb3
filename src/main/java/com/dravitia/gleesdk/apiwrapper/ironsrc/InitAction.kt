/*
 * Starts IronSource for a bridge request. On the UI thread it parses the request JSON and picks an
 * app key. It then initialises each ad unit the request enables, runs the integration check and a
 * Play services probe, and answers the caller with an empty string.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import android.util.Log
import com.alibaba.fastjson.JSON
import com.facebook.ads.AdSettings
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.google.android.gms.common.d_2
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSource.AD_UNIT
import com.ironsource.mediationsdk.integration.IntegrationHelper
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object InitAction : GleeBridgeAction {
  override fun logic(json: String?, callback: GleeBridgeCallback?) {
    Log.d("ironsrc", "ironsrc:IronSource.init")
    val activity = Cocos2dxHelper.getActivity()
    // The whole block runs on the UI thread, including the callback, so the caller gets its reply
    // only after this queued block has finished.
    activity.runOnUiThread {
      val request = JSON.parseObject(json)
      // A value from app metadata wins over the request's appKey. The request is read only when
      // the metadata lookup gives null.
      val appKey = BridgeAPI.getMetaValue("IRONSOURCE_ADVERTS_APPKEY") ?: request.getString("appKey")
      // The null check only logs. The unit setup below still runs with whatever appKey holds.
      if (appKey == null) {
        Log.e("ironsrc", "appKey is null")
      } else {
        Log.d("ironsrc", "appKey: $appKey")
      }
      val modules = request.getJSONObject("modules")
      // Each flag is read on its own, and a missing flag counts as false. So
      // {"REWARDED_VIDEO":true,"BANNER":true} makes two init calls, one per unit.
      if (modules.getBooleanValue("REWARDED_VIDEO")) {
        IronSource.init(activity, appKey, AD_UNIT.REWARDED_VIDEO)
      }
      if (modules.getBooleanValue("INTERSTITIAL")) {
        IronSource.init(activity, appKey, AD_UNIT.INTERSTITIAL)
      }
      if (modules.getBooleanValue("OFFERWALL")) {
        IronSource.init(activity, appKey, AD_UNIT.OFFERWALL)
      }
      if (modules.getBooleanValue("BANNER")) {
        IronSource.init(activity, appKey, AD_UNIT.BANNER)
      }
      AdSettings.addTestDevice("TEST_DEVICE_HASH");
      IntegrationHelper.validateIntegration(activity)
      val googlePlayAvailability = d_2.a().a(activity)
      // 0 means Google Play services are available
      if (googlePlayAvailability != 0) {
        Log.e("googleplay", String.format("google play service invalid, code: %d", googlePlayAvailability))
      } else {
        Log.d("googleplay", "googleplay valid")
      }
      BridgeAPI.doCallback(callback!!, "")
    }
  }
}
