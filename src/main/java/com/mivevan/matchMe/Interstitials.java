/*
 * Requests one full-screen AdMob interstitial as soon as it is constructed and tracks its progress
 * in AD_STATE, which callers read through getAdSate. When a location can be found, the ad request
 * carries it. getLocation tries the network provider's last fix and then GPS, saving any fix to
 * SharedPreferences, and otherwise falls back to the copy saved there. showFullScreenAd shows the
 * ad only once it has loaded. After nullAllListner drops the ad, later show calls do nothing.
 */
package com.mivevan.matchMe;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Interstitials extends AdListener {
	Context m_pthis;

	/**
	 * Codes stored in AD_STATE; this class itself sets CREATED, LOADED, FAILED and SHOWN.
	 */
	public  static final int
	
				AD_NOT_CREATED = 0,
				AD_CREATED = 1,
				AD_LOADED = 2,
				AD_OPENED = 3,
				AD_FAILED = 4,
				AD_SHOWN = 5;
				
				
				int  AD_STATE;
	private  InterstitialAd interstitialAd;

	
	
	public Interstitials (Context ctx) {
		
		m_pthis = ctx;
		//Full Screen Add
		interstitialAd = new InterstitialAd( m_pthis);
		// The ad unit id comes from the fullscreen_app_id string resource.
		interstitialAd.setAdUnitId( m_pthis.getResources().getString(R.string.fullscreen_app_id));
		AdRequest adReq;
		// The location is looked up before the request is built, and both builders mark the
		// request as not child-directed.
		Location loc = getLocation();
		if( loc != null)
			adReq = new AdRequest.Builder()
						.setLocation( loc)
						.tagForChildDirectedTreatment(false)
						.build();
		else
			adReq = new AdRequest.Builder()
						 .tagForChildDirectedTreatment(false)
						 .build();
		interstitialAd.loadAd( adReq);
		interstitialAd.setAdListener( this);
		// Set right after loading is requested, so it reads CREATED until a callback moves it to
		// LOADED or FAILED.
		AD_STATE = AD_CREATED;

	}
		
	public void onAdLoaded( ) {
		
		super.onAdLoaded();
		AD_STATE = AD_LOADED;
	}
	
	public void onAdOpened() {
		super.onAdOpened();
	}

	public void onAdLeftApplication() {
		super.onAdLeftApplication();
	}
	
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		// Nothing here retries the load, so the state stays FAILED.
		AD_STATE = AD_FAILED;
	}
	
	
	public void onAdClosed() {	
		super.onAdClosed();
		
	}
	
	public void nullAllListner( ) {
		if( interstitialAd != null) {
			interstitialAd.setAdListener(null);
			interstitialAd = null;
		}
	}
	
	public void showFullScreenAd( ) {
		// The isLoaded check stops show from being called before the ad is ready; the state
		// becomes SHOWN before show is called.
		if( interstitialAd != null && interstitialAd.isLoaded()) {
			AD_STATE = AD_SHOWN;
			interstitialAd.show();
		}
	}
	
	public int getAdSate( ) {
		return AD_STATE;
	}
	
	/**
	 * Copies the fields of a fix into the LOCATION preferences and sets SAVED so readLocation can
	 * rebuild it. Latitude, longitude and altitude are doubles stored as floats, so a fix read
	 * back keeps only float precision. The elapsed-nanos key is always written as 0.
	 */
	public void saveLocation( Location l) {

		String  mProvider;
		long    mTime ;
		long    mElapsedRealtimeNanos ;

		double  mLatitude ;
		double  mLongitude ;

		boolean	mHasAltitude ;
		double  mAltitude ;

		boolean	mHasSpeed ;
		float   mSpeed ;

		boolean	mHasBearing ;
		float   mBearing ;

		boolean	mHasAccuracy ;
		float   mAccuracy ;
		
		mProvider	   = l.getProvider();
		mTime		   = l.getTime();
		mElapsedRealtimeNanos = 0;

		mLatitude		= l.getLatitude();
		mLongitude	   = l.getLongitude();

		mHasAltitude	  = l.hasAltitude();
		mAltitude		= l.getAltitude();

		mHasSpeed		 = l.hasSpeed();
		mSpeed			= l.getSpeed();
		
		mHasBearing	   = l.hasBearing();
		mBearing		  = l.getBearing();
 
		mHasAccuracy	  = l.hasAccuracy();
		mAccuracy		 = l.getAccuracy();
		
		SharedPreferences sp = m_pthis.getSharedPreferences( "LOCATION", Context.MODE_PRIVATE); 
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean( "SAVED", true);
		edit.putString( "mProvider", mProvider);
		edit.putLong( "mTime", mTime);
		edit.putLong( "mElapsedRealtimeNanos", mElapsedRealtimeNanos);
		edit.putFloat( "mLatitude", (float)mLatitude);
		edit.putFloat( "mLongitude", (float)mLongitude);
		edit.putBoolean( "mHasAltitude", mHasAltitude); 
		edit.putFloat( "mAltitude", (float)mAltitude); 
		edit.putBoolean( "mHasSpeed", mHasSpeed);
		edit.putFloat( "mSpeed", mSpeed);
		edit.putBoolean( "mHasBearing", mHasBearing);
		edit.putFloat( "mBearing", mBearing);
		edit.putBoolean( "mHasAccuracy", mHasAccuracy); 
		edit.putFloat( "mAccuracy", mAccuracy);
		// commit writes synchronously and returns whether it succeeded; that result is not
		// checked.
		edit.commit();
		
	}
	
	/**
	 * Returns null unless SAVED was stored. Each has-flag decides whether its value is set or
	 * removed, so a fix saved without speed comes back with no speed rather than a speed of 0.
	 */
	public Location readLocation() {
		
		Location l = null;
		
		SharedPreferences sp = m_pthis.getSharedPreferences( "LOCATION", Context.MODE_PRIVATE);
		if( sp.getBoolean( "SAVED", false)) {
			l = new Location( sp.getString( "mProvider", null));
			l.setProvider( sp.getString( "mProvider", null));
			l.setTime( sp.getLong( "mTime", 0));

			l.setLatitude( sp.getFloat( "mLatitude", 0));
			l.setLongitude( sp.getFloat( "mLongitude", 0));
			
			if( sp.getBoolean( "mHasAltitude", false) == true)
				l.setAltitude( sp.getFloat( "mAltitude", 0));
			else
				l.removeAltitude();
			
			if( sp.getBoolean( "mHasSpeed", false) == true)
				l.setSpeed( sp.getFloat( "mSpeed", 0));
			else 
				l.removeSpeed();
			
			if( sp.getBoolean( "mHasBearing", false) == true)
				l.setBearing( sp.getFloat( "mBearing", 0));
			else
				l.removeBearing();
			
			if( sp.getBoolean( "mHasAccuracy", false) == true)
				l.setAccuracy( sp.getFloat( "mAccuracy", 0));
			else
				l.removeAccuracy();
			
			
			// Extras are not saved, so they are cleared.
			l.setExtras(null);
				
		}
		return l;
		
	}
	
	/**
	 * Order: network provider, then GPS, then the saved copy. A fix from either provider also
	 * refreshes the saved copy, and null is returned when none of the three gives a fix.
	 */
	public Location getLocation() {
		
		LocationManager locManager = (LocationManager)m_pthis.getSystemService(Context.LOCATION_SERVICE);
		Location location = locManager.getLastKnownLocation( LocationManager.NETWORK_PROVIDER);
		if( location != null)
			saveLocation( location);
		else {
			location = locManager.getLastKnownLocation( LocationManager.GPS_PROVIDER);
			if( location != null)
				saveLocation( location);
			else
				location = readLocation();
		}
		return location;
		
	 }
	
	/**
	 * Returns true only when the active network is both connected and available. A null ctx, no
	 * active network or any exception gives false. The service is fetched through m_pthis, so ctx
	 * is used only for the null check.
	 */
	public boolean isNetworkAvailable( Context ctx ) {
		
		boolean isAvailable = false;
			if (ctx == null)
				return false;
			try {
				ConnectivityManager connectivityManager = (ConnectivityManager)m_pthis.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
				if( activeNetworkInfo != null) {
					if( activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable()) 
						isAvailable = true;									
				}
			}
			catch(  Exception ex) {}
		return isAvailable;
	}
	
}
