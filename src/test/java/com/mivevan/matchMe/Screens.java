package com.mivevan.matchMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.shadows.ShadowMediaPlayer;

/** What every test shares: the app's static state reset, and the screens it opens. */
class Screens {

	/** Statics live on between tests in one JVM; sounds get a length so MediaPlayer.create works. */
	static void reset() {
		MenuOption.banner = null;
		MenuOption.interstitial = null;
		MenuOption.soundOn = true;
		MenuOption.MenuAddCounter = 0;
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The intent that the activity started last, checked to open the given screen. */
	static Intent started(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
