package com.lanmeren.rainy;

import static com.lanmeren.rainy.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmeren.rainy.data.DataProvider;
import com.lanmeren.rainy.model.PresetBO;
import com.lanmeren.rainy.model.SoundBO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Jobs 17 to 22: the store against the content server in stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	Context context = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	DataProvider dataProvider = new DataProvider(context);
	HomeActivity home;

	@Before
	public void start() throws Exception {
		serveContent();
		// A launch count of 5 keeps this start away from the first and tenth launches, which
		// StartTest ties to the guide and the rate prompt.
		prefs.edit().putString(context.getString(R.string.pref_content_server), "http://127.0.0.1:8000")
				.putInt(context.getString(R.string.pref_app_launch_number), 5).commit();
		home = startApp();
	}

	/**
	 * Reads the balance straight from preferences, which is where purchases and task rewards write
	 * it.
	 */
	int coins() {
		return prefs.getInt(context.getString(R.string.pref_user_coin), 0);
	}

	/**
	 * Tapping the board's store button is how StoreActivity is opened; follow returns the activity
	 * the board asked for.
	 */
	StoreActivity openStore() {
		home.findViewById(R.id.ibtnStore).performClick();
		return follow(home, StoreActivity.class);
	}

	ListView storeList(StoreActivity store, int page, int listId) throws Exception {
		((ViewPager) store.findViewById(R.id.storePager)).setCurrentItem(page);
		idle();
		// FragmentPagerAdapter tags each page fragment "android:switcher:" plus the pager id and
		// the position, so the fragment is found by that tag. The test then waits until its list
		// has an adapter.
		final ListView list = (ListView) store.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.storePager + ":" + page).getView().findViewById(listId);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	View row(ListView list, int position) {
		// getView with a null convertView builds a fresh row bound to that position, so clicks go
		// to that row's listeners rather than to a view on screen.
		return list.getAdapter().getView(position, null, list);
	}

	@After
	public void finish() throws Exception {
		finishDownloads();
	}

	@Test
	public void withoutNetworkTheStoreDoesNotOpen() {
		// A null active network means no connection, so tapping Store shows the no-network alert
		// and starts no activity.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		home.findViewById(R.id.ibtnStore).performClick();
		assertEquals(context.getString(R.string.info_nonetwork),
				shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void storeStopsTheSoundsAndShowsTabsAndBalance() {
		// A sound is playing when the store opens; opening it empties mpList and finishes the
		// board.
		openBoard(home);
		tapSound(home, 0);
		StoreActivity store = openStore();
		assertTrue(home.mpList.isEmpty());
		assertTrue(home.isFinishing());
		ViewPager pager = (ViewPager) store.findViewById(R.id.storePager);
		assertEquals("SOUNDS", pager.getAdapter().getPageTitle(0));
		assertEquals("PRESET", pager.getAdapter().getPageTitle(1));
		assertEquals(0, pager.getCurrentItem());
		// The balance shows the 500 coins that a first launch stores.
		assertEquals("500", ((TextView) store.findViewById(R.id.tvUserCoin)).getText().toString());

		store.onBackPressed();
		assertTrue(store.isFinishing());
		// Once the store is destroyed, no receiver for download completion remains, so its
		// download-complete listener does not outlive it.
		destroy(store);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
		HomeActivity back = follow(store, HomeActivity.class);
		// Going back starts a new HomeActivity whose board has four pages, which is what 30 sounds
		// in pages of nine need.
		assertEquals(4, back.listGridSoundsFragment.size());
	}

	@Test
	public void soundsTabListsTheFeedAndPreviewsLocalFileOrAddress() throws Exception {
		// Putting sound 34 in the database first makes the last of the four feed entries read as
		// stored, while Gentle Rain, id 31, does not.
		SoundBO owned = new SoundBO();
		owned.set_s_id(34);
		dataProvider.addSound(context, owned);
		StoreActivity store = openStore();
		ListView list = storeList(store, 0, R.id.listviewStoreSounds);
		assertEquals(4, list.getAdapter().getCount());
		SoundBO gentleRain = (SoundBO) list.getAdapter().getItem(0);
		assertEquals(31, gentleRain.get_s_id());
		assertEquals(0, gentleRain.get_s_stored());
		assertEquals(1, ((SoundBO) list.getAdapter().getItem(3)).get_s_stored());

		StoreSoundsFragment sounds = (StoreSoundsFragment) store.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.storePager + ":0");
		// The stream takes 2 s to get ready; the screen does not wait for it.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 2000));
		row(list, 1).findViewById(R.id.rlPlayPreview).performClick();
		String address = "http://127.0.0.1:8000/files/snd_32.ogg";
		MediaPlayer streamed = sounds.mediaPlayer;
		// With no local file for sound 32, the preview streams the sound from its address on the
		// server.
		assertEquals(DataSource.toDataSource(context, Uri.parse(address)), shadowOf(streamed).getDataSource());
		assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(streamed).getState());
		idleFor(2);
		assertTrue(streamed.isPlaying());

		// An empty file at the download path makes the next preview play that file instead of the
		// address. The earlier streaming player is released and reaches END.
		writeDownloaded(32);
		row(list, 1).findViewById(R.id.rlPlayPreview).performClick();
		assertNotEquals(DataSource.toDataSource(context, Uri.parse(address)), shadowOf(sounds.mediaPlayer).getDataSource());
		assertTrue(sounds.mediaPlayer.isPlaying());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(streamed).getState());
	}

	File writeDownloaded(int s_id) throws Exception {
		// Downloaded sounds are kept under .sys_rainy/rs22a09 in external storage, each named rs
		// followed by its sound id; the file is written empty.
		File file = new File(Environment.getExternalStorageDirectory(), ".sys_rainy/rs22a09/rs" + s_id);
		file.getParentFile().mkdirs();
		new FileOutputStream(file).close();
		return file;
	}

	@Test
	public void buyingASoundDownloadsItAndAddsItToTheBoard() throws Exception {
		StoreActivity store = openStore();
		ListView list = storeList(store, 0, R.id.listviewStoreSounds);
		// Buying sound 32 in row 1 takes 150 coins, so 500 becomes 350 both in preferences and on
		// the balance label.
		row(list, 1).findViewById(R.id.rlDownloadSound).performClick();
		assertEquals(350, coins());
		assertEquals("350", ((TextView) store.findViewById(R.id.tvUserCoin)).getText().toString());

		// The device's part: DownloadManager fetches the file and broadcasts its completion.
		DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		// The request id is not handed to the test, so ids from 0 up to 10 are tried until one has
		// a request.
		long id = 0;
		while (shadowOf(downloads).getRequest(id) == null && id < 10) {
			id++;
		}
		DownloadManager.Request request = shadowOf(downloads).getRequest(id);
		// The destination ends in the same path that writeDownloaded uses for sound 32.
		assertTrue(shadowOf(request).getDestination().getPath().endsWith(".sys_rainy/rs22a09/rs32"));
		// DownloadManager fetches nothing here, so the test writes the file, marks the request
		// successful and broadcasts completion with its id, which is what the store reacts to.
		writeDownloaded(32);
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		store.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		idle();
		List<SoundBO> stored = dataProvider.getAllSoundsData();
		// The bought sound becomes the 31st row, and its store row now reads as stored.
		assertEquals(31, stored.size());
		assertEquals(32, stored.get(30).get_s_id());
		assertEquals(1, ((SoundBO) list.getAdapter().getItem(1)).get_s_stored());

		store.onBackPressed();
		HomeActivity board = follow(store, HomeActivity.class);
		openBoard(board);
		((ViewPager) board.findViewById(R.id.pagerView)).setCurrentItem(3);
		tapSound(board, 3);
		assertEquals(List.of(32), board.soundsPlaying);
	}

	@Test
	public void tooFewCoinsTakeNothingAndOpenTheDailyTasks() throws Exception {
		prefs.edit().putInt(context.getString(R.string.pref_user_coin), 100).commit();
		StoreActivity store = openStore();
		ListView list = storeList(store, 0, R.id.listviewStoreSounds);
		// Row 2 costs more than 100 coins, so a toast appears, nothing is taken and no download is
		// requested. After idle, the daily tasks dialog fm_dailytask is showing.
		row(list, 2).findViewById(R.id.rlDownloadSound).performClick();
		assertEquals("You have no coin", ShadowToast.getTextOfLatestToast());
		assertEquals(100, coins());
		DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(0, shadowOf(downloads).getRequestCount());
		idle();
		assertNotNull(store.getFragmentManager().findFragmentByTag("fm_dailytask"));
	}

	@Test
	public void buyingAPresetStoresItForTheLoadDialog() throws Exception {
		// Storing preset 101 first makes the feed's first preset read as stored. Buying row 1 then
		// costs 80 coins, taking 500 to 420, and adds a second preset.
		PresetBO owned = new PresetBO();
		owned.set_pre_id(101);
		owned.set_pre_sounds("1");
		owned.set_pre_svols("5");
		dataProvider.saveSoundsPreset(context, owned);
		StoreActivity store = openStore();
		ListView list = storeList(store, 1, R.id.listviewStorePresets);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(1, ((PresetBO) list.getAdapter().getItem(0)).get_pre_stored());
		assertEquals(0, ((PresetBO) list.getAdapter().getItem(1)).get_pre_stored());

		row(list, 1).findViewById(R.id.imgDownloadPreset).performClick();
		assertEquals(420, coins());
		assertEquals(2, dataProvider.getAllPresetsData().size());

		store.onBackPressed();
		HomeActivity board = follow(store, HomeActivity.class);
		openBoard(board);
		board.findViewById(R.id.ibtnLoad).performClick();
		idle();
		Dialog load = ((DialogFragment) board.getFragmentManager().findFragmentByTag("fm_load")).getDialog();
		ListView presets = (ListView) load.findViewById(R.id.listviewPresets);
		assertEquals("Seaside", ((PresetBO) presets.getAdapter().getItem(1)).get_pre_name());
		// Tapping the bought preset's name in the load dialog plays its sounds 6, 17 and 4 in that
		// order.
		row(presets, 1).findViewById(R.id.tvPresetName).performClick();
		assertEquals(List.of(6, 17, 4), board.soundsPlaying);
	}

	@Test
	public void dailyTasksOfferTheOpenOnesAndCreditTheirCoins() throws Exception {
		// With coins at 0 and the using-app flag set, the dialog lists seven tasks. Tapping the
		// first one, rating, credits 100 coins, sets the rate flag and closes the dialog.
		prefs.edit().putInt(context.getString(R.string.pref_user_coin), 0)
				.putBoolean(context.getString(R.string.pref_is_get_coin_for_using_app), true).commit();
		StoreActivity store = openStore();
		ListView tasks = openTasks(store);
		assertEquals(7, tasks.getAdapter().getCount());
		row(tasks, 0).findViewById(R.id.btnGetTask).performClick(); // rate the app, 100 coins
		assertEquals(100, coins());
		assertEquals("100", ((TextView) store.findViewById(R.id.tvUserCoin)).getText().toString());
		assertTrue(prefs.getBoolean(context.getString(R.string.pref_is_get_coin_for_rate_app), false));
		idle();
		assertNull(store.getFragmentManager().findFragmentByTag("fm_dailytask"));

		prefs.edit().putInt(context.getString(R.string.pref_user_coin), 0).commit();
		store = openStoreAgain(store);
		tasks = openTasks(store);
		// Once the rate reward has been taken, the list drops to six entries.
		assertEquals(6, tasks.getAdapter().getCount());
		// The premium membership task in row 5 credits no coins and leaves the premium flag false.
		row(tasks, 5).findViewById(R.id.btnGetTask).performClick(); // premium membership
		assertEquals(0, coins());
		assertFalse(prefs.getBoolean(context.getString(R.string.pref_is_premium_membership), true));
	}

	/**
	 * Goes back to the board and reopens the store, updating home so that openStore taps the new
	 * board's button.
	 */
	StoreActivity openStoreAgain(StoreActivity store) {
		store.onBackPressed();
		home = follow(store, HomeActivity.class);
		return openStore();
	}

	ListView openTasks(StoreActivity store) throws Exception {
		ListView list = storeList(store, 0, R.id.listviewStoreSounds);
		// Row 3's buy falls short of the balance here, so tapping it opens fm_dailytask. Its task
		// list gets an adapter only later, which is why the helper waits.
		row(list, 3).findViewById(R.id.rlDownloadSound).performClick();
		idle();
		Dialog dialog = ((DialogFragment) store.getFragmentManager().findFragmentByTag("fm_dailytask")).getDialog();
		final ListView tasks = (ListView) dialog.findViewById(R.id.listviewDailyTask);
		waitFor(() -> tasks.getAdapter() != null);
		return tasks;
	}
}
