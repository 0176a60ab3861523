// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that never loads: each load fails later on the main thread with no fill. */
public class InterstitialAd {

	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		AdListener.reportNoFill(() -> adListener);
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public boolean isLoaded() {
		return false;
	}

	/** Nothing to show: no ad ever loads. */
	public void show() {
	}
}
