/*
 * Runs the splash screen. It applies the saved background colour, plays a looping frame animation,
 * counts launches and refreshes the daily coin-task flags, then after a fixed delay opens
 * HomeActivity and finishes itself. All of this state lives in default shared preferences, which
 * setupNewDaily, the launch counter and later screens read and write. The delayed start is posted
 * on a Handler that onDestroy clears, and the ad SDK is initialised here and paused and resumed
 * along with the activity.
 */
package com.lanmeren.rainy;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vungle.publisher.VunglePub;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainActivity extends Activity {

	ImageView imgRainy;
	RelativeLayout rlMain;
	/**
	 * Splash duration in milliseconds before HomeActivity is started.
	 */
	private long timeDelay = 2000;
	Handler handler;
	
	final VunglePub vunglePub = VunglePub.getInstance();
	
	SharedPreferences sharedPrefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// initialize the Publisher SDK
	    vunglePub.init(this, "YOUR_VUNGLE_APP_ID");
		
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Runs before any later screen reads the daily flags or the coin balance, so on a first
		// launch they are written first.
		setupNewDaily();
		
		rlMain = (RelativeLayout) findViewById(R.id.rlMain);
		imgRainy = (ImageView) findViewById(R.id.imgRainy);
		
		int normalbackgroundColorCode = getResources().getColor(R.color.bgcn19);
		
		if (sharedPrefs.contains(getString(R.string.pref_background_normal_color))) {
			normalbackgroundColorCode = sharedPrefs.getInt(getString(R.string.pref_background_normal_color), getResources().getColor(R.color.bgcn19));
        }
		
		rlMain.setBackgroundColor(normalbackgroundColorCode);
		
		// Frames are named in a string array and resolved to drawables by name. Each frame shows
		// for 100 ms and the loop repeats.
		startFrameAnimation(getResources().getStringArray(R.array.icon_gif_rainy),imgRainy, 100);
		
		int appLaunchNumber = 0;
		// A missing key counts as zero launches, so the first launch stores 1.
		if (sharedPrefs.contains(getString(R.string.pref_app_launch_number))) {
			appLaunchNumber = sharedPrefs.getInt(getString(R.string.pref_app_launch_number), 0);
        }
        appLaunchNumber = appLaunchNumber + 1;
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(getString(R.string.pref_app_launch_number), appLaunchNumber);
    	// commit writes synchronously, so the count is saved before the splash can be left.
    	editor.commit();
		
		// delay welcome Splash screen
        final Intent intent = new Intent(this, HomeActivity.class);
        handler = new Handler();
        handler.postDelayed(new Runnable() {
			public void run() {
				startActivity(intent);
				MainActivity.this.finish();
				// Called right after startActivity and finish to replace the default transition
				// with the bottom-in, top-out pair.
				MainActivity.this.overridePendingTransition(
						R.anim.bottom_in,
						R.anim.top_out
						);
			}
		}, timeDelay);
	}
	
	@Override
	public void onBackPressed() {
		finish();
		// onDestroy removes the delayed runnable, so HomeActivity does not open. Ending the
		// process also ends the app at once.
		System.exit(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A splash that is recreated posts its own start, so this one's is dropped.
		handler.removeCallbacksAndMessages(null);
	}
	
	private void startFrameAnimation(String[] imgsName, ImageView imgView, int iTimeEachFrame) {
    	AnimationDrawable animation  = new AnimationDrawable();
        for (String imgName : imgsName) {
            animation.addFrame(getDrawable(imgName), iTimeEachFrame);
        }
        animation.setOneShot(false);
        imgView.setImageDrawable(animation);
        imgView.setVisibility(View.VISIBLE);
        animation.start();
    }
	
	public Drawable getDrawable(String name){
		
        // Looks up a drawable by name in this app's package. getIdentifier returns 0 for an
        // unknown name, and getDrawable then throws Resources.NotFoundException.
        int resourceId = getResources().getIdentifier(name, "drawable", getApplicationContext().getPackageName());

        return getResources().getDrawable(resourceId);
	}
	
	void setupNewDaily() {
		
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// Formats today as an eight-digit yyyyMMdd number in the device's time zone, so a change
		// of calendar day, not 24 hours elapsed, marks a new day.
		int todayDate = Integer.valueOf(sdf.format(c.getTime()));
		
		// On the first launch ever, seeds the stored date, a starting balance of 500 coins and
		// every task flag as not done.
		if (!(sharedPrefs.contains(getString(R.string.pref_app_last_date_launch)))) {
    		
			SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt(getString(R.string.pref_app_last_date_launch), todayDate);
            editor.putInt(getString(R.string.pref_user_coin), 500);
            editor.putBoolean(getString(R.string.pref_is_get_coin_for_using_app), false);
            editor.putBoolean(getString(R.string.pref_is_get_coin_for_rate_app), false);
            editor.putBoolean(getString(R.string.pref_is_get_coin_for_connect_fb), false);
            editor.putBoolean(getString(R.string.pref_is_get_coin_for_share_app), false);
            editor.putBoolean(getString(R.string.pref_is_get_coin_for_invite_friends), false);
            editor.putBoolean(getString(R.string.pref_is_get_coin_for_download_some_apps), false);
            editor.putBoolean(getString(R.string.pref_is_premium_membership), false);
        	editor.commit();
        	
    	} else {
    		
    		int lastDateLaunch = sharedPrefs.getInt(getString(R.string.pref_app_last_date_launch), 0);
    		// On a later day only the using, sharing, inviting and downloading flags are cleared.
    		// The rate, connect and premium flags keep their values, so those tasks stay hidden
    		// once done.
    		if (todayDate != lastDateLaunch) {
    			
    			SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putInt(getString(R.string.pref_app_last_date_launch), todayDate);
                editor.putBoolean(getString(R.string.pref_is_get_coin_for_using_app), false);
                editor.putBoolean(getString(R.string.pref_is_get_coin_for_share_app), false);
                editor.putBoolean(getString(R.string.pref_is_get_coin_for_invite_friends), false);
                editor.putBoolean(getString(R.string.pref_is_get_coin_for_download_some_apps), false);
        		editor.commit();
        		
    		}
    	}
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    // call onPause to pause the SDK as well
	    vunglePub.onPause();
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    // call onResume to continue the SDK
	    vunglePub.onResume();
	}
}
