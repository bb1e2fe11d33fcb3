/*
 * Receives login status for a `GleeCore.LoginType`, either alone, with a message, or with token
 * and account details.
 */
package com.dravitia.core;

	public interface SdkCallback {
		void onStatus(GleeCore.LoginType type);
		
		void onStatusMessage(GleeCore.LoginType type, String msg);
	
		void onStatusDetails(GleeCore.LoginType loginType, String token, String type,
			String userId, String accountId, String userInfo);
	}
