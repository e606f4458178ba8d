/*
 * Drives the sound board the way a user does. Before each test a fresh HomeActivity is started and
 * the drawer holding the board is opened, so every test begins with nothing playing. Taps on board
 * cells are checked against three things: the players in home.mpList, the ids in
 * home.soundsPlaying, and the strip of small icons, which has one entry per playing sound.
 */
package com.lanmeren.rainy;

import static com.lanmeren.rainy.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanmeren.rainy.utils.Valid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/** Jobs 4 to 8: the sound board. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {

	Context context = RuntimeEnvironment.getApplication();
	HomeActivity home;

	@Before
	public void start() {
		home = startApp();
		openBoard(home);
	}

	/**
	 * This adapter's count is the number of sounds playing right now.
	 */
	GridView smallIcons() {
		return (GridView) home.findViewById(R.id.gridViewSoundSmallIcons);
	}

	@Test
	public void boardShowsTheBundledSoundsNineAPage() {
		// Four pages of nine, nine, nine and three make 30 bundled sounds.
		assertEquals(4, home.listGridSoundsFragment.size());
		assertEquals(9, home.listGridSoundsFragment.get(0).boListSounds.size());
		assertEquals(3, home.listGridSoundsFragment.get(3).boListSounds.size());
		View cell = boardCell(home, 0);
		assertEquals("Light Rain", ((TextView) cell.findViewById(R.id.tvSoundName)).getText().toString());
		assertNotNull(((ImageButton) cell.findViewById(R.id.ibtnSoundIcon)).getDrawable());
		// A cell whose sound has never played shows its bar at the default volume.
		assertEquals(Valid.DEF_VOL, ((SeekBar) cell.findViewById(R.id.sbSetVolume)).getProgress());
	}

	@Test
	public void tappingASoundPlaysItInALoopAndTappingAgainStopsIt() {
		tapSound(home, 0);
		MediaPlayer player = home.mpList.get(0);
		// A tap creates a player that is started and set to loop, and the icon goes fully opaque.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		assertTrue(player.isLooping());
		assertEquals(1f, boardCell(home, 0).findViewById(R.id.ibtnSoundIcon).getAlpha(), 0);
		assertEquals(1, smallIcons().getAdapter().getCount());

		tapSound(home, 0);
		// A second tap releases the player (END) and removes it from mpList, so the strip empties.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertTrue(home.mpList.isEmpty());
		assertEquals(0, smallIcons().getAdapter().getCount());
	}

	@Test
	public void releasingAVolumeBarSetsThatPlayersVolume() {
		tapSound(home, 1);
		SeekBar volume = (SeekBar) boardCell(home, 1).findViewById(R.id.sbSetVolume);
		volume.setProgress(8);
		// setProgress does not fire onStopTrackingTouch, and the volume is applied only on
		// release, so the release is sent by hand.
		shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
		// Sound 1 is the only one playing, so its player is at index 0; 8 on a scale of 10 goes
		// through Valid.countVolume.
		assertEquals(Valid.countVolume(8, 10), shadowOf(home.mpList.get(0)).getLeftVolume(), 0.0001);
		assertEquals(8, home.boListTotalSounds.get(1).get_s_vol());
	}

	@Test
	public void tappingASmallIconStopsThatSound() {
		tapSound(home, 0);
		tapSound(home, 1);
		// Idling lets the strip lay out its two icons before the first child is clicked.
		idle();
		smallIcons().getChildAt(0).performClick();
		// Cells 0 and 1 hold sound ids 1 and 2, so stopping the first icon leaves [2].
		assertEquals(List.of(2), home.soundsPlaying);
		assertEquals(1, smallIcons().getAdapter().getCount());
	}

	@Test
	public void resetStopsEverySound() {
		tapSound(home, 0);
		tapSound(home, 2);
		MediaPlayer first = home.mpList.get(0);
		home.findViewById(R.id.ibtnReset).performClick();
		assertTrue(home.mpList.isEmpty());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals(0, smallIcons().getAdapter().getCount());
		// Reset also turns stopped icons back to half opacity.
		assertEquals(0.5f, boardCell(home, 0).findViewById(R.id.ibtnSoundIcon).getAlpha(), 0);
	}
}
