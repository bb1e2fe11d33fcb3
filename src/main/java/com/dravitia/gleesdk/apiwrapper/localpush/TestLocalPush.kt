/*
 * Provides manual test hooks that run on the current Cocos2dx activity. They start and stop
 * DeamonServiceA through DeamonService, and schedule two local notifications through
 * NotificationUtil.notifyByAlarm.
 */
package com.dravitia.gleesdk.apiwrapper.localpush

import com.dravitia.gleesdk.apiwrapper.deamonservices.DeamonService
import com.dravitia.gleesdk.apiwrapper.deamonservices.DeamonServiceA
import org.cocos2dx.lib.Cocos2dxHelper
import java.text.SimpleDateFormat
import java.util.Date

object TestLocalPush {
    fun deamon() {
        DeamonService.startThisService(Cocos2dxHelper.getActivity(), DeamonServiceA::class.java)
    }
    fun test1() {
        val activity = Cocos2dxHelper.getActivity()
        val nowDate = System.currentTimeMillis()
        // Delays in milliseconds from now; each one yields one notification, firing 2 s and 10 s
        // later.
        val times = longArrayOf(2L * 1000L, 10 * 1000L)
        val dateFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
        var identifier = 1
        val dataList = HashMap<String, NotifyObject>()
        times.forEach { interval ->
            val timeMillis = nowDate + interval
            val date = Date(timeMillis)
            val notifyObj = NotifyObject()
            notifyObj.identifier = identifier.toString()
            notifyObj.title = "标题"
            notifyObj.subText = "理论提醒时间:${dateFormat.format(date)}"
            // identifier is incremented only here, after it was copied into notifyObj.identifier.
            // So the first pass gives id "1" with content "类型:1,2000", and the second gives id "2"
            // with content "类型:2,10000".
            notifyObj.content = "类型:${identifier++},$interval"
            notifyObj.param = ""
            notifyObj.firstTime = timeMillis
            notifyObj.icon = activity.applicationInfo.icon
            notifyObj.activityClass = activity.javaClass
            dataList[notifyObj.identifier] = notifyObj;
        }
        NotificationUtil.notifyByAlarm(activity, dataList);
    }
    fun destroy(){
        DeamonService.stopThisService(Cocos2dxHelper.getActivity(), DeamonServiceA::class.java);
    }
}
