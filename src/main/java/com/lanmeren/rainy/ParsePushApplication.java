/*
 * Sets up crash reporting and the Parse push backend once, when the application process starts.
 * Any exception from these setup calls is caught and logged under Valid.TAG, so startup carries on
 * without them.
 */
package com.lanmeren.rainy;

import android.annotation.SuppressLint;
import android.app.Application;
import android.util.Log;

import com.lanmeren.rainy.utils.Valid;
import com.crashlytics.android.Crashlytics;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.PushService;

import io.fabric.sdk.android.Fabric;

public class ParsePushApplication extends Application {

	@SuppressLint("MissingSuperCall")
	@Override
	public void onCreate() {
		try
		{
			Fabric.with(this, new Crashlytics());
			// The Parse local datastore has to be enabled before Parse.initialize runs.
			Parse.enableLocalDatastore(this);
			Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
			// Push notifications opened without another target launch MainActivity.
			PushService.setDefaultPushCallback(this, MainActivity.class);
			// Saves the current installation in the background so this device can be reached by
			// pushes.
			ParseInstallation.getCurrentInstallation().saveInBackground();		
		}	
		catch(Exception ex)
		{
			Log.e(Valid.TAG, "EXCEPTION Msg: " + ex.getMessage());
			Log.e(Valid.TAG, "EXCEPTION: " + ex.toString());
		}
	}

}
