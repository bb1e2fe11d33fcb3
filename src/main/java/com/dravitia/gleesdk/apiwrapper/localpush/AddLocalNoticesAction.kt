/*
 * Turns a bridge request carrying a "notices" JSON array into NotifyObject entries, each keyed by
 * its identifier. It hands all of them to NotificationUtil.notifyByAlarm in one call and then
 * answers with an empty JSON object. Each entry gets the app icon and the current Cocos2dx
 * activity's class.
 */
package com.dravitia.gleesdk.apiwrapper.localpush

import com.alibaba.fastjson.JSONObject
import org.cocos2dx.lib.Cocos2dxHelper
import java.util.HashMap

/**
 * Implements the function type so the object itself can be passed to BridgeAPI.registerAction;
 * invoke only forwards to handle.
 */
object AddLocalNoticesAction: (JSONObject, (JSONObject) -> Unit) -> Unit {
    override fun invoke(data: JSONObject, callback: (JSONObject) -> Unit){
        handle(data, callback)
    }


    fun handle(data: JSONObject, callback: (JSONObject) -> Unit) {
        // This time is read once, so every notice in a request shares the same base. For example,
        // an interval of 60000 fires 60 s after this call, and a missing interval (getLongValue
        // gives 0) fires at once.
        val now = System.currentTimeMillis()
        val activity = Cocos2dxHelper.getActivity()

        val notifyList = HashMap<String, NotifyObject>()
        val notices = data.getJSONArray("notices")
        for (item in notices) {
            // Each array element must be a JSON object, or this cast fails.
            val notice = item as JSONObject
            // Notices that share an identifier overwrite each other in the map, and the last one
            // wins. This includes all notices that lack an identifier and fall back to "0".
            val identifier: String = notice.getString("identifier") ?: "0"
            val title: String = notice.getString("title") ?: ""
            val subtitle: String = notice.getString("subtitle") ?: ""
            val content: String = notice.getString("content") ?: ""
            val interval: Long = notice.getLongValue("interval")
            val repeat: String? = notice.getString("repeat")  //暂不支持重复
            val badge: String? = notice.getString("badge")  //暂不支持计数
            val userInfo: String = notice.getString("userInfo") ?: "{}"
            val soundName: String? = notice.getString("soundName")  //暂不支持自定义音效
            val ticker: String = notice.getString("ticker") ?: ""
            val enableSoundTip: Boolean = notice.getBoolean("enableSoundTip") ?: true
            val enableVibrateTip: Boolean = notice.getBoolean("enableVibrateTip") ?: false
            val enableLightTip: Boolean = notice.getBoolean("enableLightTip") ?: false
            val isBigText: Boolean = notice.getBoolean("isBigText") ?: false
            // getIntValue gives 0 for a missing key, so an absent or zero stage becomes the
            // BACKGROUND mask.
            var availableStage: Int = notice.getIntValue("availableStage")
            if (availableStage == 0) {
                availableStage = NotifyObject.AvailableStage.BACKGROUND.mask
            }

            val no = NotifyObject()
            no.identifier = identifier
            no.title = title
            no.ticker = ticker
            no.subText = subtitle
            no.content = content
            no.param = userInfo
            no.firstTime = interval + now
            no.icon = activity.applicationInfo.icon
            no.activityClass = activity.javaClass
            no.enableSoundTip = enableSoundTip
            no.enableVibrateTip = enableVibrateTip
            no.enableLightTip = enableLightTip
            no.availableStage = availableStage
            no.isBigText = isBigText

            notifyList[identifier] = no

        }


        NotificationUtil.notifyByAlarm(activity, notifyList)

        val ret = JSONObject()
        callback(ret)
    }
}
