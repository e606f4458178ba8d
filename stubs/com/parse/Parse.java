package com.parse;

import android.content.Context;

/**
 * Stand-in for the Parse SDK entry point. No served version of Parse has
 * PushService.setDefaultPushCallback, and there is no push server here, so it does nothing.
 */
public class Parse {

	public static void enableLocalDatastore(Context context) {
	}

	public static void initialize(Context context, String applicationId, String clientKey) {
	}
}
