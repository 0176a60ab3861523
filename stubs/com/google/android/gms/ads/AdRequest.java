// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad is ever served.
package com.google.android.gms.ads;

/** An ad request; the stand-in keeps nothing of it, since no ad is ever fetched. */
public final class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "EMULATOR";

	public static final class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
