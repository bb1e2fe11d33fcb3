/*
 * Carries whether a closed ad granted a reward, plus an optional placement.
 */
package com.dravitia.ads

class AdCloseInfo internal constructor(val rewarded: Boolean, val placement: String? = null) {
    val isRewarded: Boolean?
        get() = rewarded
}
