package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads request and its builder. A request carries nothing.
 */
public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
