/*
 * Exercises the board's tools, each opened as a DialogFragment that HomeActivity shows under its
 * own tag: fm_save, fm_load, fm_mixer, fm_settime or fm_setbg. Results are read back through
 * DataProvider, the default shared preferences, the players in home.mpList and the colours of the
 * views' backgrounds. Each test starts with a fresh app and the board open. Timed behaviour, such
 * as the mixer's changes, the sleep timer and the colour fade, is moved forward by idling the main
 * looper for a set number of seconds.
 */
package com.lanmeren.rainy;

import static com.lanmeren.rainy.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.lanmeren.rainy.data.DataProvider;
import com.lanmeren.rainy.model.PresetBO;
import com.lanmeren.rainy.utils.Valid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Jobs 9 to 13: presets, the mixer, the sleep timer and the background colour. */
@RunWith(RobolectricTestRunner.class)
public class BoardToolsTest {

	Context context = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	DataProvider dataProvider = new DataProvider(context);
	HomeActivity home;

	@Before
	public void start() {
		home = startApp();
		openBoard(home);
	}

	/**
	 * The button is clicked, and the idle lets the fragment transaction commit so the tag can be
	 * found. A null means the button showed no dialog.
	 */
	Dialog openDialog(int buttonId, String tag) {
		home.findViewById(buttonId).performClick();
		idle();
		DialogFragment dialog = (DialogFragment) home.getFragmentManager().findFragmentByTag(tag);
		assertNotNull(tag, dialog);
		return dialog.getDialog();
	}

	/**
	 * The row is built fresh from the adapter instead of taken from the laid-out list, so its
	 * clicks reach the listeners set in getView.
	 */
	View row(Dialog dialog, int listId, int position) {
		ListView list = (ListView) dialog.findViewById(listId);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void savingStoresThePlayingSoundsOrSaysNoneIsPlaying() {
		home.findViewById(R.id.ibtnSave).performClick();
		// When nothing is playing, save only shows a toast and opens no dialog.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No sounds is playing"));
		assertNull(home.getFragmentManager().findFragmentByTag("fm_save"));

		tapSound(home, 0);
		tapSound(home, 4);
		Dialog save = openDialog(R.id.ibtnSave, "fm_save");
		((EditText) save.findViewById(R.id.txtSavePresetName)).setText("Evening");
		save.findViewById(R.id.btnSavePreset).performClick();
		List<PresetBO> presets = dataProvider.getAllPresetsData();
		assertEquals(1, presets.size());
		assertEquals("Evening", presets.get(0).get_pre_name());
		// Cells 0 and 4 are sound ids 1 and 5. Ids and volumes are stored comma-separated in play
		// order, and both sounds keep their untouched volume of 6.
		assertEquals("1,5", presets.get(0).get_pre_sounds());
		assertEquals("6,6", presets.get(0).get_pre_svols());
		assertEquals("Preset is saved successful as Evening", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loadingAPresetPlaysItsSoundsAndRemoveDeletesIt() {
		// The same preset is saved under ids 77 and 78, which gives the load dialog two rows.
		PresetBO preset = new PresetBO();
		preset.set_pre_id(77);
		preset.set_pre_name("Storm night");
		preset.set_pre_sounds("3,7");
		preset.set_pre_svols("4,8");
		dataProvider.saveSoundsPreset(context, preset);
		preset.set_pre_id(78);
		dataProvider.saveSoundsPreset(context, preset);
		tapSound(home, 0);

		Dialog load = openDialog(R.id.ibtnLoad, "fm_load");
		ListView list = (ListView) load.findViewById(R.id.listviewPresets);
		assertEquals(2, list.getAdapter().getCount());
		// Removing a row deletes it from storage and from the open list at once.
		row(load, R.id.listviewPresets, 1).findViewById(R.id.ibtnRemovePreset).performClick();
		assertEquals(1, dataProvider.getAllPresetsData().size());
		assertEquals(1, list.getAdapter().getCount());

		// Loading replaces what was playing: sound 1 stops and only 3 and 7 play, at volumes 4 and
		// 8 out of 10.
		row(load, R.id.listviewPresets, 0).findViewById(R.id.tvPresetName).performClick();
		assertEquals(List.of(3, 7), home.soundsPlaying);
		assertEquals(List.of(4, 8), home.soundsPlayingVol);
		assertEquals(List.of(Valid.countVolume(4, 10), Valid.countVolume(8, 10)), List.of(
				shadowOf(home.mpList.get(0)).getLeftVolume(), shadowOf(home.mpList.get(1)).getLeftVolume()));
		idle();
		// Choosing a preset closes the load dialog.
		assertNull(home.getFragmentManager().findFragmentByTag("fm_load"));
	}

	@Test
	public void mixerPlaysARandomMixAndMixesAgainAfterItsMinutes() {
		Dialog mixer = openDialog(R.id.ibtnMixer, "fm_mixer");
		((NumberPicker) mixer.findViewById(R.id.numberPickerMM)).setValue(2);
		// The two minutes picked are stored as the mixer's change interval.
		mixer.findViewById(R.id.btnMixerRelax).performClick();
		assertEquals(2, prefs.getInt(context.getString(R.string.pref_time_change_mixer), 0));
		assertMix();
		List<MediaPlayer> firstMix = new ArrayList<>(home.mpList);

		// The interval is 120 s, so after 119 s the same players remain. Two more seconds cross
		// the mark, a new mix starts and the first mix's players are released.
		idleFor(119);
		assertEquals(firstMix, home.mpList);
		idleFor(2);
		assertMix();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstMix.get(0)).getState());
		assertFalse(home.mpList.contains(firstMix.get(0)));
	}

	/**
	 * A mix holds 3 to 6 distinct ids out of 1 to 30, each at a volume from 3 to 7. Index i of
	 * soundsPlaying, soundsPlayingVol and mpList describes the same sound.
	 */
	void assertMix() {
		int count = home.soundsPlaying.size();
		assertTrue("mix of " + count, count >= 3 && count <= 6);
		assertEquals(count, new HashSet<>(home.soundsPlaying).size());
		for (int i = 0; i < count; i++) {
			assertTrue(home.soundsPlaying.get(i) >= 1 && home.soundsPlaying.get(i) <= 30);
			assertTrue(home.soundsPlayingVol.get(i) >= 3 && home.soundsPlayingVol.get(i) <= 7);
			assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(home.mpList.get(i)).getState());
		}
	}

