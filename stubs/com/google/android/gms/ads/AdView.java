// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner view that stays empty: each load fails later on the main thread with no fill. */
public class AdView extends View {

	private AdListener adListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		AdListener.reportNoFill(() -> adListener);
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}
}
