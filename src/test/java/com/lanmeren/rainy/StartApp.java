package com.lanmeren.rainy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The host's part of a start: runs MainActivity as a launcher does, lets its 2 s splash pass,
 * starts the HomeActivity it asks for and prints the sound board's pages.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		System.out.println("Started " + home.getClass().getSimpleName() + ", "
				+ home.listGridSoundsFragment.size() + " pages of sounds:");
		for (int page = 0; page < home.listGridSoundsFragment.size(); page++) {
			StringBuilder names = new StringBuilder();
			for (com.lanmeren.rainy.model.SoundBO boSound : home.listGridSoundsFragment.get(page).boListSounds) {
				names.append(names.length() > 0 ? ", " : "").append(boSound.get_s_name());
			}
			System.out.println("Page " + (page + 1) + ": " + names);
		}
	}
}
