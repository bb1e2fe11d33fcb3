/*
 * Bridge handler that clears every local notice through NotificationUtil.clearAllNotifyMsg for the
 * current Cocos2dx activity, then answers with an empty JSON object; request data is ignored.
 */
package com.dravitia.gleesdk.apiwrapper.localpush

import com.alibaba.fastjson.JSONObject
import org.cocos2dx.lib.Cocos2dxHelper

object RemoveAllLocalNoticesAction : (JSONObject, (JSONObject) -> Unit) -> Unit {
    override fun invoke(data: JSONObject, callback: (JSONObject) -> Unit) {
        handle(data, callback)
    }


    fun handle(data: JSONObject, callback: (JSONObject) -> Unit) {
        val activity = Cocos2dxHelper.getActivity()
        NotificationUtil.clearAllNotifyMsg(activity)
        callback(JSONObject())
    }
}
