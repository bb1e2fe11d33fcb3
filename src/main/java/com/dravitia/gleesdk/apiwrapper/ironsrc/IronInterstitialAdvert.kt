/*
 * Registers bridge actions that let script code set listeners for IronSource interstitials, load
 * them, check whether one is ready, and show one. SDK listener callbacks become bridge events
 * named "ironsrc:<method>", and each carries a JSON string with "method" and "params". The params
 * are an empty object, except for the two failure callbacks, where the error is converted to JSON.
 * Events reach the script side only after the setInterstitialListener action has run, because that
 * action installs the listeners.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.InterstitialListener
import com.ironsource.mediationsdk.sdk.RewardedInterstitialListener
import org.cocos2dx.lib.Cocos2dxHelper

object IronInterstitialAdvert {
  fun registerActions() {
    // Sets the rewarded-interstitial listener and the plain interstitial listener in one call.
    // Running the action again passes new listener objects to the same setters.
    BridgeAPI.registerAction("ironsrc:IronSource.setInterstitialListener") { requestData, callback ->
      val activity = Cocos2dxHelper.getActivity()
      IronSource.setRewardedInterstitialListener(object : RewardedInterstitialListener {
        override fun onInterstitialAdRewarded() {
          val msg = JSONObject()
          msg["method"] = "onInterstitialAdRewarded"
          msg["params"] = JSONObject()
          BridgeAPI.emit("ironsrc:onInterstitialAdRewarded", msg.toJSONString())
        }
      })
      IronSource.setInterstitialListener(object : InterstitialListener {
        /**
         * Invoked when the interstitial ad fails to load.
         * @param error - An object which represents the reason of loading failure.
         */
        override fun onInterstitialAdLoadFailed(error: IronSourceError?) {
          val msg = JSONObject()
          msg["method"] = "onInterstitialAdLoadFailed"
          // JSON.toJSON builds the params from the error's getters. A null error leaves params
          // null, which fastjson's default serialisation drops from the emitted string.
          msg["params"] = JSON.toJSON(error)
          BridgeAPI.emit("ironsrc:onInterstitialAdLoadFailed", msg.toJSONString())        }

        /**
         * Invoked when the Interstitial Ad closes and the user goes back to the application screen.
         */
        override fun onInterstitialAdClosed() {
          val msg = JSONObject()
          msg["method"] = "onInterstitialAdClosed"
          msg["params"] = JSONObject()
          BridgeAPI.emit("ironsrc:onInterstitialAdClosed", msg.toJSONString())
        }

        /**
         * Invoked when the ad fails to show.
         * @param error - An object which represents the reason of showing failure.
         */
        override fun onInterstitialAdShowFailed(error: IronSourceError?) {
          val msg = JSONObject()
          msg["method"] = "onInterstitialAdShowFailed"
          // Same conversion as the load failure: a null error means no params key in the emitted
          // message.
          msg["params"] = JSON.toJSON(error)
          BridgeAPI.emit("ironsrc:onInterstitialAdShowFailed", msg.toJSONString())        }

        /**
         * Invoked when the end user clicked on the interstitial ad.
         */
        override fun onInterstitialAdClicked() {
          val msg = JSONObject()
          msg["method"] = "onInterstitialAdClicked"
          msg["params"] = JSONObject()
          BridgeAPI.emit("ironsrc:onInterstitialAdClicked", msg.toJSONString())
        }

        override fun onInterstitialAdReady() {
          val msg = JSONObject()
          msg["method"] = "onInterstitialAdReady"
          msg["params"] = JSONObject()
          BridgeAPI.emit("ironsrc:onInterstitialAdReady", msg.toJSONString())
        }

        override fun onInterstitialAdOpened() {
          val msg = JSONObject()
          msg["method"] = "onInterstitialAdOpened"
          msg["params"] = JSONObject()
          BridgeAPI.emit("ironsrc:onInterstitialAdOpened", msg.toJSONString())
        }

        override fun onInterstitialAdShowSucceeded() {
          val msg = JSONObject()
          msg["method"] = "onInterstitialAdShowSucceeded"
          msg["params"] = JSONObject()
          BridgeAPI.emit("ironsrc:onInterstitialAdShowSucceeded", msg.toJSONString())
        }
      })
      // The reply goes out right after the listeners are set, before any ad event has occurred.
      callback(JSONObject())
    }

    BridgeAPI.registerAction("ironsrc:IronSource.loadInterstitial") { requestData, callback ->
      IronSource.loadInterstitial()
      // The caller is answered at once. The load result arrives later as an onInterstitialAdReady
      // or onInterstitialAdLoadFailed event.
      callback(JSONObject())
    }

    BridgeAPI.registerAction("ironsrc:IronSource.isInterstitialReady") { requestData, callback ->
      val available = IronSource.isInterstitialReady()
      // Replies with {"available":true} or {"available":false} from the SDK's readiness check at
      // call time.
      callback(JSONObject().apply {
        put("available", available)
      })
    }

    BridgeAPI.registerAction("ironsrc:IronSource.showInterstitial") { requestData, callback ->
      Log.d("ironsrc", "ironsrc:IronSource.showInterstitial")
      // A request without placementName gives null here.
      val placementName = requestData.getString("placementName")
      // An unknown or absent placement falls back to showInterstitial(null). For example,
      // "level_end" with no placement info is shown with null instead of the name.
      if (IronSource.getInterstitialPlacementInfo(placementName) != null) {
        IronSource.showInterstitial(placementName)
      } else {
        IronSource.showInterstitial(null)
      }
      // The caller is answered without waiting, and the show result arrives through the listener
      // events.
      callback(JSONObject())
    }
  }
}
