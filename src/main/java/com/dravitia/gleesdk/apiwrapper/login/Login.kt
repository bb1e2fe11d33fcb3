package com.dravitia.gleesdk.apiwrapper.login

import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.cocos2dx.lib.Cocos2dxHelper

object Login {
    /**
     * Creates the WeChat API with the app id from meta-data and keeps it in WechatLogin.
     */
    @JvmStatic
    fun init() {
        val appId = BridgeAPI.getMetaValue("WECHAT_APP_ID") ?: ""
        WechatLogin.sWXapi = WXAPIFactory.createWXAPI(Cocos2dxHelper.getActivity(), appId, true)
        WechatLogin.sWXapi.registerApp(appId)
    }
}
