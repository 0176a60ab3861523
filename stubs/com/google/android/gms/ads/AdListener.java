// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad is ever served.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

/** Told how an ad load ended; the stand-ins only ever report a failure. */
public abstract class AdListener {

	/** Error code of every load: there is no ad to fill the request. */
	static final int ERROR_CODE_NO_FILL = 3;

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	/** Later on the main thread, tells the listener set by then that the load found no ad. */
	static void reportNoFill(Supplier<AdListener> listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener.get() != null) {
				listener.get().onAdFailedToLoad(ERROR_CODE_NO_FILL);
			}
		});
	}
}
