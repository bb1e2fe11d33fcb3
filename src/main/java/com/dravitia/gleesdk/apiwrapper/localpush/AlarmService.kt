/*
 * This service is what the PendingIntent built in AlarmTimerUtil starts. It reads the "KEY_NOTIFY"
 * extra, rebuilds a NotifyObject with NotifyObject.from and passes it to
 * NotificationUtil.notifyByAlarmByReceiver. A null intent, a missing or whitespace-only extra, or
 * an IOException or ClassNotFoundException while rebuilding ends the call quietly. The
 * superclass's start result is returned on every path.
 */
package com.dravitia.gleesdk.apiwrapper.localpush

import android.app.Service
import android.content.Intent
import android.os.IBinder
import java.io.IOException

/**
 * 处理通知类型提醒的Service
 */
class AlarmService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val re = super.onStartCommand(intent, flags, startId)
        if (intent == null)
            return re
        try {
            val str = intent.getStringExtra("KEY_NOTIFY")
            if (str == null || str.trim { it <= ' ' }.isEmpty())
                return re
            val no = NotifyObject.from(str)
            NotificationUtil.notifyByAlarmByReceiver(this, no)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        return re
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
