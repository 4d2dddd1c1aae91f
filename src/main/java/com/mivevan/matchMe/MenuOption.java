/*
 * Main menu activity whose buttons each increment the static MenuAddCounter before opening another
 * screen, so that onResume can pass the count to showAdd when the user comes back. At 0, showAdd
 * prepares an interstitial. At any value other than 0, 1 or 2 it shows that ad once it has loaded
 * and resets the count. The banner is one static AdViewClass whose view, AdViewClass.myView, is
 * attached to the current screen's ad container on resume and removed on pause; MoreApps does the
 * same. Splash music follows window focus rather than the resume/pause calls, and the static
 * soundOn flag gates it.
 */
package com.mivevan.matchMe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Main menu screen. It plays the looping splash music while its window has focus, hosts the banner
 * ad shared through banner, and counts navigations in MenuAddCounter to decide when showAdd loads
 * or shows an interstitial.
 */
public class MenuOption extends Activity 
{
Button newgame;
Button moreapps,sound,highscore,about,help,exit;
private Typeface typeface;
Context temp;
MediaPlayer player;
/**
 * Static, so the Sound choice survives this activity being recreated; both sound helpers and the
 * Sound button read it.
 */
public static boolean soundOn=true;
public static String PREF="Pairs";
public static String check= "CHECK";
/**
 * Static and shared across menu instances; showAdd replaces it and AdOnDestroy drops it.
 */
public static Interstitials interstitial=null;
RelativeLayout rel;
static AdViewClass banner;
/**
 * Reset to 0 in onCreate and when an interstitial is shown; every menu button click adds one.
 */
public static int MenuAddCounter;

@Override
protected void onCreate(Bundle savedInstanceState) 
{
	super.onCreate(savedInstanceState);
	
	
	setContentView(R.layout.menu);
	
				
	// Clears the "newgame" flag each time the menu is created; commit writes it synchronously.
	SharedPreferences sp = getSharedPreferences("PREF", 0);
	SharedPreferences.Editor editor=sp.edit();
	editor.putBoolean("newgame", false);
	editor.commit();
	
	// Loaded before the button setup calls because each of them applies this typeface.
	typeface=Typeface.createFromAsset(getAssets(),"CooperBlackStd_2.ttf");
	addListnerOnSoundOnCreate();
	addListnerOnNewGame();
	addListnerOnMoreApps();
	addListnerOnSound();	
	addListnerOnHighScore();
	addListnerOnAboutUs();
	addListnerOnHelp();	
	addListnerOnExit();
	// Starting at 0 makes the first onResume call showAdd(0), which creates the interstitial.
	MenuAddCounter=0;
	
	// createBanner also stores temp, the context showAdd passes to Interstitials; onCreate runs
	// before onResume, so temp is set in time.
	createBanner();
	
	
}

private void createBanner() {
	
	temp=this;
	// banner is static, so only the first activity to get here creates the banner. Later
	// activities reuse the same object.
	if(banner==null){	
			banner=new AdViewClass(this);
			}
}

/**
 * rel is assigned in AdOnResume, and onResume always runs before onPause, so it is set here.
 * Removing the views frees the shared banner view to be added to another activity's container.
 */
public void AdOnPause() 
		{
			if(banner!=null)
			{
			
			banner.AdOnPause();
			rel.removeAllViews();
			}
				
		}
	
	/**
	 * The container is looked up again on every resume and gets the shared view. Android's addView
	 * throws if the view still has a parent, which is why AdOnPause detaches it.
	 */
	public void AdOnResume()
    {
		
			if(banner!=null)
			{
			
						
			rel=(RelativeLayout)findViewById(R.id.ad);
		 	rel.addView(AdViewClass.myView);
			banner.AdOnResume();
						
			}
    }
	
