/*
 * Describes an ad request: placement id, a debug flag defaulting to false, and extra JSON.
 */
package com.dravitia.ads

import com.alibaba.fastjson.JSONObject

open class AdRequest(val placementId: String?, val debug: Boolean = false, val extra: JSONObject = JSONObject())
