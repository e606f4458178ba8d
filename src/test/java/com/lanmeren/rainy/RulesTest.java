/*
 * Checks the rules the board and store depend on, mostly through Valid's static helpers and a
 * started HomeActivity. Paging splits 30 bundled sounds into pages of nine. The timer test calls
 * onTick on a PlayCountDownTimer directly and reads tvShowTimer. The database test starts with no
 * rainydb file and checks that added and removed rows are seen by later DataProvider instances.
 */
package com.lanmeren.rainy;

import static com.lanmeren.rainy.AppRunner.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.widget.TextView;

import com.lanmeren.rainy.data.DataProvider;
import com.lanmeren.rainy.model.SoundBO;
import com.lanmeren.rainy.utils.Valid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The rules the board and the store rest on: paging, preset strings, the volume curve, the timer text, the database. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	Context context = RuntimeEnvironment.getApplication();

	@Test
	public void pagesHoldNineAndTheLastHoldsTheRest() {
		HomeActivity home = startApp();
		// With 30 sounds and pages counted from 1, page 4 starts at index 27, which is id 28, and
		// holds 30 − 27 = 3 sounds.
		assertEquals(9, home.getListSoundByPage(3).size());
		assertEquals(28, home.getListSoundByPage(4).get(0).get_s_id());
		assertEquals(3, home.getListSoundByPage(4).size());
		// Cutting the list to 18 and setting totalSize to match gives exactly two full pages, so
		// page 3 would begin at 18 and comes back empty.
		home.boListTotalSounds = home.boListTotalSounds.subList(0, 18);
		home.totalSize = 18;
		assertEquals(9, home.getListSoundByPage(2).size());
		assertTrue(home.getListSoundByPage(3).isEmpty());
	}

	@Test
	public void presetStringsRoundTrip() {
		assertEquals("1,5,12", Valid.coverListToString(Arrays.asList(1, 5, 12)));
		assertEquals("", Valid.coverListToString(Arrays.<Integer>asList()));
		// coverStringToList splits on commas only, so the space before 7 stays;
		// coverListStringToListInt still turns " 7" into 7.
		List<String> parts = Valid.coverStringToList("3, 7");
		assertEquals(Arrays.asList("3", " 7"), parts);
		assertEquals(Arrays.asList(3, 7), Valid.coverListStringToListInt(parts));
	}

	@Test
	public void volumeRisesFromSilenceToFull() {
		// countVolume(v, 10) gives silence at 0 and full volume at 9, and each step is louder than
		// the last; the shape of the curve between them is not pinned.
		assertEquals(0f, Valid.countVolume(0, 10), 0.0001);
		assertEquals(1f, Valid.countVolume(9, 10), 0.0001);
		for (int volume = 1; volume <= 9; volume++) {
			assertTrue(Valid.countVolume(volume, 10) > Valid.countVolume(volume - 1, 10));
		}
	}

	@Test
	public void timerTextIsHoursMinutesSeconds() {
		HomeActivity home = startApp();
		TextView shown = (TextView) home.findViewById(R.id.tvShowTimer);
		// onTick takes the milliseconds left: 3725000 ms is 3725 s, which is 1 h 2 min 5 s, shown
		// zero-padded with a space on each side.
		home.new PlayCountDownTimer(1000, 1000).onTick(3725000);
		assertEquals(" 01:02:05 ", shown.getText().toString());
		// 36059000 ms is 36059 s, which is 10 h 0 min 59 s, so hours above 9 show both digits.
		home.new PlayCountDownTimer(1000, 1000).onTick(36059000);
		assertEquals(" 10:00:59 ", shown.getText().toString());
	}

	@Test
	public void bundledDatabaseIsCopiedOnceAndKeepsChanges() {
		// A fresh run has no rainydb file; the first query returns the 30 bundled sounds and
		// leaves the file in place.
		assertFalse(context.getDatabasePath("rainydb").exists());
		assertEquals(30, new DataProvider(context).getAllSoundsData().size());
		assertTrue(context.getDatabasePath("rainydb").exists());
		SoundBO bought = new SoundBO();
		bought.set_s_id(31);
		bought.set_s_name("Gentle Rain");
		bought.set_s_icon_url("http://127.0.0.1:8000/files/icon_31.png");
		bought.set_s_res_url("http://127.0.0.1:8000/files/snd_31.ogg");
		bought.set_s_res_type(1);
		bought.set_s_vol(6);
		new DataProvider(context).addSound(context, bought);
		List<SoundBO> sounds = new DataProvider(context).getAllSoundsData();
		assertEquals(31, sounds.size());
		assertEquals("Gentle Rain", sounds.get(30).get_s_name());
		// removeSound returns 1 for the single row deleted, and the count falls back to 30.
		assertEquals(1, new DataProvider(context).removeSound(context, 31));
		assertEquals(30, new DataProvider(context).getAllSoundsData().size());
	}
}