	public void AdOnDestroy() {
		if(banner!=null){	
		banner.AdOnDestroy();
		}
	
		// Clearing the listeners and the reference makes the next showAdd(0) build a fresh
		// interstitial.
		if(interstitial!=null){
			interstitial.nullAllListner();
			interstitial=null;
		}
	}	

/**
 * Counter 0 creates the interstitial, or recreates it when it is not created, failed or shown.
 * Counters 1 and 2 do nothing. Any other value shows the ad only once it has loaded. Any
 * exception, including interstitial being null in the default case, is swallowed.
 */
public void showAdd(int menucounter)
{
		try
		{
		   	Log.e("Menuoption ","called "+menucounter);
				switch (menucounter) 
				{
				case 0:
					if (interstitial == null)
					{
						Log.e("Menuoption ","called  if");
						interstitial = new Interstitials(temp);
					} else if ((interstitial.getAdSate() == Interstitials.AD_NOT_CREATED)
							|| (interstitial.getAdSate() == Interstitials.AD_FAILED) || (interstitial.getAdSate() == Interstitials.AD_SHOWN)) {	
						Log.e("Menuoption ","called  else");
						interstitial.nullAllListner();
						interstitial = null;
						interstitial = new Interstitials(temp);

					} 
					break;

				case 1:
					break;

				case 2:
					break;

				default:
						// Example: three button clicks leave the counter at 3. Returning to the
						// menu calls showAdd(3), and if the ad is loaded the counter drops to 0
						// and the ad is shown. The following resume then calls showAdd(0), which
						// rebuilds the ad if its state is AD_SHOWN.
						if ((interstitial.getAdSate() == Interstitials.AD_LOADED)) {
							Log.e("Menuoption ","called  default");
							MenuAddCounter = 0;
							interstitial.showFullScreenAd();
						}
					break;
				}
		} catch (Exception e) 
		{
		}	
	

}
private void addListnerOnSoundOnCreate()
{
	try
	{
		// MediaPlayer.create returns null when it cannot load the resource; that case and any
		// failure in the else branch end in the swallowed exception.
		player = MediaPlayer.create(getApplicationContext(), R.raw.splash);
		if(player!=null&&soundOn)
		{
			player.setVolume(100,100);
		player.setLooping(true);
		player.start();
		}
		else
		{
		player.prepare();
		player.start();
		}
		
	}catch(Exception e){
	}
}

private void addListnerOnSoundOnResume()
{
	try
	{
		
		// A player released by addListnerOnSoundOnPause is recreated here, but only when sound is
		// on.
		if(player==null&&soundOn)
			{
		player = MediaPlayer.create(getApplicationContext(), R.raw.splash);
		}
		
		if(player!=null&&soundOn)
		{
			player.setVolume(100,100);
		player.setLooping(true);
		player.start();
		}
		else
		{
		player.prepare();
		player.start();
		}
		
	}catch(Exception e){
	}
}

/**
 * Nulling after release lets the resume helper know to recreate the player; the null check makes
 * repeated calls harmless.
 */
private void addListnerOnSoundOnPause()
{
		if(player!=null)
		{
		player.release();
		player=null;
		
		}

}
@Override
protected void onPause() 
{
	super.onPause();
	
	AdOnPause();

	
}

@Override
protected void onResume() 
{
	super.onResume();
		
	AdOnResume();

	// Runs on every return to the menu, with the count that the clicks have built up.
	showAdd(MenuAddCounter);
}

@Override
public void onWindowFocusChanged(boolean hasFocus) 
		{
		super.onWindowFocusChanged(hasFocus);
		// Because music follows focus, a dialog opened over the menu takes focus and stops the
		// music too.
		if (hasFocus) {
				addListnerOnSoundOnResume();
			} else {
			addListnerOnSoundOnPause();
			}

		}
	
@Override
protected void onStop() 
{
	super.onStop();
	
	// Releases again on stop; if focus loss already released the player, the null check makes this
	// a no-op.
	addListnerOnSoundOnPause();	

}


/**
 * Shows an alert dialog where the user can exit, cancel or rate the app,
 * and handles the call back functions of those buttons.
 */
public void myexit() 
{   
		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(MenuOption.this);
     
		alertDialog.setTitle("Confirm Exit...");
		alertDialog.setIcon(R.drawable.icon);
		
		alertDialog.setPositiveButton("Exit",new DialogInterface.OnClickListener() 
		{
		
		@Override
		public void onClick(DialogInterface dialog, int which) 
			{
				finish();
			}
			});

			alertDialog.setNegativeButton("Cancel",new DialogInterface.OnClickListener() 
		{
		
		@Override
		public void onClick(DialogInterface dialog, int which) 
			{
				
			}
			});
			
			alertDialog.setNeutralButton("Rate us",new DialogInterface.OnClickListener() 
		{
		
		@Override
		public void onClick(DialogInterface dialog, int which)
			{
				
				// A market: URI opens the store listing for this package; openURL ignores it when
				// no activity handles it.
				openURL("market://details?id=com.mivevan.matchMe");
			}
			});
			
			alertDialog.show();
}

