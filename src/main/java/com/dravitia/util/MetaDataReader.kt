/*
 * Reads a string from the app's manifest metadata under a fixed key prefix, returning null if the
 * lookup fails for any reason.
 */
package com.dravitia.util

import android.app.Activity
import android.content.pm.PackageManager

object MetaDataReader {
    fun getMetaData(activity: Activity, key: String): String? {
        var result: String? = null
        // Any lookup error, including a missing metaData bundle or an unknown package, is caught
        // and printed, leaving result null.
        try {
            val info = activity.packageManager.getApplicationInfo(
                activity.packageName, PackageManager.GET_META_DATA
            )
            val appBundle = info.metaData
            // Keys are prefixed, so passing "X" reads com.dravitia.gleesdk.GleeActivity.X.
            result = appBundle.getString("com.dravitia.gleesdk.GleeActivity." + key)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
