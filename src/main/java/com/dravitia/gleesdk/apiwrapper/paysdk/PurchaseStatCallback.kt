/*
 * One-shot hook set by WechatPay.pay: given the success flag, it removes itself from WechatPay,
 * then reports the captured sku, price, count and currency to AppsFlyerSDK.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk

import com.dravitia.gleesdk.AppsFlyerSDK

internal class PurchaseStatCallback(private val sku: String, private val price: Double, private val count: Int, private val currency: String) :
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        reportPurchase(p1)
    }

    private fun reportPurchase(result: Boolean) {
        WechatPay.mPayResultStatisticCallback = null
        AppsFlyerSDK.logPurchased(sku, price, price, count, currency, "wechatpay", result)
    }

}
