/*
 * Builds MoreApps through Robolectric and checks both what its grid shows and what it parsed from
 * the asset file. The first test uses the grid's adapter, making one cell view directly and
 * clicking it to check the ACTION_VIEW intent. The second reads the parsed fields color, noofapps,
 * noofcolumns and Links.
 */
package com.mivevan.matchMe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The more-apps grid, read from the asset moreicon/moreapps.txt. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

	private MoreApps screen;
	private GridView grid;

	@Before
	public void setUp() {
		Screens.reset();
		screen = Robolectric.buildActivity(MoreApps.class).setup().get();
		grid = (GridView) screen.findViewById(R.id.gridView1);
	}

	@Test
	public void gridShowsEntriesAndOpensTheirLinks() {
		assertEquals(3, grid.getAdapter().getCount());
		// getView with no view to reuse builds a fresh cell for position 1.
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("Sudoku", ((TextView) cell.findViewById(R.id.text)).getText().toString());
		assertEquals("Example Games", ((TextView) cell.findViewById(R.id.text2)).getText().toString());
		assertNotNull(((ImageView) cell.findViewById(R.id.button)).getDrawable());

		// Clicking position 1 opens that entry's link as an ACTION_VIEW intent.
		grid.performItemClick(cell, 1, 0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("market://details?id=org.example.sudoku", open.getDataString());
	}

	/** Label and value lines for colour, columns, count and width, then each entry row by row. */
	@Test
	public void readTxtParsesHeaderAndRows() {
		assertEquals(Color.parseColor("#1A237E"), screen.color);
		assertEquals(3, grid.getNumColumns());
		assertEquals(3, screen.noofapps);
		assertEquals(4, screen.noofcolumns);
		// Each Links row holds the icon path, link, title and subtitle, in that order.
		assertArrayEquals(new String[] { "moreicon/wordgrid.png", "market://details?id=org.example.wordgrid",
				"Word Grid", "Example Games" }, screen.Links[0]);
		assertEquals("moreicon/solitaire.png", screen.Links[2][0]);
		assertEquals("Solitaire", screen.Links[2][2]);
	}
}
