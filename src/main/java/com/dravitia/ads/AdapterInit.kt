/*
 * Sets up an adapter with an activity, optional refresh settings and an event listener.
 */
package com.dravitia.ads

import android.app.Activity

interface AdapterInit {
    fun getTAG(): String
    fun init(activity: Activity, settings: RefreshSettings? = null)
    fun setAdverEventsHandler(handler: AdEventListener)
}
