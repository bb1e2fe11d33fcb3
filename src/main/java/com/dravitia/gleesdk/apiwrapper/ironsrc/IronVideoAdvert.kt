/*
 * Binds four ironsrc:-prefixed action names to the rewarded-video action objects in this package,
 * so that a bridge call by name reaches that object's logic.
 */
package com.dravitia.gleesdk.apiwrapper.ironsrc

import org.cocos2dx.lib.GleeBridge

object IronVideoAdvert {

    /**
     * Nothing in this object calls this itself, and none of the four names is registered until it
     * runs.
     */
    fun registerActions() {
        GleeBridge.registerAction("ironsrc:IronSource.setRewardedVideoListener", SetRewardedVideoListenerAction) //注册监听
        GleeBridge.registerAction("ironsrc:IronSource.isRewardedVideoAvailable", IsRewardedVideoAvailableAction)
        GleeBridge.registerAction("ironsrc:IronSource.loadRewardVideoAd", LoadRewardedVideoAdAction)
        GleeBridge.registerAction("ironsrc:IronSource.showRewardedVideo", ShowRewardedVideoAction)
    }
}
