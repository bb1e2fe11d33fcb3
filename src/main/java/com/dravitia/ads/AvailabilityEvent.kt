/*
 * Wraps an ad availability flag, exposed as both available and isAvailable.
 */
package com.dravitia.ads

class AvailabilityEvent(val available: Boolean, private val source: String? = null) {
    val isAvailable: Boolean
        get() = available
}
