/*
 * Drives MainActivity and HomeActivity from a fresh Robolectric app to check the first-launch and
 * daily state kept in default SharedPreferences, the splash delay, the three-page guide and the
 * rate dialog. Preference keys come from string resources through key, so the tests read the same
 * keys as the app. The splash is built with setup, so its preference writes can be checked
 * straight away. Time is then advanced in one-second steps to find when it moves on.
 */
package com.lanmeren.rainy;

import static com.lanmeren.rainy.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 to 3: the splash, the daily reset, the guide and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	Context context = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

	/**
	 * Resolves a string resource id to the preference key stored under that text.
	 */
	String key(int id) {
		return context.getString(id);
	}

	@Test
	public void firstLaunchShowsSplashStoresCoinsAndOpensHome() {
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(context.getResources().getColor(R.color.bgcn19),
				((ColorDrawable) splash.findViewById(R.id.rlMain).getBackground()).getColor());
		AnimationDrawable frames = (AnimationDrawable) ((ImageView) splash.findViewById(R.id.imgRainy)).getDrawable();
		assertEquals(3, frames.getNumberOfFrames());
		// A first launch stores 500 coins and a launch count of 1, and leaves the using-app coin
		// flag false.
		assertEquals(500, prefs.getInt(key(R.string.pref_user_coin), 0));
		assertEquals(1, prefs.getInt(key(R.string.pref_app_launch_number), 0));
		assertFalse(prefs.getBoolean(key(R.string.pref_is_get_coin_for_using_app), true));

		// After one second nothing has been started yet. After the second the splash has asked for
		// HomeActivity and is finishing, so its delay lies between one and two seconds.
		idleFor(1);
		assertNull(shadowOf(splash).getNextStartedActivity());
		idleFor(1);
		follow(splash, HomeActivity.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void newDayClearsOnlyTheDailyFlags() {
		// With an earlier last-launch date stored, the launch clears the using-app and share-app
		// flags but keeps the rate-app flag true. The balance stays at 42, so a new day neither
		// resets nor adds coins.
		prefs.edit().putInt(key(R.string.pref_app_last_date_launch), 20000101)
				.putInt(key(R.string.pref_user_coin), 42)
				.putBoolean(key(R.string.pref_is_get_coin_for_using_app), true)
				.putBoolean(key(R.string.pref_is_get_coin_for_share_app), true)
				.putBoolean(key(R.string.pref_is_get_coin_for_rate_app), true).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertFalse(prefs.getBoolean(key(R.string.pref_is_get_coin_for_using_app), true));
		assertFalse(prefs.getBoolean(key(R.string.pref_is_get_coin_for_share_app), true));
		assertTrue(prefs.getBoolean(key(R.string.pref_is_get_coin_for_rate_app), false));
		assertEquals(42, prefs.getInt(key(R.string.pref_user_coin), 0));
	}

	@Test
	public void firstLaunchOpensTheGuideWithThreePages() {
		HomeActivity home = startApp();
		// The first HomeActivity start asks for the guide. A second startApp in the same test asks
		// for nothing, so whatever marks the guide as seen lasts across starts.
		GetStartActivity guide = follow(home, GetStartActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pagerGetStart);
		assertEquals(3, pager.getAdapter().getCount());
		for (int page = 0; page < 3; page++) {
			// Each page is selected and idled so that its fragment has a view before its caption
			// is compared with strGuides at that index.
			pager.setCurrentItem(page);
			idle();
			TextView caption = (TextView) guide.listGetStartFragment.get(page).getView().findViewById(R.id.tvGuide);
			assertEquals(new GetStartFragment().strGuides[page], caption.getText().toString());
		}
		assertNotNull(guide.findViewById(R.id.pageIndicatorGetStart));

		// A later launch opens no guide.
		HomeActivity again = startApp();
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void tenthLaunchAsksForARatingAndRateOpensTheMarket() {
		// Storing 9 launches makes this start the tenth, which shows the fm_rate dialog.
		prefs.edit().putInt(key(R.string.pref_app_launch_number), 9).commit();
		HomeActivity home = startApp();
		DialogFragment rate = (DialogFragment) home.getFragmentManager().findFragmentByTag("fm_rate");
		assertNotNull(rate);

		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lanmeren.rainy"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new android.content.pm.ActivityInfo();
		store.activityInfo.packageName = "market";
		store.activityInfo.name = "Market";
		// A resolver is registered for the market details intent so that the package manager can
		// resolve it when Rate is tapped. The test then checks that the started intent carries the
		// same URI and that the dialog has been dismissed.
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(market, store);
		rate.getDialog().findViewById(R.id.btnRate).performClick();
		idle();
		assertEquals(market.getData(), shadowOf(home).getNextStartedActivity().getData());
		assertNull(home.getFragmentManager().findFragmentByTag("fm_rate"));
	}
}
