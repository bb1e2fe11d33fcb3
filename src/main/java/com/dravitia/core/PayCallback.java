/*
 * Receives `BillingManager` payment outcomes: success with a JSON string, failure with a
 * PayResult.
 */
package com.dravitia.core;

	public interface PayCallback{

		public abstract void onPaySuccess(int orderID, String payID);
		public abstract void onPayFailed(int orderID, PayResult payResult, String msg);
	}
