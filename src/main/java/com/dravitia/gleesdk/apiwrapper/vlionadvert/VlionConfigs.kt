/*
 * Shared ad settings: VlionModules.init writes the app id and slot ids, and each video advert
 * checks the app id before it loads.
 */
package com.dravitia.gleesdk.apiwrapper.vlionadvert

import android.app.Activity

object VlionConfigs {
    val TAG = "gleeAd:VLIONAdvert"
    var mAppid: String = ""
    var mSlotIds: List<String>? = null
    var mActivity: Activity? = null
    var mRewardVideoADPlacementId = ""
    var mBannderADPlacementId = ""
}