	@Test
	public void sleepTimerCountsDownAndStopsEverySound() {
		tapSound(home, 0);
		Dialog timer = openDialog(R.id.tvShowTimer, "fm_settime");
		((NumberPicker) timer.findViewById(R.id.numberPickerMM)).setValue(1);
		((NumberPicker) timer.findViewById(R.id.numberPickerSS)).setValue(5);
		timer.findViewById(R.id.btnStart).performClick();
		TextView shown = (TextView) home.findViewById(R.id.tvShowTimer);
		idle();
		// The timer was set to 1 min 5 s, that is 65 s. The pattern accepts 65 or 64 depending on
		// whether a tick has passed yet, and likewise 55 or 54 after 10 s.
		assertTrue(shown.getText().toString().matches(" 00:01:0[45] "));
		idleFor(10);
		assertTrue(shown.getText().toString().matches(" 00:00:5[45] "));
		assertEquals(1, home.mpList.size());
		// After 70 s in all the 65 s have run out, so the display reads zero and every player is
		// stopped.
		idleFor(60);
		assertEquals(" 00:00:00 ", shown.getText().toString());
		assertTrue(home.mpList.isEmpty());

		// A countdown still running when the board closes for the store ends with the board.
		timer = openDialog(R.id.tvShowTimer, "fm_settime");
		((NumberPicker) timer.findViewById(R.id.numberPickerSS)).setValue(30);
		// A second 30 s countdown is started and left running when the store button finishes the
		// board.
		timer.findViewById(R.id.btnStart).performClick();
		idleFor(10);
		home.findViewById(R.id.ibtnStore).performClick();
		destroy(home);
		String left = shown.getText().toString();
		idleFor(30);
		// The text stays frozen for 30 s after the board is destroyed, which shows the countdown
		// ended with the activity.
		assertEquals(left, shown.getText().toString());
	}

	int background(int viewId) {
		// Backgrounds are set as plain colour drawables, so the cast reads the colour directly.
		return ((ColorDrawable) home.findViewById(viewId).getBackground()).getColor();
	}

	Dialog openColours() {
		// The colour dialog has no button; a long press on the main content opens it.
		home.findViewById(R.id.rlMainContent).performLongClick();
		idle();
		return ((DialogFragment) home.getFragmentManager().findFragmentByTag("fm_setbg")).getDialog();
	}

	void pickColour(Dialog colours, int position, boolean fade) {
		((Switch) colours.findViewById(R.id.switchIsTrans)).setChecked(fade);
		GridView grid = (GridView) colours.findViewById(R.id.gridViewColors);
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.imgColor).performClick();
	}

	@Test
	public void pickedColourIsStoredAppliedAndUsedOnTheNextStart() {
		// Position 2 picks index 2 of both arrays: the normal colour goes to the main content and
		// the primary colour to the drawer.
		int normal = context.getResources().getIntArray(R.array.bgNormalColor)[2];
		int primary = context.getResources().getIntArray(R.array.bgPrimaryColor)[2];
		pickColour(openColours(), 2, false);
		assertEquals(normal, prefs.getInt(context.getString(R.string.pref_background_normal_color), 0));
		assertEquals(primary, prefs.getInt(context.getString(R.string.pref_background_primary_color), 0));
		assertEquals(normal, background(R.id.rlMainContent));
		assertEquals(primary, background(R.id.llSlidingDrawerContent));

		// A new start reads the stored colours back without the dialog.
		home = startApp();
		assertEquals(normal, background(R.id.rlMainContent));
		assertEquals(primary, background(R.id.llSlidingDrawerContent));
	}

	@Test
	public void withFadeOnPlayingFadesThroughColoursAndStoppingMidFadePutsTheColourBack() {
		// Frames come only as the clock passes, so a fade takes its 5 s as on a device.
		ShadowChoreographer.setPaused(true);
		int normal = context.getResources().getIntArray(R.array.bgNormalColor)[5];
		pickColour(openColours(), 5, true);
		assertTrue(prefs.getBoolean(context.getString(R.string.pref_background_setting_trans), false));
		tapSound(home, 0);
		// After 13.5 s of playing with fade on, the background has moved off the picked colour.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(13500));
		assertNotEquals(normal, background(R.id.rlMainContent));
		tapSound(home, 0);
		// The 16 s of idling outlast the 5 s fade, so any fade still running has ended before the
		// colour is compared.
		idleFor(16);
		assertEquals(normal, background(R.id.rlMainContent));

		// Stopping the last sound by its small icon ends the fade too.
		tapSound(home, 0);
		// Letting the fade run for 4 s means the small icon stops it partway through.
		idleFor(4);
		((GridView) home.findViewById(R.id.gridViewSoundSmallIcons)).getChildAt(0).performClick();
		idleFor(16);
		assertEquals(normal, background(R.id.rlMainContent));
	}
}
