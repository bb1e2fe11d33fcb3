/*
 * Singleton holding mutable ad settings; every field starts empty, false or null until assigned.
 */
package com.dravitia.gleesdk.apiwrapper.ttadv2

import android.app.Activity

object MTTAdConfigV2 {
    val TAG = "gleeAd:TTAvert"

    var mActivity: Activity? = null
    var mAppid: String = ""
    var mIsDebug: Boolean = false
    var mBannderADPlacementId: String = ""
    var mFullscreenVideoADPlacementId: String = ""
    var mSlotIds: List<String>? = null

}
