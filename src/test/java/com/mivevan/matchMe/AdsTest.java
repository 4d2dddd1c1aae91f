/*
 * Drives MenuOption and Help through Robolectric to check the static banner AdViewClass.myView,
 * MenuOption.interstitial and the location that the interstitial keeps. setUp resets those statics
 * before every test. The banner test then follows the menu's Help click into Help. The
 * interstitial test counts AboutUs clicks. The location test feeds a fix before the menu starts
 * and clears the providers afterwards.
 */
package com.mivevan.matchMe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.google.android.gms.ads.AdSize;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The shared banner, the interstitial and the saved location, through the ads stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Before
	public void setUp() {
		Screens.reset();
	}

	@Test
	public void bannerMovesWithScreensAndTakesItsHeight() {
		ActivityController<MenuOption> menu = Robolectric.buildActivity(MenuOption.class).setup();
		View menuAd = menu.get().findViewById(R.id.ad);
		// After setup, the one banner view must sit inside the menu's R.id.ad container.
		assertSame(menuAd, AdViewClass.myView.getParent());
		// Runs pending main-looper work before the banner's height is compared with the
		// smart-banner height for this screen.
		Screens.idle();
		int height = AdSize.SMART_BANNER.getHeightInPixels(menu.get());
		assertTrue(height > 0);
		assertEquals(height, AdViewClass.myView.getLayoutParams().height);

		menu.get().findViewById(R.id.Help).performClick();
		// Pausing the menu detaches the banner, so it has no parent until the next screen's setup
		// attaches it.
		menu.pause();
		assertNull(AdViewClass.myView.getParent());
		// Help is built from the intent that the menu's click started, so it is the screen the app
		// itself opened.
		Help help = Robolectric.buildActivity(Help.class, Screens.started(menu.get(), Help.class)).setup().get();
		assertSame(help.findViewById(R.id.ad), AdViewClass.myView.getParent());
	}

	@Test
	public void interstitialShowsAfterThreeNavigations() {
		ActivityController<MenuOption> menu = Robolectric.buildActivity(MenuOption.class).setup();
		assertEquals(Interstitials.AD_LOADED, MenuOption.interstitial.getAdSate());

		for (int i = 0; i < 3; i++) {
			menu.get().findViewById(R.id.AboutUs).performClick();
			menu.pause().resume();
			// Each click is followed by pause and resume. The first two leave the ad loaded, and
			// the third shows it.
			assertEquals(i < 2 ? Interstitials.AD_LOADED : Interstitials.AD_SHOWN, MenuOption.interstitial.getAdSate());
		}
		// After the ad is shown, MenuAddCounter is back at zero, so the count of three starts
		// over.
		assertEquals(0, MenuOption.MenuAddCounter);
	}

	@Test
	public void knownLocationIsSavedAndReadBack() {
		Context context = RuntimeEnvironment.getApplication();
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(48.8566);
		fix.setLongitude(2.3522);
		fix.setAccuracy(12f);
		fix.setTime(1234567L);
		// The fix is simulated before the menu is created, so it is there during the menu's setup.
		shadowOf(manager).simulateLocation(fix);

		Robolectric.buildActivity(MenuOption.class).setup();
		// With both providers cleared, getLocation can only return what was saved earlier.
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);

		Location back = MenuOption.interstitial.getLocation();
		assertEquals(LocationManager.NETWORK_PROVIDER, back.getProvider());
		assertEquals(48.8566, back.getLatitude(), 1e-4);
		assertEquals(2.3522, back.getLongitude(), 1e-4);
		assertEquals(12f, back.getAccuracy(), 0f);
		// No altitude was set on the fix, so the copy that is read back must not report one.
		assertFalse(back.hasAltitude());
		assertEquals(1234567L, back.getTime());
	}
}
