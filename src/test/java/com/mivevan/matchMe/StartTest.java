/*
 * Follows the launch chain from Digee to Splash to MenuOption, and checks that Back during either
 * splash screen stops it. Digee waits on its own thread, so afterLogo joins that thread before
 * reading the started intent. Splash waits on a main-looper Handler, which idleFor moves forward.
 * Each next screen is built from the intent the one before it started.
 */
package com.mivevan.matchMe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The start: Digee, then Splash, then the main menu. `mvn -B test -Dtest=StartTest` prints the menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Screens.reset();
	}

	/** Digee's own thread waits two seconds, starts Splash unless Back was pressed, then finishes. */
	private Intent afterLogo(Digee digee) throws InterruptedException {
		// Digee's worker is found because its class is nested in Digee. Joining it blocks the test
		// for the real wait, since looper time does not speed it up.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getClass().getEnclosingClass() == Digee.class)
				thread.join();
		return shadowOf(digee).getNextStartedActivity();
	}

	@Test
	public void launcherOpensSplashThenMenu() throws Exception {
		Digee digee = Robolectric.buildActivity(Digee.class).setup().get();
		Intent toSplash = afterLogo(digee);
		assertEquals(Splash.class.getName(), toSplash.getComponent().getClassName());
		assertTrue(digee.isFinishing());

		ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class, toSplash).setup();
		// Moving the looper two seconds ahead fires Splash's delayed task, which is set to 2000
		// ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		MenuOption menu = Robolectric.buildActivity(MenuOption.class, Screens.started(splash.get(), MenuOption.class))
				.setup().get();
		assertTrue(splash.get().isFinishing());

		LinearLayout buttons = (LinearLayout) ((LinearLayout) menu.findViewById(R.id.linearLayoutMenu)).getChildAt(0);
		StringBuilder shown = new StringBuilder("Main menu of " + menu.getString(R.string.app_name) + ":");
		for (int i = 0; i < buttons.getChildCount(); i++) {
			View child = buttons.getChildAt(i);
			// Only visible buttons are printed, so hidden ones stay out of the listed menu.
			if (child.getVisibility() == View.VISIBLE)
				shown.append("\n  [").append(((Button) child).getText()).append("]");
		}
		System.out.println(shown);
		assertTrue(shown.toString().contains("[New Game]"));
		assertTrue(shown.toString().contains("[Sound Off]"));
	}

	@Test
	public void backDuringSplashOpensNothing() throws Exception {
		// create() alone already starts Digee's thread, so Back is pressed while the wait is still
		// running.
		ActivityController<Digee> digee = Robolectric.buildActivity(Digee.class).create();
		digee.get().onBackPressed();
		assertNull(afterLogo(digee.get()));

		ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
		splash.get().onBackPressed();
		// Three seconds is past the 2000 ms delay, so the task has run. With flag false, it opened
		// nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}
}
