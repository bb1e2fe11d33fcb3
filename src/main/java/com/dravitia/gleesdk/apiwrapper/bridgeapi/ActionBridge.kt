/*
 * Wraps a lambda as a GleeBridgeAction that parses the input text as JSON and runs the lambda on
 * the activity's UI thread.
 */
package com.dravitia.gleesdk.apiwrapper.bridgeapi

import com.alibaba.fastjson.JSONObject
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridgeAction
import org.cocos2dx.lib.GleeBridgeCallback

/**
 * @class registerAction用のクラス.
 */
internal class ActionBridge(private val action : (JSONObject, (JSONObject) -> Unit) -> Unit) : GleeBridgeAction {

    override fun logic(input: String?, callback: GleeBridgeCallback) {
        Cocos2dxHelper.getActivity().runOnUiThread {
            val json = JSONObject.parseObject(input)
            // The lambda may reply later; each reply is turned into JSON text and queued back to
            // the GL thread through BridgeAPI.doCallback.
            action(json) { ret: JSONObject ->
                val s = JSONObject.toJSONString(ret)
                BridgeAPI.doCallback(callback, s)
            }
        }
    }
}
