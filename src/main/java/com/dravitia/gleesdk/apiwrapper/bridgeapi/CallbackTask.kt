/*
 * Runnable that hands a reply string to a bridge callback; BridgeAPI.doCallback queues it onto the
 * GL thread.
 */
package com.dravitia.gleesdk.apiwrapper.bridgeapi

import org.cocos2dx.lib.GleeBridgeCallback

/**
 * @class Callback側に回すTask.
 */
internal class CallbackTask(
        private val callback: GleeBridgeCallback,
        private val data: String
    ) :Runnable {
        override fun run() {
            callback.callback(data)
        }

    }
