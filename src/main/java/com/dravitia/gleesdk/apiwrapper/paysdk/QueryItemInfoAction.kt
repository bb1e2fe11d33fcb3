/*
 * Bridge action for item-info queries that ignores the parameter object and at once passes a new
 * empty JSONObject to the callback.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk

import com.alibaba.fastjson.JSONObject

internal class QueryItemInfoAction : (JSONObject, (JSONObject) -> Unit) -> Unit {
    override fun invoke(p1: JSONObject, p2: (JSONObject) -> Unit) {
        queryItemInfo(p1, p2)
    }

    private fun queryItemInfo(param: JSONObject, cb: (JSONObject) -> Unit) {
        val result = JSONObject()
        cb(result)
    }

}
