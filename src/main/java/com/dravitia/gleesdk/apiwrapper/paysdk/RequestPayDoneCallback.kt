/*
 * Wraps a bridge callback as WechatPay's one-shot done handler: it clears mPayDoneCallback first,
 * then forwards the result JSON to that callback.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk

import com.alibaba.fastjson.JSONObject

internal class RequestPayDoneCallback(private val cb: (JSONObject) -> Unit) : (JSONObject, Boolean) -> Unit {
    override fun invoke(p1: JSONObject, p2: Boolean) {
        completeDone(p1, p2)
    }

    private fun completeDone(data: JSONObject, result: Boolean) {
        WechatPay.mPayDoneCallback = null
        cb(data)
    }

}