	public void openURL(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		try {
			startActivity(i);
		} catch (ActivityNotFoundException e) {
			// No app store is installed, so the link is ignored.
		}
	}
	
@Override
public void onBackPressed()
{
	// Back asks for confirmation through myexit instead of finishing the activity directly.
	myexit();
}


/**
 * Walks the tree depth-first, clearing background drawable callbacks before removing each group's
 * children. Any exception, such as a null view, is swallowed.
 */
private void unbindDrawables(View view) {
try{
	
	
	if (view.getBackground() != null) {
		view.getBackground().setCallback(null);
	}
	if (view instanceof ViewGroup) {
		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
			unbindDrawables(((ViewGroup) view).getChildAt(i));
		}
			((ViewGroup) view).removeAllViews();
		}
	} catch (Exception e) {
	}	
}

@Override
protected void onDestroy() {
	super.onDestroy();
	
	AdOnDestroy();
	
	try{
		newgame=null;
		moreapps=null;
		sound=null;
		highscore=null;
		about=null;
		help=null;
		exit=null;
		}catch (Exception e) {
		}
	
	try{

		unbindDrawables(findViewById(R.id.linearLayoutMenu));
		System.gc();
		}catch(Exception e)
		{
			
		}
	
		
}
private void addListnerOnNewGame() 
{
	newgame=(Button)findViewById(R.id.NewGame);
	newgame.setTypeface(typeface);
	newgame.setOnClickListener(new View.OnClickListener() 
	{
	
		@Override
		public void onClick(View v) 
		{
			// The count goes up before the new screen starts, so onResume sees it when the user
			// comes back.
			MenuAddCounter++;
			Intent intent=new Intent(MenuOption.this ,Category.class);
			startActivity(intent);
		}
	});
	
}
private void addListnerOnMoreApps() 
{
	moreapps=(Button)findViewById(R.id.MoreApps);
	moreapps.setTypeface(typeface);
	moreapps.setOnClickListener(new View.OnClickListener() 
	{
	
		@Override
		public void onClick(View v) 
		{
			try
			{
				MenuAddCounter++;
				Intent in=new Intent(getApplicationContext() ,MoreApps.class);
				startActivity(in);							
			}catch (Exception e) {
			}
		}
	});
	

}
private void addListnerOnSound() 
{
	sound=(Button)findViewById(R.id.Sound);
	sound.setTypeface(typeface);
	// The label names the action a tap will perform, so it reads "Sound Off" while sound is on.
	if(soundOn==false)
		sound.setText("Sound On");
	else if(soundOn==true)
		sound.setText("Sound Off");
	sound.setOnClickListener(new View.OnClickListener() 
	{
	
		@Override
		public void onClick(View v) 
		{
			if(soundOn==false)
			{
				sound.setText("Sound Off");
				// The flag is set before calling the resume helper because that helper only
				// creates and starts the player when soundOn is true.
				soundOn=true;
				addListnerOnSoundOnResume();
			}
			else if(soundOn==true)
			{
				sound.setText("Sound On");
				addListnerOnSoundOnPause();
				soundOn=false;
				
			}
		}
	});
	

}
private void addListnerOnHighScore() 
{
	highscore=(Button)findViewById(R.id.High_Score);
	highscore.setTypeface(typeface);
	highscore.setFocusable(true);
	highscore.setClickable(true);
	highscore.setEnabled(true);
	highscore.setOnClickListener(new View.OnClickListener() 
	{
	
		@Override
		public void onClick(View v) 
		{
			MenuAddCounter++;
			Intent intent=new Intent(MenuOption.this ,HighScoreManager.class);
			startActivity(intent);
		}
	});
	

}
private void addListnerOnAboutUs() 
{
	about=(Button)findViewById(R.id.AboutUs);
	about.setTypeface(typeface);
	about.setOnClickListener(new View.OnClickListener() 
	{
	
		@Override
		public void onClick(View v) 
			{
				MenuAddCounter++;
			Intent intent=new Intent(MenuOption.this ,AboutUs.class);
			startActivity(intent);
			}
	});
	

}

