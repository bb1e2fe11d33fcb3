/*
 * Declares hooks for Android activity lifecycle steps plus permission and activity-result
 * callbacks; the interface itself sets no call order.
 */
package com.dravitia.ads

import android.content.Intent

interface ActivityLifecycle {
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun onCreate()
    fun onResume()
    fun onPause()
    fun onStart()
    fun onStop()
    fun onDestroy()
}
