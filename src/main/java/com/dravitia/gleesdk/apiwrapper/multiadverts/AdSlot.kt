/*
 * Mutable holder for one ad slot's platform, ids and priority.
 */
package com.dravitia.gleesdk.apiwrapper.multiadverts

class AdSlot(var adPlatform: String = "", var slotId: String = "", var appId: String = "", var adPriority: Int = 0) {

}
