/*
 * Internal RefreshSettings holding refresh options; unless given, timeout defaults to 30000 and
 * both flags to false, while enabled and adUnit stay private.
 */
package com.dravitia.ads

internal class RefreshConfig(
        private val enabled: Boolean? = false,
        private val autoRefresh: Boolean? = false,
        private val adUnit: String? = null,
        override val timeout: Int? = 30000,
        override val placements: List<String>? = null,
        override val segment: String? = null) : RefreshSettings {
    override val isAutoRefresh: Boolean?
        get() = autoRefresh

}
