/*
 * Exercises GuessMaster, the matching game, through Robolectric. The tests cover the theme and
 * difficulty picked in Category, how boards are dealt, taps on MainView, winning, timing out, and
 * the private score and record rules. Each game is made by game(), which writes the skin and
 * difficulty to MenuOption.PREF before GuessMaster is built, so the activity reads them at
 * creation. Only one game lives in current, and stop() ends it before a new one is built and after
 * every test. Private rules are called by reflection through rule(). The board is read with
 * GetRealTile and GetCurrentTile rather than from pixels.
 */
package com.mivevan.matchMe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Theme and difficulty, the board, play, win, time out, and the rules the game rests on. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * The one live game, shared by game() and stop(). It is null when no game is open.
	 */
	private ActivityController<GuessMaster> current;

	@Before
	public void setUp() {
		Screens.reset();
	}

	/** Losing focus is how the app stops a game's clock; pausing hands the shared banner on. */
	@After
	public void stop() {
		// A test that built no game leaves this null, so there is nothing to stop.
		if (current != null)
			current.windowFocusChanged(false).pause();
		current = null;
	}

	/** A game as Category starts it: skin and difficulty stored, then GuessMaster opened. */
	private GuessMaster game(int skin, int difficulty) {
		Context context = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so both values are stored before GuessMaster's setup
		// reads them.
		context.getSharedPreferences(MenuOption.PREF, 0).edit().putInt("setCustomSkin", skin)
				.putInt("difficulty", difficulty).commit();
		// Ends any earlier game before the next one is built, so two games never run side by side.
		stop();
		current = Robolectric.buildActivity(GuessMaster.class).setup();
		return current.get();
	}

	/** Faces on the board, counted, after checking that each stands on an even number of tiles. */
	private Map<Integer, Integer> faces(GuessMaster game) {
		Map<Integer, Integer> count = new HashMap<>();
		// GetRealTile gives the face dealt to a tile, open or not, and merge counts how many tiles
		// hold each face.
		for (int i = 0; i < GuessMaster.firstDimension; i++)
			for (int j = 0; j < GuessMaster.secondDimension; j++)
				count.merge(game.GetRealTile(i, j, false), 1, Integer::sum);
		// A face on an odd number of tiles could never be fully matched, so every count must be
		// even.
		for (int n : count.values())
			assertEquals(0, n % 2);
		return count;
	}

	private String moves(GuessMaster game) {
		return ((TextView) game.findViewById(R.id.moves_text)).getText().toString();
	}

	/** Opens every pair the way MainView does, in array order. */
	private void clearBoard(GuessMaster game) {
		// Maps a face to the first tile seen with it. A second sighting opens both tiles and frees
		// the face, so a later pair of the same face starts over.
		Map<Integer, int[]> waiting = new HashMap<>();
		for (int i = 0; i < GuessMaster.firstDimension; i++)
			for (int j = 0; j < GuessMaster.secondDimension; j++) {
				int face = game.GetRealTile(i, j, false);
				int[] first = waiting.remove(face);
				if (first == null) {
					waiting.put(face, new int[] { i, j });
				} else {
					// Two OpenTile calls in a row make one match, as two taps on MainView would.
					game.OpenTile(face, first[0], first[1], false);
					game.OpenTile(face, i, j, false);
				}
			}
	}

	@Test
	public void themeAndDifficultyOpenTheGame() {
		ActivityController<Category> controller = Robolectric.buildActivity(Category.class).setup();
		Category category = controller.get();
		// Picking a theme opens a difficulty dialog. Its Hard button stores both choices and
		// finishes Category.
		category.findViewById(R.id.category_owls).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.Hard).performClick();
		assertEquals(9, category.getSharedPreferences(MenuOption.PREF, 0).getInt("setCustomSkin", -1));
		assertEquals(2, category.getSharedPreferences(MenuOption.PREF, 0).getInt("difficulty", -1));
		assertTrue(category.isFinishing());
		controller.pause();

		// GuessMaster is built from the intent Category started, so it reads the choices just
		// stored.
		current = Robolectric.buildActivity(GuessMaster.class, Screens.started(category, GuessMaster.class)).setup();
		assertEquals(8, GuessMaster.firstDimension);
		assertEquals(7, GuessMaster.secondDimension);
		// Hard is 8 by 7, which is 56 tiles. Halving each face's count and summing gives 28 pairs.
		assertEquals(28, faces(current.get()).values().stream().mapToInt(n -> n / 2).sum());
	}

	/** Each difficulty's board size, faces from the skin, and at most check pairs a face. */
	@Test
	public void boardGeneratorDealsPairs() {
		int[][] sizes = { { 5, 4 }, { 6, 5 }, { 8, 7 } };
		double[] share = { 0.4, 0.7, 1 };
		int[][] skins = { { 0, 15, 2 }, { 4, 32, 1 } }; // skin, its cardsCount, pairs a face may have
		for (int difficulty = 0; difficulty < 3; difficulty++)
			for (int[] skin : skins) {
				// firstDimension and secondDimension are static, so they always describe the game
				// built last.
				Map<Integer, Integer> faces = faces(game(skin[0], difficulty));
				assertEquals(sizes[difficulty][0], GuessMaster.firstDimension);
				assertEquals(sizes[difficulty][1], GuessMaster.secondDimension);
				// share is the fraction of a skin's faces that a board may use. For example, skin
				// 4 on Normal allows (int) (32 * 0.7) = 22 faces, and skin 0 on Easy allows (int)
				// (15 * 0.4) = 6.
				assertTrue(faces.size() <= (int) (skin[1] * share[difficulty]));
				for (Map.Entry<Integer, Integer> face : faces.entrySet()) {
					assertTrue(face.getKey() >= 1 && face.getKey() <= skin[1]);
					// Faces run from 1 to the skin's cardsCount. A face may cover at most twice
					// its pair limit in tiles, which is 4 tiles for skin 0 and 2 for skin 4.
					assertTrue(face.getValue() <= 2 * skin[2]);
				}
			}
	}

	/** The game's options menu, reached from the action bar: item 1 sound on, item 2 sound off. */
	@Test
	public void optionsMenuSwitchesGameSound() {
		GuessMaster game = game(0, 0);
		assertNotNull(game.getActionBar());
		// Screens.reset leaves sound on, so the game's player is already playing after setup.
		assertTrue(game.player.isPlaying());
		// Item 2 clears MenuOption.soundOn, which the menu shares, and leaves the player null.
		shadowOf(game).clickMenuItem(2);
		assertFalse(MenuOption.soundOn);
		assertNull(game.player);
		// Item 1 turns sound back on and starts a new player.
		shadowOf(game).clickMenuItem(1);
		assertTrue(MenuOption.soundOn);
		assertTrue(game.player.isPlaying());
	}

	private void tap(MainView board, int x, int y) {
		// Cell size in pixels: the board's width split among firstDimension columns, and its
		// height among secondDimension rows.
		float w = board.getWidth() / (float) GuessMaster.firstDimension;
		float h = board.getHeight() / (float) GuessMaster.secondDimension;
		// Taps the centre of cell (x, y). For example, a 500-pixel-wide board with 5 columns puts
		// x 1 at 1.5 * 100 = 150.
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (x + 0.5f) * w, (y + 0.5f) * h, 0));
	}

	/** The flip and fade animations run on MainView's own timer threads; a flip back chains a second one. */
	private void settle(MainView board, BooleanSupplier shown) throws InterruptedException {
		// Polls up to 150 times at 20 ms each, about three seconds in all. Each round runs
		// main-looper work, and polling stops once no animation flag is set and the caller's
		// condition holds.
		for (int i = 0; i < 150 && (board.isAnimating || board.isOneTileAnimating || board.isComboAnimating || !shown.getAsBoolean()); i++) {
			Thread.sleep(20);
			Screens.idle();
		}
		// If polling ran out with an animation still running, the test fails here and not at a
		// later, less clear assert.
		assertFalse(board.isAnimating || board.isOneTileAnimating || board.isComboAnimating);
	}

	/** In landscape the board's columns are the first dimension, as MainView draws them. */
	@Test
	@Config(qualifiers = "land")
	public void tapsFlipMatchAndTurnBack() throws Exception {
		GuessMaster game = game(0, 0);
		MainView board = (MainView) game.findViewById(R.id.mainView);
		// The board must be in landscape, so a mix-up of x and y would show in the taps below.
		assertFalse(board.isScreenVertical);
		List<int[]> tiles = new ArrayList<>();
		for (int x = 0; x < GuessMaster.firstDimension; x++)
			for (int y = 0; y < GuessMaster.secondDimension; y++)
				tiles.add(new int[] { x, y, game.GetRealTile(x, y, false) });
		int[] a = tiles.get(1); // at x 0, y 1: a swapped read would show
		// b is the other tile with a's face. c and d are then taken from the remaining faces and
		// differ from each other, so tapping them is a miss.
		int[] b = tiles.stream().filter(t -> t != a && t[2] == a[2]).findFirst().get();
		// Dropping every tile with a's face keeps c and d off tiles that are already matched.
		tiles.removeIf(t -> t[2] == a[2]);
		int[] c = tiles.get(0);
		int[] d = tiles.stream().filter(t -> t[2] != c[2]).findFirst().get();

		tap(board, a[0], a[1]);
		settle(board, () -> true);
		assertEquals(a[2], game.GetCurrentTile(a[0], a[1]));
		assertEquals(a[0], game.GetFirstSelectedXForDrawOnly());
		assertEquals(a[1], game.GetFirstSelectedYForDrawOnly());
		tap(board, b[0], b[1]);
		settle(board, () -> true);
		// A matched pair shows 100 on both tiles. Each tap counts as one move.
		assertEquals(100, game.GetCurrentTile(a[0], a[1]));
		assertEquals(100, game.GetCurrentTile(b[0], b[1]));
		assertEquals("Moves : 2 ", moves(game));

		tap(board, c[0], c[1]);
		settle(board, () -> true);
		tap(board, d[0], d[1]);
		// A mismatched second tile shows its face at once. It turns back to 0 only after the
		// flip-back animation, so settle waits until both c and d are closed.
		assertEquals(d[2], game.GetCurrentTile(d[0], d[1]));
		settle(board, () -> game.GetCurrentTile(c[0], c[1]) == 0 && game.GetCurrentTile(d[0], d[1]) == 0);
		assertEquals(0, game.GetCurrentTile(c[0], c[1]));
		assertEquals(0, game.GetCurrentTile(d[0], d[1]));
		// Four taps, one match and one miss, make four moves.
		assertEquals("Moves : 4 ", moves(game));
	}

	@Test
	public void clearingTheBoardWinsAndStoresTheScore() {
		GuessMaster game = game(0, 0);
		// Easy on skin 0 is 5 by 4, so the 10 pairs take 20 taps. That is the fewest possible, and
		// calculateScore gives 20 moves 2000 points.
		clearBoard(game);
		Dialog win = ShadowDialog.getLatestDialog();
		assertEquals("CONGRATULATIONS", ((TextView) win.findViewById(R.id.congrats)).getText().toString());
		assertEquals("You Have Scored 2000 Points",
				((TextView) win.findViewById(R.id.new_record_label)).getText().toString());
		TableRow row = (TableRow) ((TableLayout) win.findViewById(R.id.new_record_table)).getChildAt(0);
		assertEquals("Easy", ((TextView) row.getChildAt(1)).getText().toString());
		assertEquals("20 moves", ((TextView) row.getChildAt(2)).getText().toString());

		// The win writes the score to the Easy file, named by HighScoreManager.EASY_SCORE, as
		// exactly one row.
		SQLiteDatabase db = new DataBase(game, HighScoreManager.EASY_SCORE, null, 1).getReadableDatabase();
		Cursor c = db.query("Score", new String[] { "highscore" }, null, null, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals(2000, c.getInt(0));
		assertEquals(1, c.getCount());
		c.close();
		db.close();

		// The win dialog's share button starts SocialData with the score as text.
		win.findViewById(R.id.fbshare).performClick();
		assertEquals("2000", Screens.started(game, SocialData.class).getStringExtra("GAME_SCORE"));
	}

	@Test
	public void timeOutShowsAndTryAgainDealsANewBoard() {
		GuessMaster game = game(0, 0);
		// One tile is opened, then TimeCounter.run is called directly 120 times instead of waiting
		// on a real timer. On Easy, that is enough to time out.
		game.OpenTile(game.GetRealTile(0, 0, false), 0, 0, false);
		for (int i = 0; i < 120; i++)
			game.new TimeCounter().run();
		// Runs pending main-looper work before the timeout dialog is looked up.
		Screens.idle();
		Dialog lose = ShadowDialog.getLatestDialog();
		assertTrue(lose.isShowing());
		assertEquals("TIME OUT", ((TextView) lose.findViewById(R.id.timeout)).getText().toString());

		MainView oldBoard = (MainView) game.findViewById(R.id.mainView);
		lose.findViewById(R.id.tryagain).performClick();
		assertFalse(lose.isShowing());
		// Try again puts a new MainView in place, sets moves back to 0 and leaves every tile
		// closed.
		assertNotSame(oldBoard, game.findViewById(R.id.mainView));
		assertEquals("Moves : 0 ", moves(game));
		for (int i = 0; i < GuessMaster.firstDimension; i++)
			for (int j = 0; j < GuessMaster.secondDimension; j++)
				assertEquals(0, game.GetCurrentTile(i, j));
	}

	/** Runs one of GuessMaster's private rules as its own code calls it. */
	private Object rule(GuessMaster game, String name, Class<?> type, Object arg) throws Exception {
		// getDeclaredMethod needs the exact parameter type, so calculateScore is found with
		// int.class and not Integer.class.
		Method method = GuessMaster.class.getDeclaredMethod(name, type);
		method.setAccessible(true);
		return method.invoke(game, arg);
	}

	/** Each band's edges: the perfect game, then moves times a factor that drops band by band. */
	@Test
	public void scoreBands() throws Exception {
		GuessMaster game = game(0, 0);
		// Each array holds pairs of moves and the expected score, taken at both edges of every
		// band. Easy pays moves times 100 at 20, times 60 up to 30, 40 up to 40, 25 up to 50 and 5
		// beyond that. So 21 gives 21 * 60 = 1260 and 51 gives 51 * 5 = 255. Normal's factor falls
		// from 150 at 30 moves down to 10, and Hard's from 150 at 56 moves down to 10.
		Object[][] cases = { { GuessMaster.Difficulty.Easy, new int[] { 20, 2000, 21, 1260, 30, 1800, 31, 1240, 40, 1600, 41, 1025, 50, 1250, 51, 255 } },
				{ GuessMaster.Difficulty.Normal, new int[] { 30, 4500, 31, 3100, 40, 4000, 41, 2870, 50, 3500, 51, 2550, 60, 3000, 61, 2440, 70, 2800, 71, 2130, 80, 2400, 81, 1620, 90, 1800, 91, 910 } },
				{ GuessMaster.Difficulty.Hard, new int[] { 56, 8400, 57, 6270, 70, 7700, 71, 5680, 85, 6800, 86, 5160, 100, 6000, 101, 4545, 120, 5400, 121, 3630, 140, 4200, 141, 2820, 160, 3200, 161, 1610 } } };
		for (Object[] band : cases) {
			// calculateScore reads this field, so setting it switches bands without dealing a new
			// board.
			game.difficulty = (GuessMaster.Difficulty) band[0];
			int[] pairs = (int[]) band[1];
			for (int i = 0; i < pairs.length; i += 2)
				assertEquals(band[0] + " " + pairs[i], pairs[i + 1], rule(game, "calculateScore", int.class, pairs[i]));
		}
	}

	private String update(GuessMaster game, GuessMaster.Difficulty diff, int tour, int time) throws Exception {
		// RecordsDataStore is an inner class of GuessMaster, so it is built through game.new.
		rule(game, "UpdateRecords", GuessMaster.RecordsDataStore.class, game.new RecordsDataStore(new Date(), diff, tour, time));
		StringBuilder kept = new StringBuilder();
		for (GuessMaster.RecordsDataStore r : game.GetRecordsValues())
			kept.append(r.diff.name().charAt(0)).append(r.tour).append('/').append(r.time).append(' ');
		return kept.toString().trim();
	}

	/** Against a stored record of its difficulty a new one replaces, follows or is dropped. */
	@Test
	public void recordsKeepAndReplaceOrder() throws Exception {
		GuessMaster game = game(0, 0);
		GuessMaster.Difficulty easy = GuessMaster.Difficulty.Easy;
		// The calls build on each other, so each one sees the records left by the call before.
		assertEquals("E30/50", update(game, easy, 30, 50));
		assertEquals("E24/60", update(game, easy, 24, 60)); // stored took more moves: replaced
		assertEquals("E24/60", update(game, easy, 24, 70)); // same moves, stored was faster: kept alone
		assertEquals("E24/50", update(game, easy, 24, 50)); // same moves, stored was slower: replaced
		assertEquals("E24/50", update(game, easy, 28, 60)); // fewer moves and less time: kept alone
		// The stored 24/50 and the new 28/40 each win on one count, so both are kept and the new
		// one goes second.
		assertEquals("E24/50 E28/40", update(game, easy, 28, 40)); // fewer moves, more time: new one after
		// A record of another difficulty is only added, and Easy's records stay as they were.
		assertEquals("E24/50 E28/40 H60/100", update(game, GuessMaster.Difficulty.Hard, 60, 100));
	}

	/** Records are "date;difficulty;moves;seconds" joined by '|', in both preference files. */
	@Test
	public void savedRecordFormat() throws Exception {
		GuessMaster game = game(0, 0);
		update(game, GuessMaster.Difficulty.Easy, 24, 60);
		update(game, GuessMaster.Difficulty.Normal, 40, 90);
		// getRecords returns the joined string, and the same string is stored in the preferences
		// under records.
		String records = game.getRecords();
		assertTrue(records, records.matches("[^;|]+;Easy;24;60\\|[^;|]+;Normal;40;90"));
		assertEquals(records, game.getSharedPreferences(MenuOption.PREF, 0).getString("records", ""));
		// GetRecords returns the records as objects in their stored order, so index 1 is the
		// Normal record.
		GuessMaster.RecordsDataStore[] shared = game.GetRecords();
		assertEquals(GuessMaster.Difficulty.Normal, shared[1].diff);
		assertEquals(40, shared[1].tour);

		// The date field cannot be parsed, yet the record still loads. Its date comes out within a
		// minute of the current time.
		rule(game, "setRecords", String.class, "no date;Hard;70;100");
		GuessMaster.RecordsDataStore read = game.GetRecordsValues()[0];
		assertEquals(GuessMaster.Difficulty.Hard, read.diff);
		assertEquals(70, read.tour);
		assertEquals(100, read.time);
		assertTrue(Math.abs(read.date.getTime() - System.currentTimeMillis()) < 60000);
	}
}
