package com.parse;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Parse push service: it keeps the activity a push would open, and no push arrives.
 */
public class PushService {

	static Class<? extends Activity> defaultPushCallback;

	public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
		defaultPushCallback = cls;
	}
}
