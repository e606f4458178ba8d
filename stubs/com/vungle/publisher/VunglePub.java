package com.vungle.publisher;

import android.content.Context;

/**
 * Stand-in for the Vungle publisher SDK, which no registry serves. It shows no ads; it only keeps
 * the single instance and the app id it was started with.
 */
public class VunglePub {

	private static final VunglePub instance = new VunglePub();

	String appId;

	public static VunglePub getInstance() {
		return instance;
	}

	public void init(Context context, String appId) {
		this.appId = appId;
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
