/*
 * Payment-done handler that ignores its arguments and only clears WechatPay.mPayDoneCallback,
 * making later onPaySuccess and onPayFailed calls do nothing.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk

import com.alibaba.fastjson.JSONObject

internal class ClearDoneCallback : (JSONObject, Boolean) -> Unit {
    override fun invoke(p1: JSONObject, p2: Boolean) {
        clearDoneCallback(p1, p2)
    }

    private fun clearDoneCallback(data: JSONObject, result: Boolean) {
        WechatPay.mPayDoneCallback = null
    }
}
