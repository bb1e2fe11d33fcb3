/*
 * Writes messages to logcat and, when asked, also shows them in a Toast; error toasts use the long
 * duration and debug toasts the short one.
 */
package com.dravitia.util

import android.app.Activity
import android.util.Log
import android.widget.Toast

object AdLogger {
    fun logError(activity: Activity?, tag: String, msg: String, showToast: Boolean = false) {
        Log.e(tag, msg)
        if (showToast) {
            // A null activity skips the toast, but the log line has already been written.
            activity?.apply {
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
            }
        }
    }

    fun logDebug(activity: Activity?, tag: String, msg: String, showToast: Boolean = false) {
        Log.d(tag, msg)
        if (showToast) {
            activity?.apply {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
