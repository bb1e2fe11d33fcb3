/*
 * Receives intents from WeChat, lets the API parse them, and finishes itself either way. onCreate
 * and onNewIntent both feed the intent to handle, and an intent the API does not accept finishes
 * the activity at once. Only pay responses are forwarded, with a null errStr passed on as empty.
 */
package com.dravitia.gleesdk.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dravitia.gleesdk.apiwrapper.paysdk.WechatPay
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * The WeChat app answers a pay request here; the result goes to WechatPay.onResp.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest intent.
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        if (!WechatPay.mMsgApi.handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WechatPay.onResp(resp.errCode, resp.errStr ?: "")
        }
        finish()
    }
}
