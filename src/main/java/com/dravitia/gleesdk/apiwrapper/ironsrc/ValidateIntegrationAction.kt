/*
 * Bridge action that runs the IronSource integration check on the UI thread and then replies with
 * an empty string. It ignores the request JSON.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.integration.IntegrationHelper
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

internal object ValidateIntegrationAction : GleeBridgeAction {
  override fun logic(json: String?, callback: GleeBridgeCallback?) {
    val activity = Cocos2dxHelper.getActivity()
    activity.runOnUiThread {
      // The check's findings go only to the log, and the reply carries none of them.
      IntegrationHelper.validateIntegration(activity)
      BridgeAPI.doCallback(callback!!, "")
    }
  }
}