private void addListnerOnHelp() 
{
	help=(Button) findViewById(R.id.Help);
	help.setTypeface(typeface);
	help.setOnClickListener(new View.OnClickListener() 
	{
	
		@Override
		public void onClick(View v) 
			{
			MenuAddCounter++;
			Intent intent=new Intent(MenuOption.this ,Help.class);
			startActivity(intent);
			}
	});
	

}
private void addListnerOnExit() 
{
	exit=(Button) findViewById(R.id.Exit_);
	exit.setTypeface(typeface);
	exit.setOnClickListener(new View.OnClickListener() 
	{
	
		@Override
		public void onClick(View v) 
		{
			MenuAddCounter++;
			// Unlike the back button, this opens a custom dialog with two image choices instead of
			// the confirmation built by myexit.
			final Dialog dialog = new Dialog(MenuOption.this,R.style.FullHeightDialog);
			dialog.setContentView(R.layout.dialog);
			dialog.setCancelable(true);
			
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Back inside the dialog calls showAdd with the counter, which already
					// includes this click. Returning false leaves the key unconsumed, so the
					// cancelable dialog still closes.
					if (keyCode == KeyEvent.KEYCODE_BACK) 
					{
						showAdd(MenuAddCounter);
						
					}
				return false;
				}
			});

			ImageView ImgAarti_1=(ImageView)dialog.findViewById(R.id.aarti_1);
			ImageView ImgAarti_2=(ImageView)dialog.findViewById(R.id.aarti_2);
			ImgAarti_1.setBackgroundResource(R.drawable.menu_aarti_sel_1);
			ImgAarti_2.setBackgroundResource(R.drawable.menu_aarti_sel_2);
			ImgAarti_1.setOnClickListener(new View.OnClickListener() 
			{
			
				@Override
				public void onClick(View v) 
				{
					System.gc();
					Runtime.getRuntime().gc();
					Intent i=new Intent(MenuOption.this, SocialData.class);
					// The two images start SocialData with identical extras except
					// EXTRA_SESSION_ID, which is "1" here and "2" below.
					i.putExtra("EXTRA_SESSION_ID", "1");
					i.putExtra("GAME_SCORE", "0");
					i.putExtra("GAME_MODE", "EASY");
					startActivity(i);
				}
			});
			
			ImgAarti_2.setOnClickListener(new View.OnClickListener() 
			{
			
				@Override
				public void onClick(View v) 
				{
					System.gc();
					Runtime.getRuntime().gc();
					Intent i=new Intent(MenuOption.this, SocialData.class);
					i.putExtra("EXTRA_SESSION_ID", "2");
					i.putExtra("GAME_SCORE", "0");
					i.putExtra("GAME_MODE", "EASY");
					startActivity(i);
					
				}
			});
			
			dialog.show();
			
			
			
		}
	});
	

}
}
