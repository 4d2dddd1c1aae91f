/*
 * Checks HighScoreManager's three tabs, tab1 to tab3, against scores written straight into each
 * difficulty's DataBase file. store() inserts the rows before the screen is built, so setup reads
 * them. row() picks one TextView by rank from a tab's LinearLayout. Switching tabs with getTabHost
 * comes before reading the second or third tab.
 */
package com.mivevan.matchMe;

import static org.junit.Assert.*;

import android.app.TabActivity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/** The high-score tabs, each listing its own file. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { HighScoreTest.RealTabHost.class, HighScoreTest.RealTabSpec.class, HighScoreTest.RealTabActivity.class })
public class HighScoreTest {

	/** Robolectric's own tab shadows fake the tabs; these let the framework's code run. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	// TabActivity is a subclass of ActivityGroup, so this shadow extends ShadowActivityGroup.
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	private Context context;

	@Before
	public void setUp() {
		Screens.reset();
		context = RuntimeEnvironment.getApplication();
	}

	private void store(String file, int... scores) {
		// Each call opens the file at version 1, which creates the Score table if the file is new,
		// then closes it after the inserts.
		SQLiteDatabase db = new DataBase(context, file, null, 1).getWritableDatabase();
		for (int score : scores) {
			ContentValues row = new ContentValues();
			row.put("highscore", score);
			db.insert("Score", null, row);
		}
		db.close();
	}

	private String row(HighScoreManager screen, int tab, int rank) {
		return ((TextView) ((LinearLayout) screen.findViewById(tab)).getChildAt(rank)).getText().toString();
	}

	@Test
	public void tabsListScoresHighestFirst() {
		store(HighScoreManager.NORMAL_SCORE, 300, 4500, 1200);
		HighScoreManager screen = Robolectric.buildActivity(HighScoreManager.class).setup().get();
		// Nothing was stored in the first tab's file, so its first row holds the empty message.
		assertEquals("No Score Available.", row(screen, R.id.tab1, 0));

		screen.getTabHost().setCurrentTab(1);
		// Rows are inserted as 300, 4500 and 1200 and shown as 4500, 1200 and 300. Ranks below 10
		// carry two leading spaces.
		assertEquals("  1.   4500", row(screen, R.id.tab2, 0));
		assertEquals("  2.   1200", row(screen, R.id.tab2, 1));
		assertEquals("  3.   300", row(screen, R.id.tab2, 2));
		// A fourth row exists but is blank, so a tab has more rows than it has scores.
		assertEquals("", row(screen, R.id.tab2, 3));
	}

	/** Twelve scores: ten are shown, rank 10 without padding, and the file keeps only those ten. */
	@Test
	public void moreThanTenArePrunedToTheBest() {
		// Twelve scores are stored. The best ten run from 1100 down to 20, so 10 and 5 fall off.
		store(HighScoreManager.HARD_SCORE, 5, 120, 80, 1100, 60, 900, 40, 700, 20, 500, 10, 300);
		HighScoreManager screen = Robolectric.buildActivity(HighScoreManager.class).setup().get();
		screen.getTabHost().setCurrentTab(2);
		assertEquals("  1.   1100", row(screen, R.id.tab3, 0));
		assertEquals("10.   20", row(screen, R.id.tab3, 9));

		SQLiteDatabase db = new DataBase(context, HighScoreManager.HARD_SCORE, null, 1).getReadableDatabase();
		// Sorted ascending, the lowest score left comes first. Since that is 20, 10 and 5 were
		// deleted from the file, not just hidden.
		Cursor c = db.query("Score", new String[] { "highscore" }, null, null, null, null, "highscore");
		assertEquals(10, c.getCount());
		c.moveToFirst();
		assertEquals(20, c.getInt(0));
		c.close();
		db.close();
	}
}
