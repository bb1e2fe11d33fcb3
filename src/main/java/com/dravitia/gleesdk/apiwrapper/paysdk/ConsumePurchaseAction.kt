/*
 * Bridge action for consume-purchase requests that ignores the parameter object and at once passes
 * a new empty JSONObject to the callback.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk

import com.alibaba.fastjson.JSONObject

internal class ConsumePurchaseAction : (JSONObject, (JSONObject) -> Unit) -> Unit {
    override fun invoke(p1: JSONObject, p2: (JSONObject) -> Unit) {
        consumePurchase(p1, p2)
    }

    private fun consumePurchase(param: JSONObject, cb: (JSONObject) -> Unit) {
        val rtn = JSONObject()
        cb(rtn)
    }

}
