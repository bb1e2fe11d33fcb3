/*
 * Bridge action that tells IronSource whether to track network state from the request's "track"
 * flag, then replies with an empty string once the UI-thread block has run.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import com.alibaba.fastjson.JSON
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.IronSource
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object TrackNetworkStateAction : GleeBridgeAction {
  override fun logic(json: String?, callback: GleeBridgeCallback?) {
    val activity = Cocos2dxHelper.getActivity()
    activity.runOnUiThread {
      // An absent "track" key reads as false, so tracking is disabled.
      val enable = JSON.parseObject(json).getBooleanValue("track")
      IronSource.shouldTrackNetworkState(activity, enable)
      BridgeAPI.doCallback(callback!!, "")
    }
  }
}
