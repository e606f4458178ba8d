package com.parse;

import android.content.Context;

/**
 * Stand-in for the Parse SDK entry point. No served version of Parse has
 * PushService.setDefaultPushCallback, and there is no push server here, so it only keeps the keys.
 */
public class Parse {

	static String applicationId;
	static String clientKey;

	public static void enableLocalDatastore(Context context) {
	}

	public static void initialize(Context context, String applicationId, String clientKey) {
		Parse.applicationId = applicationId;
		Parse.clientKey = clientKey;
	}
}
