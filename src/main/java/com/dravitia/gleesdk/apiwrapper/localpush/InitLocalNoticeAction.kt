/*
 * Bridge handler for initialization that ignores its input and answers at once with an empty JSON
 * object; no setup happens here.
 */
package com.dravitia.gleesdk.apiwrapper.localpush

import com.alibaba.fastjson.JSONObject

object InitLocalNoticeAction: (JSONObject, (JSONObject) -> Unit) -> Unit {
    override fun invoke(data: JSONObject, callback: (JSONObject) -> Unit){
        handle(data,callback)
    }



    fun handle(data: JSONObject, callback: (JSONObject) -> Unit) {
        callback(JSONObject())
    }
}
