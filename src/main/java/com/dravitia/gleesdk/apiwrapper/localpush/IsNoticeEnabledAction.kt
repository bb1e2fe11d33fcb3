/*
 * Bridge handler that replies with {"enabled": true or false}, whether the app's notifications are
 * switched on in system settings. The value comes from LocalPushWrapper.isUserNotificationEnabled,
 * and the request data is ignored.
 */
package com.dravitia.gleesdk.apiwrapper.localpush

import com.alibaba.fastjson.JSONObject

object IsNoticeEnabledAction: (JSONObject, (JSONObject) -> Unit) -> Unit {
    override fun invoke(data: JSONObject, callback: (JSONObject) -> Unit){
        handle(data,callback)
    }

    fun handle(data: JSONObject, callback: (JSONObject) -> Unit) {
        val isEnabled = LocalPushWrapper.isUserNotificationEnabled()

        val ret = JSONObject()
        ret["enabled"] = isEnabled
        callback(ret)
    }
}
