/*
 * Entry point for the IronSource integration. When enabled is true, registerActions registers the
 * init and helper actions, initialises Audience Network and registers the video, banner and
 * interstitial actions. onPause and onResume forward to IronSource only when enabled is true.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import android.app.Activity
import com.facebook.ads.AudienceNetworkAds
import com.ironsource.mediationsdk.IronSource
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridge

object IronModules {
  /**
   * Must be set before registerActions runs. With false, registration and the pause and resume
   * forwarding do nothing.
   */
  var enabled: Boolean = false

  fun registerActions() {
    if (!enabled) return
    GleeBridge.registerAction("ironsrc:IronSource.init", InitAction)
    GleeBridge.registerAction("ironsrc:IronSource.shouldTrackNetworkState", TrackNetworkStateAction)
    GleeBridge.registerAction("ironsrc:IronSource.setAdaptersDebug", SetAdaptersDebugAction)
    GleeBridge.registerAction("ironsrc:IntegrationHelper.validateIntegration", ValidateIntegrationAction)
    AudienceNetworkAds.initialize(Cocos2dxHelper.getActivity())
    IronVideoAdvert.registerActions()
    IronBannerAdvert.registerActions()
    IronInterstitialAdvert.registerActions()
  }

  fun onPause(act: Activity) {
    if (enabled) {
      IronSource.onPause(act)
    }
  }

  fun onResume(act: Activity) {
    if (enabled) {
      IronSource.onResume(act)
    }
  }
}
