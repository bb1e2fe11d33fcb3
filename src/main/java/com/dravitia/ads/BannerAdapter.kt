/*
 * Covers a banner's whole lifecycle: create it from a JSON style, restyle it, toggle visibility,
 * load per request, apply refresh settings, and destroy it.
 */
package com.dravitia.ads

import com.alibaba.fastjson.JSONObject

interface BannerAdapter {
    fun setBannerListener()
    fun setRefresh(refresh: RefreshSettings)
    fun createBanner(style: JSONObject)
    fun setBannerStyle(style: JSONObject?)
    fun setBannerAdvertVisibility(visibility: BannerVisibility)
    fun loadBanner(request: AdRequest)
    fun destroyBanner()
}
