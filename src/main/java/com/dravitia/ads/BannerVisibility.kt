/*
 * Models a banner visibility state as a single read-only visible flag.
 */
package com.dravitia.ads

interface BannerVisibility {
    val visible: Boolean
}
