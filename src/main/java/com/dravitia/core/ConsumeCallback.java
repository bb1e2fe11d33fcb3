/*
 * Reports the outcome of consuming a purchase, with its result code.
 */
package com.dravitia.core;

	public interface ConsumeCallback {
		void onSuccess(int rcode);
		void onFailed(int rcode);
	}
