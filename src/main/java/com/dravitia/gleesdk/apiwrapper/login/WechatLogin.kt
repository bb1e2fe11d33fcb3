/*
 * Holds the WeChat API object that the login code shares.
 */
package com.dravitia.gleesdk.apiwrapper.login

import com.tencent.mm.opensdk.openapi.IWXAPI

object WechatLogin {
    /**
     * Set by Login.init.
     */
    lateinit var sWXapi: IWXAPI
}
