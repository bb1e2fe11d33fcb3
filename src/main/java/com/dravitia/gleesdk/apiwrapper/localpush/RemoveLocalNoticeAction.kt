/*
 * Bridge handler that cancels one notice by the "identifier" string in the request, the same field
 * AddLocalNoticesAction keys notices by. It replies with an empty JSON object, and a missing key
 * passes null to NotificationUtil.cancelNotifyMsg.
 */
package com.dravitia.gleesdk.apiwrapper.localpush

import com.alibaba.fastjson.JSONObject
import org.cocos2dx.lib.Cocos2dxHelper

object RemoveLocalNoticeAction : (JSONObject, (JSONObject) -> Unit) -> Unit {
    override fun invoke(data: JSONObject, callback: (JSONObject) -> Unit) {
        handle(data, callback)
    }


    fun handle(data: JSONObject, callback: (JSONObject) -> Unit) {
        val activity = Cocos2dxHelper.getActivity()
        val identifier = data.getString("identifier")
        NotificationUtil.cancelNotifyMsg(activity, identifier)

        callback(JSONObject())
    }
}
