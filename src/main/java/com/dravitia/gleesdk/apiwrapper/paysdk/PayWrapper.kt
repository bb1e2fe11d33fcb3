/*
 * Routes bridge payment requests to a PayInterface registered under the request's payWay, or to
 * GleeCore's own requestPay when none is registered, and passes consume and item-query requests
 * straight to GleeCore. requestPay stores two closures in this object's shared fields, and a later
 * onPayResult call reaches the bridge callback through mPayResultCallback. Only one request's
 * closures are held at a time, so a new requestPay replaces any still pending. registerActions
 * must run before the bridge can dispatch these actions.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.dravitia.core.ConsumeCallback
import com.dravitia.core.GleeCore
import com.dravitia.core.PayCallback
import com.dravitia.core.PayResult
import com.dravitia.core.PurchaseCallback
import com.dravitia.gleesdk.AppsFlyerSDK
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.json.JSONObject as OrgJSONObject

object PayWrapper {
    /**
     * Keyed by the exact payWay string from the bridge; registering a key again replaces the
     * earlier entry.
     */
    val payInterfaceMap = mutableMapOf<String, PayInterface>()

    /**
     * Null means no request is waiting; otherwise it is set per request and clears itself once the
     * expected results have arrived.
     */
    var mPayResultCallback: ((JSONObject) -> Unit)? = null
    /**
     * Logs the purchase with AppsFlyer, then answers the bridge with the original request data
     * instead of a result object.
     */
    var mUploadPayResultCallback: ((Boolean) -> Unit)? = null

    // Number of pay results still expected before the callbacks are cleared (AliPay expects two)
    var doCallbackTimes = 0

    fun registerPay(payWay: String, pay: PayInterface) {
        payInterfaceMap[payWay] = pay
    }

    fun registerActions() {
        BridgeAPI.registerAction("paywrapper:requestPay") { data: JSONObject, callback: (JSONObject) -> Unit ->
            val payWay = data.getString("payWay")

            val sku = data.getString("sku")
            val price = data.getDoubleValue("price")
            val count = data.getIntValue("count")
            val currency = data.getString("currency")

            if (payWay.equals("AliPay")) {
                PayWrapper.doCallbackTimes = 2
            }

            // The closure captures this request's callback, so clearing the field inside it does
            // not stop the current call. For AliPay the first result leaves the count at 1 and
            // keeps both fields, and the second brings it to 0 and clears both. Other channels
            // clear only this field, on the first result.
            PayWrapper.mPayResultCallback = { ret ->
                if (payWay.equals("AliPay")) {
                    PayWrapper.doCallbackTimes--
                    if (PayWrapper.doCallbackTimes <= 0) {
                        PayWrapper.mPayResultCallback = null
                        PayWrapper.mUploadPayResultCallback = null
                    }
                } else {
                    PayWrapper.mPayResultCallback = null
                }
                callback(ret)
            }
            PayWrapper.mUploadPayResultCallback = { success ->
                AppsFlyerSDK.logPurchased(sku, price, price, count, currency, "wechatpay", success)
                callback.invoke(data)
            }

            // Runs on its own thread so it does not delay dispatch; a failure is only logged.
            Thread {
                try {
                    AppsFlyerSDK.logRequestPay(sku, price, count, currency)
                } catch (e: Exception) {
                    Log.e("paywrapper", "统计支付日志异常")
                }
            }.start()

            val pi = PayWrapper.payInterfaceMap[payWay]
            if (pi != null) {
                pi.pay(data)
            } else {
                GleeCore.getInstance().requestPay(sku, object  :PayCallback {
                    override fun onPaySuccess(responseCode: Int, data: String) {
                        val result = JSONObject()
                        result["code"] = PayResult.PAY_SUCCESS.ordinal

                        // purchaseData is itself a JSON string and is parsed again to lift
                        // purchaseToken to the top level: purchaseData "{\"purchaseToken\":\"t\"}"
                        // gives data.purchaseToken "t" beside the original fields and
                        // responseCode.
                        val dataobj = JSONObject.parse(data) as JSONObject
                        val purchasedata = JSONObject.parse(dataobj.getString("purchaseData")) as JSONObject
                        dataobj["purchaseToken"] = purchasedata.getString("purchaseToken")
                        dataobj["responseCode"] = responseCode

                        result["data"] = dataobj

                        result["message"] = null

                        callback(result)

                        AppsFlyerSDK.logPurchased(sku, price, price, count, currency, "unknown", true)
                    }

                    override fun onPayFailed(responseCode: Int, errCode: PayResult, errMsg: String) {
                        val result = JSONObject()
                        result["code"] = errCode.ordinal

                        val data = JSONObject()
                        data["responseCode"] = responseCode

                        result["data"] = data
                        result["message"] = errMsg

                        callback(result)

                        AppsFlyerSDK.logPurchased(sku, price, price, count, currency, "unknown", false)
                    }
                })
            }
        }
        BridgeAPI.registerAction("paywrapper:consumePurchase") { data: JSONObject, callback: (JSONObject) -> Unit ->
            val purchaseToken = data.getString("purchaseToken")
            // Success and failure both send only GleeCore's code, so the caller tells them apart
            // by its value.
            GleeCore.getInstance().consumePurchase(purchaseToken, object : ConsumeCallback {
                override fun onSuccess(code: Int) {
                    val result = JSONObject()
                    result["code"] = code
                    callback(result)
                }

                override fun onFailed(code: Int) {
                    val result = JSONObject()
                    result["code"] = code
                    callback(result)
                }
            })
        }
        BridgeAPI.registerAction("paywrapper:queryItemInfo") { data: JSONObject, callback: (JSONObject) -> Unit ->
            val sku = data.getString("sku")
            GleeCore.getInstance().queryItemInfo(sku, null, object : PurchaseCallback {
                override fun onSuccess(result: OrgJSONObject) {
                    val ret = JSONObject()
                    val purchaseReceipt = JSONObject()

                    ret["code"] = 0

                    purchaseReceipt["productId"] = result.getString("productId")
                    purchaseReceipt["purchaseToken"] = result.getString("purchaseToken")
                    purchaseReceipt["purchaseData"] = result.getString("INAPP_PURCHASE_DATA")
                    purchaseReceipt["dataSignature"] = result.getString("INAPP_DATA_SIGNATURE")

                    ret["data"] = purchaseReceipt

                    callback(ret)
                }

                override fun onFailed(code: Int) {
                    val ret = JSONObject()

                    // Every failure code from GleeCore becomes -1.
                    ret["code"] = -1

                    callback(ret)
                }
            })
        }
    }

    /**
     * Does nothing when no request is pending; otherwise sends code 0 on success and -1 on failure.
     */
    fun onPayResult(success: Boolean) {
        if (mPayResultCallback != null) {
            Log.d("PayWrapper", "onPayResult")
            val result = JSONObject()
            result["code"] = if (success) 0 else -1

            // The field was read before the call, so the call finishes even if the closure sets it
            // to null while it runs.
            mPayResultCallback!!(result)
        }
    }
}
