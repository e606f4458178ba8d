package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener. Its callbacks do nothing unless overridden.
 */
public abstract class AdListener {
	public void onAdClosed() {
	}
}
