/*
 * Runnable that emits a named event and its data string through GleeBridge; BridgeAPI.emit queues
 * it on the GL thread.
 */
package com.dravitia.gleesdk.apiwrapper.bridgeapi

import org.cocos2dx.lib.GleeBridge

/**
 * @class Emit用のTask.
 */
internal class EmitTask(private val eventName: String,
               private val data: String): Runnable {
    override fun run() {
        GleeBridge.emit(eventName, data)
    }

}
