/*
 * Declares onSkippedVideo on its own, so TTAdRewardVideoAdCompat can add it to the SDK listener.
 */
package com.dravitia.gleesdk.apiwrapper.ttadv2

interface TTAdRewardVideoAdCompatPart {

    fun onSkippedVideo()
}
