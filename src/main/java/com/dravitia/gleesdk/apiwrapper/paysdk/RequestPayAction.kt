/*
 * Handles the bridge's requestPay action by reading the order fields from the parameter object,
 * logging the request to AppsFlyerSDK, building a WeChat PayReq and sending it through
 * WechatPay.mMsgApi. It then installs two per-request hooks in WechatPay: a statistics callback,
 * and a done callback that wraps the bridge callback. Through these, later WechatPay.onResp,
 * onPaySuccess, onPayFailed and onResume calls reach this caller. When WeChat is not installed or
 * the request fails checkArgs, it reports failure at once through WechatPay.onPayFailed, which
 * fires the done callback it has just installed and so answers cb.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk

import android.util.Log
import android.view.Gravity
import com.alibaba.fastjson.JSONObject
import com.dravitia.gleesdk.AppsFlyerSDK
import com.dravitia.core.PayResult
import com.dravitia.gleesdk.apiwrapper.login.WechatLogin
import com.tencent.mm.opensdk.modelpay.PayReq
import org.cocos2dx.lib.Cocos2dxHelper
import android.widget.Toast

internal class RequestPayAction : (JSONObject, (JSONObject) -> Unit) -> Unit {
    override fun invoke(p1: JSONObject, p2: (JSONObject) -> Unit) {
        requestPay(p1, p2)
    }

    private fun requestPay(param: JSONObject, cb: (JSONObject) -> Unit) {
        // Missing string fields become empty strings, and fastjson's getDoubleValue and
        // getIntValue return 0 for missing numbers, so no field read here yields null.
        val sku = param.getString("sku") ?: ""
        val price = param.getDoubleValue("price")
        val count = param.getIntValue("count")
        val currency = param.getString("currency") ?: ""
        val partnerId = param.getString("partnerId") ?: ""
        val prepayId = param.getString("prepayId") ?: ""
        val packageValue = param.getString("packageValue") ?: ""
        val nonceStr = param.getString("nonceStr") ?: ""
        val timeStamp = param.getString("timestamp") ?: ""
        val sign = param.getString("paySign") ?: ""
        Thread(object : Runnable {
            override fun run() {
                try {
                    // A logging failure is caught and only written to the log, so it never stops
                    // the payment request below.
                    AppsFlyerSDK.logRequestPay(sku, price, count, currency)
                } catch (e: Exception) {
                    Log.e("paywrapper", "统计支付日志异常")
                }
            }
        }).run()
        val req = PayReq()
        req.appId = WechatPay.mAppId
        req.partnerId = partnerId
        req.prepayId = prepayId
        req.nonceStr = nonceStr
        req.timeStamp = timeStamp
        req.packageValue = packageValue
        req.sign = sign

        WechatPay.mMsgApi.sendReq(req)
        // Both hooks replace any left from an earlier request. The done hook must be set before
        // the checks below so that onPayFailed can reach cb.
        WechatPay.mPayResultStatisticCallback = RequestPayStatCallback(sku, price, count, currency)
        WechatPay.mPayDoneCallback = RequestPayDoneCallback(cb)
        if (!WechatPay.mMsgApi.isWXAppInstalled) {
            val errMsg = "微信未安装"
            WechatPay.onPayFailed(666667, PayResult.DEPENDENCE_APP_NOT_INSTALLED, errMsg)
            if (!WechatLogin.sWXapi.isWXAppInstalled) {
                Toast.makeText(Cocos2dxHelper.getActivity(), "请先登录微信客户端~", Toast.LENGTH_SHORT).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                    show()
                }
            }
        } else if (!req.checkArgs()) {
            val errMsg = "无效的支付参数"
            WechatPay.onPayFailed(666668, PayResult.INVALID_PARAMS, errMsg)
            if (!WechatLogin.sWXapi.isWXAppInstalled) {
                Toast.makeText(Cocos2dxHelper.getActivity(), "无效的支付参数", Toast.LENGTH_SHORT).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                    show()
                }
            }
        }
    }
}
