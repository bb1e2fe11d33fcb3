/*
 * Bridge action that switches IronSource adapter debugging on or off from the request's "debug"
 * flag on the UI thread, then replies with an empty string.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import com.alibaba.fastjson.JSON
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.IronSource
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object SetAdaptersDebugAction : GleeBridgeAction {
  override fun logic(json: String?, callback: GleeBridgeCallback?) {
    val activity = Cocos2dxHelper.getActivity()
    activity.runOnUiThread {
      val options = JSON.parseObject(json)
      // A missing "debug" key reads as false, which turns debugging off.
      IronSource.setAdaptersDebug(options.getBooleanValue("debug"))
      BridgeAPI.doCallback(callback!!, "")
    }
  }
}
