/*
 * Singleton that connects the game to the WeChat SDK for payments and holds the shared callback
 * slots. registerActions must run first, because init creates and registers the IWXAPI that pay
 * and RequestPayAction use. A payment fills two slots: a statistics hook that onResp feeds with
 * the success flag, and a done hook that onPaySuccess or onPayFailed feeds with a
 * code/data/message object. Each hook class in this package clears its own slot when it fires.
 * onResume reports an unknown-result failure through the same done hook.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk

import android.app.AlertDialog
import android.util.Log
import android.view.Gravity
import android.widget.Toast
import com.alibaba.fastjson.JSONObject
import com.dravitia.core.PayResult
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.dravitia.gleesdk.apiwrapper.login.WechatLogin
import com.dravitia.gleesdk.utils.ServiceUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.Cocos2dxHelper

object WechatPay : PayInterface {
    var TAG = "WechatPay"
    var enabled = false
    /**
     * Receives an object holding code, data.responseCode and message. While it is null,
     * onPaySuccess and onPayFailed do nothing.
     */
    var mPayDoneCallback: ((JSONObject, Boolean) -> Unit)? = null
    var mPayResultStatisticCallback: ((Boolean) -> Unit)? = null
    /**
     * Set in init. Reading either property before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mMsgApi: IWXAPI
    lateinit var mAppId: String

    fun registerActions() {
        init()
        BridgeAPI.registerAction("paywrapper:requestPay", RequestPayAction())
        BridgeAPI.registerAction("paywrapper:consumePurchase", ConsumePurchaseAction())
        BridgeAPI.registerAction("paywrapper:queryItemInfo", QueryItemInfoAction())
    }

    fun init() {
        // A missing meta value gives an empty app id, not null.
        mAppId = BridgeAPI.getMetaValue("WECHAT_APP_ID") ?: ""
        mMsgApi = WXAPIFactory.createWXAPI(Cocos2dxHelper.getActivity(), mAppId, true)
        mMsgApi.registerApp(mAppId)
    }

    /**
     * 调起微信支付进度等
     */
    override fun pay(data: JSONObject) {
        val sku = data.getString("sku") ?: ""
        val price = data.getDoubleValue("price")
        val count = data.getIntValue("count")
        val currency = data.getString("currency") ?: ""
        val partnerId = data.getString("partnerId") ?: ""
        val prepayId = data.getString("prepayId") ?: ""
        val packageValue = data.getString("packageValue") ?: ""
        val nonceStr = data.getString("nonceStr") ?: ""
        val timeStamp = data.getString("timestamp") ?: ""
        val sign = data.getString("paySign") ?: ""

        val req = PayReq()
        req.appId = mAppId
        req.partnerId = partnerId
        req.prepayId = prepayId
        req.nonceStr = nonceStr
        req.timeStamp = timeStamp
        req.packageValue = packageValue
        req.sign = sign

        mMsgApi.sendReq(req)
        // Unlike RequestPayAction, pay installs ClearDoneCallback, so no caller receives the done
        // result; outcomes reach PayWrapper.onPayResult instead.
        mPayResultStatisticCallback = PurchaseStatCallback(sku, price, count, currency)
        mPayDoneCallback = ClearDoneCallback()
        // Each failure branch first calls onPayFailed, which clears the done slot through
        // ClearDoneCallback, and then tells PayWrapper that the payment failed.
        if (!mMsgApi.isWXAppInstalled) {
            val errMsg = "微信未安装"
            onPayFailed(666667, PayResult.DEPENDENCE_APP_NOT_INSTALLED, errMsg)
            PayWrapper.onPayResult(false)
            if (!WechatLogin.sWXapi.isWXAppInstalled) {
                Toast.makeText(Cocos2dxHelper.getActivity(), "请先登录微信客户端~", Toast.LENGTH_SHORT).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                    show()
                }
            }
        } else if (!req.checkArgs()) {
            val errMsg = "无效的支付参数"
            onPayFailed(666668, PayResult.INVALID_PARAMS, errMsg)
            PayWrapper.onPayResult(false)
            if (!WechatLogin.sWXapi.isWXAppInstalled) {
                Toast.makeText(Cocos2dxHelper.getActivity(), "无效的支付参数", Toast.LENGTH_SHORT).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                    show()
                }
            }
        }
    }

    /**
     * 处理支付结果
     */
    fun onResp(errCode: Int, data: String) {
        // Statistics run before PayWrapper is told. Because the hook clears itself, a repeated
        // response is not logged twice unless a new payment has set the hook again.
        mPayResultStatisticCallback?.invoke(errCode == 0)
        if (errCode == 0) {//0是支付成功
            PayWrapper.onPayResult(true)
        } else {
            PayWrapper.onPayResult(false)
            val activity: Cocos2dxActivity = Cocos2dxHelper.getActivity()
            // The failure dialog appears only when ServiceUtils reports a debug build.
            if (ServiceUtils.isApkInDebug(activity)) {
                val builder = AlertDialog.Builder(Cocos2dxHelper.getActivity())
                builder.setTitle("提示")
                builder.setMessage("支付失败")
                builder.show()
            }
        }
    }

    /**
     * 支付调起成功情况
     */
    fun onPaySuccess(responseCode: Int, data: String) {
        val result = JSONObject().apply {
            // The code is the enum's ordinal, so reordering PayResult changes the numbers that
            // callers receive.
            put("code", PayResult.PAY_SUCCESS.ordinal)
            put("data", JSONObject().apply { put("responseCode", responseCode) })
            put("message", "调起微信支付成功")
        }
        mPayDoneCallback?.invoke(result, true)
    }

    /**
     * 支付调起失败情况
     */
    fun onPayFailed(responseCode: Int, errCode: PayResult, errMsg: String) {
        val data = JSONObject().apply {
            put("code", errCode.ordinal)
            put("data", JSONObject().apply { put("responseCode", responseCode) })
            put("message", errMsg)
        }
        // The false flag is passed on, although both done hooks in this package ignore it.
        mPayDoneCallback?.invoke(data, false)
    }

    /**
     * 支付界面关闭情况
     */
    fun onResume() {
        // If a done hook is still set, its caller receives PAY_RESULT_UNKNOWN with responseCode
        // 666669. A hook that has already fired has cleared itself and gets nothing here.
        // Exceptions thrown by the hook are only logged.
        try {
            val errCode = 666669
            val e = PayResult.PAY_RESULT_UNKNOWN
            val errMsg = "微信充值后台切回，实际充值结果未知"
            onPayFailed(errCode, e, errMsg)
        } catch (e: Exception) {
            Log.e(TAG, "原生充值回调失败", e)
        }
    }

}
