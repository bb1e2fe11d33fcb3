/*
 * Bridge handler that shows the notification-permission dialog when notifications are off. It
 * replies with an empty JSON object right away, before the user has chosen anything.
 */
package com.dravitia.gleesdk.apiwrapper.localpush

import com.alibaba.fastjson.JSONObject

object RequestNoticePermissionAction: (JSONObject, (JSONObject) -> Unit) -> Unit {
    override fun invoke(data: JSONObject, callback: (JSONObject) -> Unit){
        handle(data, callback)
    }


    fun handle(data: JSONObject, callback: (JSONObject) -> Unit) {
        LocalPushWrapper.checkUserNotificationEnable()
        callback(JSONObject())
    }
}
