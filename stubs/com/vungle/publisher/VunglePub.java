package com.vungle.publisher;

import android.content.Context;

/**
 * Stand-in for the Vungle publisher SDK, which no registry serves. It shows no ads.
 */
public class VunglePub {

	private static final VunglePub instance = new VunglePub();

	public static VunglePub getInstance() {
		return instance;
	}

	public void init(Context context, String appId) {
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
