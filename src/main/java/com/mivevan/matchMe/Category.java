/*
 * Lets the player pick a picture theme and a difficulty, then starts the game. Each of the ten
 * theme images stores its index, 0 to 9, under setCustomSkin in the MenuOption.PREF preferences
 * and opens a dialog. The dialog's three buttons store difficulty 0, 1 or 2, finish this screen
 * and start GuessMaster. Looping menu music starts in onCreate, is released when the window loses
 * focus or the activity stops, and is recreated when focus returns while MenuOption.soundOn is
 * set. The shared ad banner is attached on resume and detached on pause.
 */
package com.mivevan.matchMe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Category extends Activity {

	ImageView category_animal;
	ImageView category_ball;
	ImageView category_bird;
	ImageView category_bugs;
	ImageView category_butterfly;
	ImageView category_eyes;
	ImageView category_fish;
	ImageView category_flag;
	ImageView category_fruit;
	ImageView category_halloween;
	ImageView category_owl;
	Button easy;
	Button normal;
	Button hard;
	/**
	 * Preferences and editor are shared by every listener; NewGameDialog reassigns both to the
	 * same file before the difficulty buttons use them.
	 */
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	RelativeLayout rel;
	Context temp;
	/**
	 * Null whenever no music is held. The sound helpers set it, and it is released and cleared on
	 * focus loss or stop.
	 */
	MediaPlayer player;

	private Typeface typeface2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categories);
		addListnerOnSoundOnCreate();
		typeface2 = Typeface.createFromAsset(getAssets(), "CooperBlackStd_2.ttf");
		TextView heading = (TextView) findViewById(R.id.themeTag);
		heading.setTypeface(typeface2);
		sp = getSharedPreferences(MenuOption.PREF, 0);
		editor = sp.edit();
		category_animal = (ImageView) findViewById(R.id.category_animals);
		category_animal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Committing before the dialog opens means the theme stays saved even if the
				// dialog is dismissed without a difficulty being chosen.
				editor.putInt("setCustomSkin", 0);
				editor.commit();
				NewGameDialog();

			}
		});

		category_ball = (ImageView) findViewById(R.id.category_balls);
		category_ball.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				editor.putInt("setCustomSkin", 1);
				editor.commit();
				NewGameDialog();

			}
		});
		category_bugs = (ImageView) findViewById(R.id.category_bugs);
		category_bugs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				editor.putInt("setCustomSkin", 2);
				editor.commit();
				NewGameDialog();

			}
		});
		category_butterfly = (ImageView) findViewById(R.id.category_butterfly);
		category_butterfly.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				editor.putInt("setCustomSkin", 3);
				editor.commit();
				NewGameDialog();

			}
		});

		category_eyes = (ImageView) findViewById(R.id.category_eyes);
		category_eyes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				editor.putInt("setCustomSkin", 4);
				editor.commit();
				NewGameDialog();

			}
		});
		category_fish = (ImageView) findViewById(R.id.category_fishes);
		category_fish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				editor.putInt("setCustomSkin", 5);
				editor.commit();
				NewGameDialog();

			}
		});
		category_flag = (ImageView) findViewById(R.id.category_flags);
		category_flag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				editor.putInt("setCustomSkin", 6);
				editor.commit();
				NewGameDialog();

			}
		});

		category_fruit = (ImageView) findViewById(R.id.category_fruits);
		category_fruit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				editor.putInt("setCustomSkin", 7);
				editor.commit();
				NewGameDialog();

			}
		});
		category_halloween = (ImageView) findViewById(R.id.category_halloween);
		category_halloween.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				editor.putInt("setCustomSkin", 8);
				editor.commit();
				NewGameDialog();

			}
		});
		category_owl = (ImageView) findViewById(R.id.category_owls);
		category_owl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				editor.putInt("setCustomSkin", 9);
				editor.commit();
				NewGameDialog();

			}
		});
		temp = Category.this;
		createBanner();
	}

	private void createBanner() {
		if (MenuOption.banner == null) {

			MenuOption.banner = new AdViewClass(Category.this);

		}

	}

	/**
	 * rel is set only by AdOnResume, so this relies on onResume having run first.
	 */
	private void AdOnPause() {
		if (MenuOption.banner != null) {

			MenuOption.banner.AdOnPause();
			rel.removeAllViews();
		}

	}

	private void AdOnResume() {

		if (MenuOption.banner != null) {
			rel = (RelativeLayout) findViewById(R.id.ad);
			// A view can have only one parent; this works because the previous screen's onPause
			// removed the shared view from its container.
			rel.addView(AdViewClass.myView);

			MenuOption.banner.AdOnResume();
		}

	}

	/**
	 * Starts the menu music on creation, looping, when sound is enabled. Any exception thrown
	 * while starting playback is swallowed, so the screen carries on without music.
	 */
	private void addListnerOnSoundOnCreate() {
		try {
			// create returns an already prepared player, or null on failure.
			player = MediaPlayer.create(getApplicationContext(), R.raw.splash);
			if (player != null && MenuOption.soundOn) {
				player.setVolume(100.0f, 100.0f);
				player.setLooping(true);
				player.start();
			} else {
				player.prepare();
				player.start();
			}

		} catch (Exception e) {

		}

	}

	/**
	 * Runs when the window regains focus. It recreates the player that addListnerOnSoundOnPause
	 * released, but only when sound is on.
	 */
	private void addListnerOnSoundOnResume() {
		try {
			if (player == null && MenuOption.soundOn) {
				player = MediaPlayer.create(getApplicationContext(), R.raw.splash);
			}
			if (player != null && MenuOption.soundOn) {
				player.setVolume(100, 100);
				player.setLooping(true);
				player.start();
			} else {
				player.prepare();
				player.start();
			}

		} catch (Exception e) {

		}

	}

	/**
	 * Releasing instead of pausing frees the player, so the next focus gain creates a new one and
	 * the music starts again from the beginning. Clearing player makes a second call do nothing.
	 */
	private void addListnerOnSoundOnPause() {
		if (player != null) {
			player.release();
			player = null;
		}

	}

	/**
	 * Builds a full-height dialog with the three difficulty buttons in the heading font. Each
	 * button commits its level, finishes Category and starts GuessMaster, so Category is no longer
	 * on the back stack; the dialog is dismissed last.
	 */
	private void NewGameDialog() {
		final Dialog option_dialog = new Dialog(this, R.style.FullHeightDialog);
		Typeface typeface = Typeface.createFromAsset(getAssets(), "CooperBlackStd_2.ttf");
		option_dialog.setContentView(R.layout.game_dialog);
		sp = getSharedPreferences(MenuOption.PREF, 0);
		editor = sp.edit();
		easy = (Button) option_dialog.findViewById(R.id.Easy);
		easy.setTypeface(typeface);
		easy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				editor.putInt("difficulty", 0);
				editor.commit();
				finish();
				Intent intent = new Intent(Category.this, GuessMaster.class);
				startActivity(intent);
				option_dialog.dismiss();
			}
		});
		normal = (Button) option_dialog.findViewById(R.id.Normal);
		normal.setTypeface(typeface);
		normal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				editor.putInt("difficulty", 1);
				editor.commit();
				finish();
				Intent intent = new Intent(Category.this, GuessMaster.class);
				startActivity(intent);
				option_dialog.dismiss();
			}
		});
		hard = (Button) option_dialog.findViewById(R.id.Hard);
		hard.setTypeface(typeface);
		hard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				editor.putInt("difficulty", 2);
				editor.commit();
				finish();
				Intent intent = new Intent(Category.this, GuessMaster.class);
				startActivity(intent);
				option_dialog.dismiss();
			}
		});

		option_dialog.show();

	}

	@Override
	protected void onPause() {

		super.onPause();
		AdOnPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
		AdOnResume();

	}

	/**
	 * Window focus, not onResume and onPause, drives the music. It stops while the difficulty
	 * dialog holds focus and restarts when focus comes back.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			addListnerOnSoundOnResume();
		} else {

			addListnerOnSoundOnPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The activity is about to be destroyed.
		try {
			// Clearing the view fields and unbinding the root layout's drawables lets the views
			// and images be collected once the activity is gone; System.gc only requests a
			// collection.
			category_animal = null;
			category_ball = null;
			category_bird = null;
			category_bugs = null;
			category_butterfly = null;
			category_eyes = null;
			category_fish = null;
			category_flag = null;
			category_fruit = null;
			category_halloween = null;
			category_owl = null;
			easy = null;
			normal = null;
			hard = null;
			unbindDrawables(findViewById(R.id.relativeLayoutCategory));

			System.gc();
		} catch (Exception e) {

		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping also releases the music, covering cases where the activity leaves without a
		// focus change reaching this screen first.
		addListnerOnSoundOnPause();

	}

	/**
	 * Walks the view tree depth-first, clearing each background drawable's callback so it no
	 * longer refers to its view, then empties each group after its children are done. Any
	 * exception, including one from a null root, silently ends the walk.
	 */
	private void unbindDrawables(View view) {
		try {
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
	public void onBackPressed() {
		super.onBackPressed();

	}

}
