/*
 * Covers leaving the board, the interstitial ad and the rows of the navigation drawer. Before each
 * test the local content server is started and the launch count is set to 5. After each test the
 * feed downloads are left to finish so they cannot reach into the next test. Each test starts the
 * app through AppRunner, which expects MainActivity to open HomeActivity.
 */
package com.lanmeren.rainy;

import static com.lanmeren.rainy.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Jobs 14 to 16: leaving the board, ads, and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

	Context context = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

	@Before
	public void noGuide() throws Exception {
		serveContent();
		prefs.edit().putInt(context.getString(R.string.pref_app_launch_number), 5).commit();
	}

	String text(HomeActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	@After
	public void finish() throws Exception {
		// Downloads still running would otherwise post their results during the next test.
		finishDownloads();
	}

	@Test
	public void backAsksToExitAndCancelKeepsPlaying() {
		HomeActivity home = startApp();
		// Without the premium flag, an interstitial ad is created on start.
		assertNotNull(home.mInterstitialAd);
		openBoard(home);
		tapSound(home, 0);
		home.onBackPressed();
		AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Exit application", shadowOf(exit).getTitle().toString());
		// The negative button cancels: the dialog closes, the sound keeps looping and the activity
		// does not finish.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(exit.isShowing());
		assertTrue(home.mpList.get(0).isPlaying());
		assertFalse(home.isFinishing());
	}

	@Test
	public void premiumRequestsNoAdsAndCancelOnExitStillKeepsTheBoard() {
		// With the premium flag stored, no interstitial is created.
		prefs.edit().putInt(context.getString(R.string.pref_app_last_date_launch), 20000101)
				.putBoolean(context.getString(R.string.pref_is_premium_membership), true).commit();
		HomeActivity home = startApp();
		assertNull(home.mInterstitialAd);
		home.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(home.isFinishing());
	}

	@Test
	public void headerShowsGuestOrTheStoredUserAndTheButtonSignsOut() throws Exception {
		HomeActivity home = startApp();
		assertEquals("Guest", text(home, R.id.tvUserFullName));
		assertEquals("Sign in", text(home, R.id.btnSignout));

		prefs.edit().putString(context.getString(R.string.pref_user_fullname), "Ana Lee")
				.putString(context.getString(R.string.pref_user_email), "ana@mail.example")
				.putString(context.getString(R.string.pref_user_image_url), "http://127.0.0.1:8000/files/icon_32.png").commit();
		// The photo URL points at the local server. waitFor keeps idling the looper until
		// ImageLoader's background download has set a bitmap.
		final HomeActivity signedIn = startApp();
		assertEquals("Ana Lee", text(signedIn, R.id.tvUserFullName));
		assertEquals("Sign out", text(signedIn, R.id.btnSignout));
		final ImageView photo = (ImageView) signedIn.findViewById(R.id.imgUserPhoto);
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);

		signedIn.findViewById(R.id.btnSignout).performClick();
		// Signing out writes empty strings rather than removing the keys, which is why the null
		// default is never returned.
		assertEquals("", prefs.getString(context.getString(R.string.pref_user_email), null));
		assertEquals("", prefs.getString(context.getString(R.string.pref_user_fullname), null));
		assertTrue(signedIn.isFinishing());
		// Signing out finishes the board and starts MainActivity again.
		follow(signedIn, MainActivity.class);
	}

	void tapRow(HomeActivity home, int rowId) {
		// The drawer is opened and given a second to slide out, then the row is clicked. Every row
		// must leave the drawer closed afterwards.
		home.openDrawerLayout(true);
		idleFor(1);
		home.findViewById(rowId).performClick();
		idleFor(1);
		assertFalse(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(home.llLeftDrawer));
	}

	@Test
	public void drawerRowsDoTheirJobs() {
		HomeActivity home = startApp();
		tapRow(home, R.id.trMenuGetStart);
		// follow consumes the started guide, so the next check sees only what the later rows
		// start.
		follow(home, GetStartActivity.class);
		tapRow(home, R.id.trMenuCustomBoard);
		tapRow(home, R.id.trMenuHelp);
		// The custom board and help rows start no activity.
		assertNull(shadowOf(home).getNextStartedActivity());
		tapRow(home, R.id.trMenuBackgroundSetting);
		assertNotNull(home.getFragmentManager().findFragmentByTag("fm_setbg"));

		tapRow(home, R.id.trMenuAboutUs);
		AlertDialog about = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(context.getString(R.string.info_copyright), shadowOf(about).getMessage().toString());
		// Leaving the about dialog by its negative button starts an email chooser. Its inner
		// ACTION_SEND carries the support addresses and the mail subject.
		about.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals(Arrays.asList(context.getResources().getStringArray(R.array.emails_support_array)),
				Arrays.asList(email.getStringArrayExtra(Intent.EXTRA_EMAIL)));
		assertEquals(context.getString(R.string.mail_title), email.getStringExtra(Intent.EXTRA_SUBJECT));

		tapRow(home, R.id.trMenuStore);
		// The store row opens StoreActivity.
		follow(home, StoreActivity.class);
	}
}
