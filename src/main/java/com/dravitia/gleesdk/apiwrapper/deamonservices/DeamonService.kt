package com.dravitia.gleesdk.apiwrapper.deamonservices

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/**
 * A service that keeps the process alive until stopped; the system restarts it if it is killed.
 */
open class DeamonService : Service() {
    companion object {
        fun startThisService(context: Context, cls: Class<out DeamonService>) {
            context.startService(Intent(context, cls))
        }

        fun stopThisService(context: Context, cls: Class<out DeamonService>) {
            context.stopService(Intent(context, cls))
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
