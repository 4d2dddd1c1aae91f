/*
 * Owns one inflated banner layout and the ad view inside it, requests ads and sizes the layout to
 * the loaded ad. The constructor inflates R.layout.service into the static myView and zeroes
 * adheight. createBanner is reached through AdOnResume while no ad view is set. With a network it
 * loads an ad into a 1-pixel-high, bottom-aligned holder that onAdLoaded grows to the smart-banner
 * height; offline it collapses myView to zero height. Each request carries a location taken from
 * the network provider, then GPS, then the copy saveLocation persisted in SharedPreferences.
 */
package com.mivevan.matchMe;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdViewClass {
	/**
	 * Static so every activity can attach the same layout to its own ad container; each
	 * constructor call replaces it.
	 */
	static RelativeLayout myView;
	Context temp;
	LayoutInflater inflater = null;
	/**
	 * Banner height in pixels: 0 until an ad has loaded, then the smart-banner height for this
	 * device.
	 */
	public static int adheight;
	private AdView adView;

	public AdViewClass(Context con) {

		temp = con;
		adheight = 0;
		inflater = (LayoutInflater) temp.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so myView has no layout params until createBanner sets them.
		myView = (RelativeLayout) inflater.inflate(R.layout.service, null);

	}

	public void createBanner() {

		// After the first networked pass adView is set, so later calls match neither branch and do
		// nothing until AdOnDestroy clears it.
		if (adView == null && isNetworkAvailable(temp) == true) {

			adView = (AdView) myView.findViewById(R.id.ad);

			// A height of 1 keeps the ad view in the layout but almost invisible until onAdLoaded
			// supplies the real height.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(

			RelativeLayout.LayoutParams.MATCH_PARENT, 1);

			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			adView.setLayoutParams(params);

			myView.setLayoutParams(params);

			AdRequest adRequest;
			adheight = 0;
			Location loc = getLocation();

			if (loc != null) {

				adRequest = new AdRequest.Builder()
						.setLocation(loc)
						.tagForChildDirectedTreatment(false).build();

			} else {

				adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(false).build();
			}

			adView.loadAd(adRequest);
			adView.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {

					// getHeightInPixels converts the smart-banner height for this screen into
					// pixels; both the ad and its holder then grow from 1 pixel to that height.
					adheight = AdSize.SMART_BANNER.getHeightInPixels(temp);

					RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(

					RelativeLayout.LayoutParams.MATCH_PARENT, adheight);

					param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

					adView.setLayoutParams(param);

					myView.setLayoutParams(param);

				}

				@Override
				public void onAdOpened() {

				}

				@Override
				public void onAdLeftApplication() {

				}

				@Override
				public void onAdClosed() {

				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					// Retry the request while the network is available.
					if (isNetworkAvailable(temp) == true) {

						AdRequest adRequest;

						Location loc = getLocation();
						if (loc != null) {

							adRequest = new AdRequest.Builder()
									.setLocation(loc)
									.tagForChildDirectedTreatment(false).build();

						} else {

							adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(false).build();
						}

						// Each failure while connected issues another request at once, with no
						// delay or count; the cycle ends when a load succeeds or the network
						// drops.
						adView.loadAd(adRequest);

					}

				}
			});

		} else if (adView == null && isNetworkAvailable(temp) == false) {
			// With no network on this call, the holder collapses to zero height and adView stays
			// null, so a later AdOnResume runs createBanner again.
			adheight = 0;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(

			RelativeLayout.LayoutParams.WRAP_CONTENT, 0);
			myView.setLayoutParams(params);

		}

	}

	public void AdOnPause() {

		if (adView != null) {

			adView.pause();
		}

	}

	/**
	 * Resume is also where setup is retried: while no ad view is set (first call, an earlier
	 * offline call, or after AdOnDestroy), it runs createBanner instead.
	 */
	public void AdOnResume() {

		if (adView != null) {

			adView.resume();

		} else {

			createBanner();

		}

	}

	public void AdOnDestroy() {
		// Destroy the AdView.
		if (adView != null) {
			adView.destroy();
		}

		adView = null;

	}

	/**
	 * Returns false for a null context, no active network, a network that is not both connected
	 * and available, or any exception from the lookup. Only the null check uses con; the lookup
	 * itself goes through temp.
	 */
	private boolean isNetworkAvailable(Context con) {
		boolean getBool = false;
		if (con != null) {
			try {
				ConnectivityManager connMgr = (ConnectivityManager) temp.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo i = connMgr.getActiveNetworkInfo();
				if (i != null && i.isConnected() && i.isAvailable()) {
					getBool = true;

				} else {
					getBool = false;

				}

			} catch (Exception e) {
				getBool = false;
			}
		}
		return getBool;

	}

	/**
	 * Tries the network provider's last-known fix, then the GPS provider's, saving whichever it
	 * finds so it can be reused later. If both are null it returns the saved copy, which is null
	 * when nothing was ever saved.
	 */
	private Location getLocation() {

		LocationManager locManager = (LocationManager) temp.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;

		location = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		if (location != null) {
			saveLocation(location);
		} else {
			location = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

			if (location != null) {
				saveLocation(location);
			} else {
				location = readLocation();
			}

		}

		return location;
	}

	/**
	 * Writes each field of the fix to the LOCATION preferences file, with SAVED marking that a
	 * copy exists. Doubles are narrowed to float, keeping about 7 significant digits; for example,
	 * latitude 12.3456789 is stored as roughly 12.345679. The elapsed-realtime value is written as
	 * 0.
	 */
	public void saveLocation(Location l) {
		long mElapsedRealtimeNanos = 0l;
		String mProvider = l.getProvider();
		long mTime = l.getTime();
		double mLatitude = l.getLatitude();
		double mLongitude = l.getLongitude();
		boolean mHasAltitude = l.hasAltitude();
		double mAltitude = l.getAltitude();
		boolean mHasSpeed = l.hasSpeed();
		float mSpeed = l.getSpeed();
		boolean mHasBearing = l.hasBearing();
		float mBearing = l.getBearing();
		boolean mHasAccuracy = l.hasAccuracy();
		float mAccuracy = l.getAccuracy();

		/* Save it */
		SharedPreferences sp = temp.getSharedPreferences("LOCATION", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("SAVED", true);
		editor.putString("mProvider", mProvider);
		editor.putLong("mTime", mTime);
		editor.putLong("mElapsedRealtimeNanos", mElapsedRealtimeNanos);
		editor.putFloat("mLatitude", (float) mLatitude);
		editor.putFloat("mLongitude", (float) mLongitude);
		editor.putBoolean("mHasAltitude", mHasAltitude);
		editor.putFloat("mAltitude", (float) mAltitude);
		editor.putBoolean("mHasSpeed", mHasSpeed);
		editor.putFloat("mSpeed", mSpeed);
		editor.putBoolean("mHasBearing", mHasBearing);
		editor.putFloat("mBearing", mBearing);
		editor.putBoolean("mHasAccuracy", mHasAccuracy);
		editor.putFloat("mAccuracy", mAccuracy);
		editor.commit();
	}

	/**
	 * Rebuilds a Location from the keys saveLocation writes, or returns null when SAVED was never
	 * set. Each has-flag decides whether the stored value is applied or the attribute is removed,
	 * so a fix saved without altitude comes back without altitude rather than with altitude 0.
	 */
	public Location readLocation() {
		Location l = null;
		boolean mHasAltitude = false;
		boolean mHasSpeed = false;
		boolean mHasBearing = false;
		boolean mHasAccuracy = false;

		SharedPreferences sp = temp.getSharedPreferences("LOCATION", 0);
		if (sp.getBoolean("SAVED", false)) {
			l = new Location(sp.getString("mProvider", null));
			l.setProvider(sp.getString("mProvider", null));
			l.setTime(sp.getLong("mTime", 0l));
			l.setLatitude(sp.getFloat("mLatitude", 0));
			l.setLongitude(sp.getFloat("mLongitude", 0));

			mHasAltitude = sp.getBoolean("mHasAltitude", false);
			if (mHasAltitude) {
				l.setAltitude(sp.getFloat("mAltitude", 0));
			} else {
				l.removeAltitude();
			}

			mHasSpeed = sp.getBoolean("mHasSpeed", false);
			if (mHasSpeed) {
				l.setSpeed(sp.getFloat("mSpeed", 0));
			} else {
				l.removeSpeed();
			}

			mHasBearing = sp.getBoolean("mHasBearing", false);
			if (mHasBearing) {
				l.setBearing(sp.getFloat("mBearing", 0));
			} else {
				l.removeBearing();
			}

			mHasAccuracy = sp.getBoolean("mHasAccuracy", false);
			if (mHasAccuracy) {
				l.setAccuracy(sp.getFloat("mAccuracy", 0));
			} else {
				l.removeAccuracy();
			}

			l.setExtras(null);

		}

		return l;
	}

}
