// Stand-in for the ads SDK's AdListener, which no registry here serves: empty callbacks that
// AdView and InterstitialAd of this folder call.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
