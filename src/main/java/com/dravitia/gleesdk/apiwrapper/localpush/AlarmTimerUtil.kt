package com.dravitia.gleesdk.apiwrapper.localpush

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import java.io.Serializable
import java.util.HashMap

object AlarmTimerUtil {

    /**
     * 设定Service的启动时间,每个不同Action可以设置不同时间
     * @param context 上下文
     * @param timerId 定时器的ID,取消定时器时候需要
     * @param time 触发时间(毫秒时间戳)
     * @param action 可以用来区分不同定时器的action
     * @param map 参数
     */
    fun setAlarmTimer(context: Context, timerId:Int, time:Long, action:String, map:HashMap<String, Serializable>) {
        val sIntent = Intent(context, AlarmService::class.java)
        //可以根据action来设置定时器
        sIntent.action = action
        for (key in map.keys) {
            sIntent.putExtra(key, map[key])
        }
        // The PendingIntent is matched by timerId plus action; extras do not count, so
        // FLAG_UPDATE_CURRENT puts this notice's extras in place of an earlier one's.
        // cancelAlarmTimer must rebuild it with the same pair.
        val pIntent = PendingIntent.getService(context, timerId, sIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val alarm = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // time is epoch milliseconds, as RTC_WAKEUP expects. Each branch uses the most exact alarm
        // its API level offers. Below 19, set() may be delivered late.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //Android 6.0 以上在Doze模式下也要触发
            alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pIntent)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val clockInfo = AlarmManager.AlarmClockInfo(time, pIntent)
            alarm.setAlarmClock(clockInfo, pIntent)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarm.setExact(AlarmManager.RTC_WAKEUP, time, pIntent)
        } else {
            alarm.set(AlarmManager.RTC_WAKEUP, time, pIntent)
        }
    }

    /**
     * 取消定时器
     * @param context 上下文
     * @param action 用来区分不同定时器的action
     * @param timerId 定时器的ID
     */
    fun cancelAlarmTimer(context: Context,action:String, timerId:Int) {
        val sIntent = Intent(context, AlarmService::class.java)
        //可以根据action来区分相应的定时器
        sIntent.action = action
        // Matches the alarm set with this timerId and action, so the extras can be left out here.
        val pIntent = PendingIntent.getService(context, timerId, sIntent, 0)
        val alarm = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarm.cancel(pIntent)
    }
}
