/*
 * Joins the SDK reward-ad interaction listener with onSkippedVideo, so one object implements both.
 */
package com.dravitia.gleesdk.apiwrapper.ttadv2

import com.bytedance.sdk.openadsdk.TTRewardVideoAd

interface TTAdRewardVideoAdCompat : TTRewardVideoAd.RewardAdInteractionListener,
    TTAdRewardVideoAdCompatPart
