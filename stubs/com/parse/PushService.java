package com.parse;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Parse push service: no push arrives.
 */
public class PushService {

	public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
	}
}
