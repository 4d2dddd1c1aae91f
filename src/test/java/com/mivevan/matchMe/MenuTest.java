/*
 * Drives MenuOption and the screens it opens through Robolectric. Most tests check the started
 * intents instead of running the targets. setUp resets the shared statics and builds a fresh menu
 * for each test. Screens reached from the menu are built from Screens.started, so they get the
 * intent the app really sent. The exit and back flows are followed through the latest dialog
 * shadows, with the main looper idled after each button.
 */
package com.mivevan.matchMe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The main menu and the small screens it opens: About, Help and Share. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private ActivityController<MenuOption> controller;
	private MenuOption menu;

	@Before
	public void setUp() {
		Screens.reset();
		controller = Robolectric.buildActivity(MenuOption.class).setup();
		menu = controller.get();
	}

	@Test
	public void buttonsOpenTheirScreens() {
		int[] buttons = { R.id.NewGame, R.id.MoreApps, R.id.High_Score, R.id.AboutUs, R.id.Help };
		Class<?>[] screens = { Category.class, MoreApps.class, HighScoreManager.class, AboutUs.class, Help.class };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			// started() checks the target class, so a button wired to the wrong screen fails here.
			Screens.started(menu, screens[i]);
		}
		// Each of the five clicks adds one to MenuAddCounter.
		assertEquals(5, MenuOption.MenuAddCounter);
	}

	@Test
	public void soundSwitchesLabelAndMusic() {
		// The menu is given window focus before its label and player are checked.
		controller.windowFocusChanged(true);
		Button sound = (Button) menu.findViewById(R.id.Sound);
		// The label names the action, so while sound is on the button reads Sound Off.
		assertEquals("Sound Off", sound.getText().toString());
		assertTrue(menu.player.isPlaying());

		sound.performClick();
		assertEquals("Sound On", sound.getText().toString());
		assertFalse(MenuOption.soundOn);
		assertNull(menu.player);
		// Losing and then regaining focus while sound is off must not create a player again.
		controller.windowFocusChanged(false);
		controller.windowFocusChanged(true);
		assertNull(menu.player);

		sound.performClick();
		assertEquals("Sound Off", sound.getText().toString());
		assertTrue(menu.player.isPlaying());
	}

	@Test
	public void backAsksToConfirmExit() {
		menu.onBackPressed();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Confirm Exit...", shadowOf(confirm).getTitle().toString());

		// The neutral button opens the app's store page as an ACTION_VIEW intent and leaves the
		// menu running.
		confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Screens.idle();
		Intent rate = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.mivevan.matchMe", rate.getDataString());
		assertFalse(menu.isFinishing());

		// Without an app store nothing handles the link, and the menu stays.
		shadowOf(menu.getApplication()).checkActivities(true);
		menu.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Screens.idle();
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertFalse(menu.isFinishing());

		menu.onBackPressed();
		// The positive button is the one that finishes the menu.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void exitButtonDialogOpensShare() {
		menu.findViewById(R.id.Exit_).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Each image in the exit dialog sends its own session id. Score and mode stay at "0" and
		// "EASY".
		String[] sessions = { "1", "2" };
		int[] images = { R.id.aarti_1, R.id.aarti_2 };
		for (int i = 0; i < 2; i++) {
			dialog.findViewById(images[i]).performClick();
			Intent share = Screens.started(menu, SocialData.class);
			assertEquals(sessions[i], share.getStringExtra("EXTRA_SESSION_ID"));
			assertEquals("0", share.getStringExtra("GAME_SCORE"));
			assertEquals("EASY", share.getStringExtra("GAME_MODE"));
		}
	}

	@Test
	public void aboutRateOpensStoreLink() {
		menu.findViewById(R.id.AboutUs).performClick();
		controller.pause();
		// Pausing the menu first detaches the shared banner, so AboutUs can take it as it would in
		// the app.
		AboutUs about = Robolectric.buildActivity(AboutUs.class, Screens.started(menu, AboutUs.class)).setup().get();
		about.findViewById(R.id.rate).performClick();
		Intent rate = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.mivevan.matchMe", rate.getDataString());
	}

	@Test
	public void helpShowsHowToPlay() {
		menu.findViewById(R.id.Help).performClick();
		controller.pause();
		Help help = Robolectric.buildActivity(Help.class, Screens.started(menu, Help.class)).setup().get();
		assertEquals("Help", ((TextView) help.findViewById(R.id.helpTag)).getText().toString());
		// The help text is checked only for the word match.
		assertTrue(((TextView) help.findViewById(R.id.aartiText)).getText().toString().contains("match"));
	}

	@Test
	public void shareHandsScoreAndModeToChooser() {
		// SocialData reads only GAME_SCORE and GAME_MODE. The session id rides along as the menu
		// sends it.
		Intent share = new Intent(menu, SocialData.class).putExtra("EXTRA_SESSION_ID", "4")
				.putExtra("GAME_SCORE", "2000").putExtra("GAME_MODE", "Easy");
		SocialData social = Robolectric.buildActivity(SocialData.class, share).setup().get();
		// createChooser wraps the ACTION_SEND intent in EXTRA_INTENT, which is where the text is
		// read from below.
		Intent chooser = shadowOf(social).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("2000") && text.contains("Easy"));
		assertTrue(social.isFinishing());
	}
}
