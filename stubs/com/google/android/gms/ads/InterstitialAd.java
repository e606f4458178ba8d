package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads interstitial. There is no ad network here, so an ad never
 * loads: isLoaded stays false and show does nothing.
 */
public class InterstitialAd {

	String adUnitId;
	AdListener adListener;
	int requestCount;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		requestCount++;
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
