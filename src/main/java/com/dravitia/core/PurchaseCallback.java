/*
 * Delivers `findPurchase`'s result: the matched purchase as JSON, or a failure code.
 */
package com.dravitia.core;

import org.json.JSONObject;

	public interface PurchaseCallback {
		void onSuccess(JSONObject pinfo);
		void onFailed(int rcode);
	}
