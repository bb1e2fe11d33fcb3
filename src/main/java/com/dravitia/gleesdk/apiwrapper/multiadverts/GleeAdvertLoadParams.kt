/*
 * Passes a slot id, enabled flag and JSON extras straight to AdRequest; by default it is disabled
 * with empty extras.
 */
package com.dravitia.gleesdk.apiwrapper.multiadverts

import com.alibaba.fastjson.JSONObject
import com.dravitia.ads.AdRequest

class GleeAdvertLoadParams(slotId: String?, enabled: Boolean = false, extra: JSONObject = JSONObject()) : AdRequest(slotId, enabled, extra) {
}
