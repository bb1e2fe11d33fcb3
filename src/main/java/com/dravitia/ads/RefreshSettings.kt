/*
 * Holds the read-only refresh options an adapter receives; every field is nullable.
 */
package com.dravitia.ads

interface RefreshSettings {
    val isAutoRefresh: Boolean?
    val timeout: Int?
    val placements: List<String>?
    val segment: String?
}
