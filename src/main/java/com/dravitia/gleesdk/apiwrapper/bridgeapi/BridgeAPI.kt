package com.dravitia.gleesdk.apiwrapper.bridgeapi

import android.content.pm.PackageManager
import com.alibaba.fastjson.JSONObject
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.GleeBridge
import org.cocos2dx.lib.GleeBridgeCallback

object BridgeAPI {

    fun registerAction(name: String, action: (JSONObject, (JSONObject) -> Unit) -> Unit) {
        GleeBridge.registerAction(name, ActionBridge(action))
    }

    fun emit(eventName: String, data: String) {
        // Queues GleeBridge.emit for the GL thread, so this can be called from any thread, but the
        // event is delivered later, not right away.
        Cocos2dxHelper.runOnGLThread(EmitTask(eventName, data))
    }

    fun doCallback(callback: GleeBridgeCallback, data: String) {
        Cocos2dxHelper.runOnGLThread(CallbackTask(callback, data))
    }

    fun getMetaValue(key :String) : String? {
        val activity = Cocos2dxHelper.getActivity()
        return try {
            val info = activity.packageManager.getApplicationInfo(
                activity.packageName,
                PackageManager.GET_META_DATA
            )
            // Keys are prefixed: key "x" reads meta-data named com.dravitia.gleesdk.GleeActivity.x. If
            // metaData is null, this line throws and the method returns null.
            info.metaData.getString("com.dravitia.gleesdk.GleeActivity.$key")
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    fun getMetaValueAsInt(key: String): Int {
        val activity = Cocos2dxHelper.getActivity()

        try {
            val info = activity.packageManager.getApplicationInfo(
                activity.packageName,
                PackageManager.GET_META_DATA
            )
            // A plain number in the manifest is stored as an Integer, so the value is read as text
            // whatever its type. A missing or non-numeric value throws and falls through to -1, so
            // -1 also means not found.
            val value = info.metaData.get("com.dravitia.gleesdk.GleeActivity.$key")?.toString()
            return Integer.parseInt(value)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return -1
    }


}
