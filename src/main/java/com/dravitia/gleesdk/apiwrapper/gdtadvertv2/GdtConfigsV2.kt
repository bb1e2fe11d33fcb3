/*
 * Holds process-wide settings that GdtModulesV2.init fills and GdtBannerAdvertV2.createBanner
 * reads.
 */
package com.dravitia.gleesdk.apiwrapper.gdtadvertv2

import android.app.Activity

internal object GdtConfigsV2 {
    val TAG: String = "gleeAd:GDTAdvert";

    var mActivity: Activity? = null

    var mSlotIds: List<String>? = null

    var mAppid: String = ""

    var mRewardVideoADPlacementId: String = ""

    var mBannderADPlacementId: String = ""
}
