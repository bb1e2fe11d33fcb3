/*
 * Schedules, posts and cancels local notifications keyed by a string identifier. Every alarm,
 * notification and tap intent for a notice uses identifier.hashCode() as its id, so the same
 * identifier always reaches the same alarm and notification when it is scheduled again or
 * cancelled. The set of scheduled identifiers lives in the "localpush" shared preferences, so
 * clearAllNotifyMsg can also reach notices scheduled by an earlier process.
 */
package com.dravitia.gleesdk.apiwrapper.localpush

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.dravitia.gleesdk.utils.ServiceUtils
import java.io.Serializable

/**
 * Local notices: one alarm per identifier starts AlarmService, which posts the notification. The
 * identifiers scheduled are kept so that all of them can be cleared.
 */
object NotificationUtil {
    private const val ACTION = "com.dravitia.gleesdk.LOCAL_NOTICE"
    private const val CHANNEL_ID = "localpush"
    private const val KEY_IDS = "identifiers"

    private fun prefs(context: Context) = context.getSharedPreferences("localpush", Context.MODE_PRIVATE)

    /**
     * Copies the stored set into a HashSet before any change, because the set SharedPreferences
     * returns must not be modified; a missing key gives an empty set.
     */
    private fun scheduledIds(context: Context) = HashSet(prefs(context).getStringSet(KEY_IDS, emptySet())!!)

    /**
     * Schedules each notice to start AlarmService at its firstTime. A notice added again under the
     * same identifier replaces the earlier alarm.
     */
    fun notifyByAlarm(context: Context, notices: Map<String, NotifyObject>) {
        val ids = scheduledIds(context)
        for (no in notices.values) {
            val extras = HashMap<String, Serializable>()
            // The notice travels as a Serializable under KEY_NOTIFY, converted by NotifyObject.to.
            extras["KEY_NOTIFY"] = NotifyObject.to(no)
            // A null firstTime means now, so that alarm is due at once.
            AlarmTimerUtil.setAlarmTimer(context, no.identifier.hashCode(), no.firstTime ?: System.currentTimeMillis(), ACTION, extras)
            ids.add(no.identifier)
        }
        // Written once after the loop; an empty map rewrites the same set unchanged.
        prefs(context).edit().putStringSet(KEY_IDS, ids).apply()
    }

    /**
     * Posts the notice, unless its availableStage excludes the stage the app is in now.
     */
    fun notifyByAlarmByReceiver(context: Context, no: NotifyObject) {
        // Foreground is judged by the notice's activityClass name, or by an empty name when it has
        // none.
        val foreground = ServiceUtils.isActivityForeground(context, no.activityClass?.name ?: "")
        val available = if (foreground) no.isAvailableForeground() else no.isAvailableBackground()
        if (!available) return

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // API 26 and later need a channel before posting; creating it again with the same id is
        // harmless, so it is done on every post.
        val builder = if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Local notices", NotificationManager.IMPORTANCE_DEFAULT))
            Notification.Builder(context, CHANNEL_ID)
        } else {
            Notification.Builder(context)
        }
        // Each enabled tip adds its flag, e.g. sound plus vibrate gives DEFAULT_SOUND |
        // DEFAULT_VIBRATE = 1 | 2 = 3.
        var defaults = 0
        if (no.enableSoundTip) defaults = defaults or Notification.DEFAULT_SOUND
        if (no.enableVibrateTip) defaults = defaults or Notification.DEFAULT_VIBRATE
        if (no.enableLightTip) defaults = defaults or Notification.DEFAULT_LIGHTS
        builder.setContentTitle(no.title)
            .setContentText(no.content)
            .setSubText(no.subText)
            .setTicker(no.ticker)
            .setSmallIcon(no.icon)
            .setDefaults(defaults)
            .setAutoCancel(true)
        if (no.isBigText) {
            builder.setStyle(Notification.BigTextStyle().bigText(no.content))
        }
        no.activityClass?.let {
            val tap = Intent(context, it).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The identifier's hash as request code, together with FLAG_UPDATE_CURRENT, keeps one
            // PendingIntent per notice and refreshes its extras.
            builder.setContentIntent(PendingIntent.getActivity(context, no.identifier.hashCode(), tap, PendingIntent.FLAG_UPDATE_CURRENT))
        }
        // Uses the same id as the alarm, so a repeated notice replaces its earlier notification
        // and cancelNotifyMsg can remove it.
        manager.notify(no.identifier.hashCode(), builder.build())
    }

    /**
     * Cancels the notice's alarm and removes its notification.
     */
    fun cancelNotifyMsg(context: Context, identifier: String?) {
        // A null identifier changes nothing.
        if (identifier == null) return
        AlarmTimerUtil.cancelAlarmTimer(context, ACTION, identifier.hashCode())
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(identifier.hashCode())
        val ids = scheduledIds(context)
        ids.remove(identifier)
        prefs(context).edit().putStringSet(KEY_IDS, ids).apply()
    }

    fun clearAllNotifyMsg(context: Context) {
        // scheduledIds returns a copy, so cancelNotifyMsg can rewrite the stored set while this
        // loop is still running.
        for (identifier in scheduledIds(context)) {
            cancelNotifyMsg(context, identifier)
        }
    }
}
