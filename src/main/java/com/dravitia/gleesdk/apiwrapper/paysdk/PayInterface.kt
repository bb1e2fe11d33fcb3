/*
 * Declares one operation that takes payment details as a JSON object.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk

import com.alibaba.fastjson.JSONObject

interface PayInterface {
    fun pay(payInfo: JSONObject)
}
