package com.mivevan.matchMe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GuessMaster extends Activity {
	
	
	Context temp;
	RelativeLayout rel;
	TextView dialog_title;
	ImageView exit;
	TextView lose_dialog_title;
	TextView text;
	ImageView back;
	ImageView fbshare;
	private Typeface typeface2;
	int score;
	int id;
	int setCustomSkin;
	
	/**
	 * The index in this array is the skin ID returned by getSkinID, and it equals skinPosition, so
	 * stored skin values must stay within 0..9. In every entry below the front strip is cardsCount
	 * * tilewidth pixels wide (15 * 90 = 1350, 30 * 90 = 2700, 32 * 90 = 2880). The strip
	 * therefore divides into one 90 px slice per card, and a new skin must keep that rule.
	 */
	private static final String[] skinNames = new String[] { "ANIMALS",
			 "BALLS", "BUGS", "BUTTERFLY", "EYES",
			"FISHES", "FLAGS", "FRUITS", "HALLOWEEN", "OWLS" };
		
// Available Skins

	/**
	 * Defines size of tiles and background image for each skin.
	 */
	private SkinsBitmapIDStore[] skinsBitmapID = new SkinsBitmapIDStore[] {
			new SkinsBitmapIDStore(skinNames[0], 0, 15, R.drawable.strip_animals, R.drawable.backward,
					R.drawable.background_animal, 1350, 100,90),
			new SkinsBitmapIDStore(skinNames[1], 1, 18, R.drawable.strip_balls, R.drawable.backward,
					R.drawable.background_ball, 1620, 100,90),
			new SkinsBitmapIDStore(skinNames[2], 2, 16,R.drawable.strip_bug, R.drawable.backward,
					R.drawable.background_bugs, 1440, 100,90),
			new SkinsBitmapIDStore(skinNames[3], 3, 30, R.drawable.	strip_butterfly, R.drawable.backward,
							R.drawable.background_fly, 2700, 100,90),
			new SkinsBitmapIDStore(skinNames[4], 4, 32, R.drawable.strip_eyes,R.drawable.backward, 
							R.drawable.background_eyes, 2880, 100,90),
			new SkinsBitmapIDStore(skinNames[5], 5, 16, R.drawable.strip_fish,R.drawable.backward,
									R.drawable.background_fish,1440,100,90),
			new SkinsBitmapIDStore(skinNames[6], 6, 22,R.drawable.strip_flag, R.drawable.backward,
											R.drawable.background_flags,1980, 100,90),
			new SkinsBitmapIDStore(skinNames[7], 7, 24,R.drawable.strip_fruit, R.drawable.backward,
												R.drawable.background_fruit,2160, 100,90),
			new SkinsBitmapIDStore(skinNames[8], 8, 20,R.drawable.strip_halloween, R.drawable.backward,
													R.drawable.background_halloween, 1800,100,90),
			new SkinsBitmapIDStore(skinNames[9], 9, 15,R.drawable.strip_owls, R.drawable.backward,
														R.drawable.background_owl, 1350, 100,90),
					
			
};
	public ProgressBar progressForTime;
	private TextView timeOnProgress;

	/**
	 * Glbal constants.
	 */
	/** Used in menu */
	private static final int MENU_SOUND_ON = 1;
	private static final int MENU_SOUND_OFF = 2;
	/** Used in all module for dodge changes of grid size and tour count. */
	protected static int firstDimension = 6;
	protected static int secondDimension = 5;
	protected static int pairCardsCount = 15;

	protected static int timeForEasy = 150;
	protected static int timeForNormal = 120;
	protected static int timeForHard = 100;

	/**
	 * The maximum number of pairs that may share one face. onCreate sets it from the skin.
	 */
	protected static int check = 1;
	

	/**
	 * Glbal variables.
	 */
	private static Random generator = new Random();
	/** Instance of main view of this game. */
	private MainView mainView;
	/** Normal (front) sided bitmap which resources ID depends on skin. */
	protected Bitmap normalBitmaps;
	/**
	 * Alpha animated (front) sided bitmap which resources ID depends on skin.
	 */
	protected Bitmap animatedBitmaps;
	/** Background bitmap which resources ID depends on skin. */
	protected Bitmap background;
	/**
	 * Two equal sided bitmap which resources ID depends on skin. Used in
	 * selected on tile.
	 */
	protected Bitmap selectedBitmap;
	/** Back sided bitmap which resources ID depends on skin. */
	protected Bitmap hiddenBitmap;
	/**
	 * Used for storing numbers array with which are drawn down shapes in a
	 * glass.
	 */
	private int tiles[][];
	/**
	 * Used for storing numbers array at current moment with which values are
	 * drawn down shapes in a glass.
	 */
	private int currentStateTiles[][];
	/** Variable which handle TextView in screen. */
	private TextView noOfMovesText;
	// Instance of AudioManager class.
	protected AudioManager audio = null;
	protected MediaPlayer win;
	MediaPlayer lose = null;
	MediaPlayer mp1 = null;
	MediaPlayer mp2 = null;
	MediaPlayer mp3 = null;
	MediaPlayer player = null;
	/** Timer for making call of time counter. */
	private Timer timerTimeCounter = null;
	/** Object of timer task for making call of time counter. */
	private TimeCounter objTimeCounter = null;

	/** Glbal variables. */
	private int tour = 0;

	/** Boolean value to know whether game is in process or not. */
	private boolean isInGame = false;

	/** Boolean value to know whether Splash Screen main be shown or not */
	protected boolean isSplashScreenMustShow = true;

	/** Values to store time of current game. */
	private int time = timeForEasy;
	private int restoredTime = 0;
	private int textTime = 0; 

	/** Volume level of sound that was at start of playing. */
	private int volumeLevelAtStart = 0;

	/** Contains current Locale date format. */
	private DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);

	/**
	 * Boolean value to know whether the next opened tile is the first one of
	 * a pair.
	 */
	protected boolean isFirstTileSelecting = true;
	/**
	 * Glbal value which store position and type (value) of figure which were
	 * selected at first tile.
	 */
	protected int firstSelectedTile = -1;
	/**
	 * Glbal value which store x position of figure which were selected at first
	 * tile.
	 */
	protected int firstSelectedX = 0;
	/**
	 * Glbal value which store y position of figure which were selected at first
	 * tile.
	 */
	protected int firstSelectedY = 0;
	/** Boolean value to know what animation must be showed at current moment. */
	protected boolean isMustAnimateOneTile = true;
	/** Boolean value to know what animation must be showed at current moment. */
	protected boolean isMustDoNothing = false;
	/**
	 * Boolean value to know is game ended or not. Use for saving and loading
	 * current game state.
	 */
	protected boolean isGameEnded = true;

	protected Difficulty difficulty= Difficulty.Normal;
	
	SharedPreferences sp;
	int difficult;
	private boolean player_flag = true;

	/**
	 * firstSelectedX and firstSelectedY are stored in array order. Drawing on a vertical screen
	 * needs them swapped back, mirroring the swap in OpenTile.
	 */
	protected int GetFirstSelectedXForDrawOnly() {
		return mainView.isScreenVertical ? firstSelectedY : firstSelectedX;
	}

	protected int GetFirstSelectedYForDrawOnly() {
		return mainView.isScreenVertical ? firstSelectedX : firstSelectedY;
	}

	/** Used for creating MainWindow on start of the application. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addListnerOnSoundOnCreate();
		isInGame = false;
		StopTimeTimer();
		typeface2 = Typeface.createFromAsset(getAssets(),
		"CooperBlackStd_2.ttf");
		sp=getSharedPreferences(MenuOption.PREF, 0);
		// 0, or any value DifficultyFromInt does not know, means Easy.
		difficult=sp.getInt(PREF_DIFFICULTY,0);
		// The skin chosen in the shared preferences is copied into this activity's preferences,
		// where getSkinID reads it.
		setCustomSkin=sp.getInt("setCustomSkin",0);
		setCustomSkin(setCustomSkin);
		difficulty = DifficultyFromInt(difficult);
		try{
			switch (difficulty) {				
			case Easy:
				firstDimension = 5;
				secondDimension = 4;
				pairCardsCount = 10;
				break;
			case Normal:
				firstDimension = 6;
				secondDimension = 5;
				pairCardsCount = 15;
				break;
			case Hard:
				firstDimension = 8;
				secondDimension = 7;
				pairCardsCount = 28;
				break;
			}			
			// These replace the field initializers on every create: Easy 120 s, Normal 150 s, Hard
			// 180 s. They are static, so every instance sees the same values.
			timeForEasy =120;
			timeForNormal = 150;
			timeForHard = 180;
			// check limits how many pairs may share one face (see init). Skins 3 and 4 have 30 and
			// 32 faces, which is enough for one face per pair even on Hard with 28 pairs. The
			// other skins need faces reused, e.g. 15 faces for 28 pairs.
			if(setCustomSkin==3||setCustomSkin==4)
				check=1;
			else
				check=2;
		}
		catch(Exception e){
			e.printStackTrace();
		}	
		// The arrays are sized only after the switch has set the static dimensions. Allocating
		// them earlier would use whatever dimensions remained from before.
		tiles = new int[firstDimension][secondDimension];
		currentStateTiles = new int[firstDimension][secondDimension];

		isFirstTileSelecting = true;
		firstSelectedTile = -1;
		// Creation of instance of main view of application.
		mainView = new MainView(this);
		NewGame(true);
		temp = this;
		createBanner();
		showAdd(1);
	}

	/** Create menu items. */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, MENU_SOUND_ON, Menu.NONE, "")
				.setIcon(R.drawable.sound_on_menu);

		menu.add(Menu.NONE, MENU_SOUND_OFF, Menu.NONE, "")
				.setIcon(R.drawable.sound_off_menu);

		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			normalBitmaps=null;
			animatedBitmaps=null;
			 background=null;
			selectedBitmap=null;
			hiddenBitmap=null;
			back=null;
			// The exit buttons of the win and lose dialogs finish without onBackPressed, so the
			// sound effects are released here as well.
			releaseSoundEffects();
			// Clears drawable callbacks and child views of the game layout so they can be
			// collected.
			unbindDrawables(findViewById(R.id.linearLayout));
			System.gc();
		}
		catch (Exception e) {
		}
	}

	/** Called when any menu item is choosen. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		boolean result = true;
		switch (item.getItemId()) {

		case MENU_SOUND_ON:

			setSoundOn(true);
			addListnerOnSoundOnResume();
			break;
		case MENU_SOUND_OFF:

			setSoundOn(false);
			addListnerOnSoundOnPause();
			break;
		default:
			result = false;
		}
		return result;
	}
	
     private void addListnerOnSoundOnCreate() {

          try
          {
                player = MediaPlayer.create(getApplicationContext(), R.raw.play);

                if (player != null && MenuOption.soundOn) {
                	
                     player.setVolume(100, 100);
                     player.setLooping(true);
                     player.start();

                } else {
                     player.prepare();
                     player.start();

                }
          }
          catch(Exception e)
          {
                
          }
     }

     private void addListnerOnSoundOnResume() {

          try
          {
                // A player is created only while sound is on. Exceptions from either branch below
                // are swallowed.
                if (player == null)
                {
                    if(MenuOption.soundOn)
                    {
                        player = MediaPlayer.create(getApplicationContext(), R.raw.play);
                    }
                }

                if (player != null && MenuOption.soundOn) {
                    
                     player.setVolume(100, 100);
                     player.setLooping(true);
                     player.start();

                } else {
                     player.prepare();
                     player.start();

                }
          }
          catch(Exception e)
          {
                
          }
     }

     private void addListnerOnSoundOnPause() {

          if(player != null)
          {
                // Nulled after release so that addListnerOnSoundOnResume creates a new player.
                player.release();
                player = null;
          }
     }

	/** Handle configuration changes requested by system. */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Do nothing.
	}

	/**
	 * Glbal method which change total turn count value.
	 * 
	 * @param tour
	 *            value that must be show as total turn count.
	 */
	protected void SetTour(int tour) {
		this.tour = tour;

		if (noOfMovesText != null) {
			// Convert value to string and set it to score board of right text.
			noOfMovesText.setText(getString(R.string.title_right_text) + " : "
					+ String.valueOf(tour) + " ");
		}
	}

	private final int OPT_CUSTOM_SKIN_DEF = 0;
	private final String PREF_TOUR = "tour";
	private final String PREF_TIME = "time";
	private final String PREF_RESTORE_TIME = "restore_time";
	private final String PREF_DIFFICULTY = "difficulty";
	private final String PREF_RECORDS = "records";
	private final String PREF_NUMBERS = "numbers";
	private final String PREF_CURRENT_NUMBERS = "currentNumbers";
	private final String PREF_IS_FIRST_TILE_SELECTED = "isFirstTileSelecting";
	private final String PREF_FIRST_SELECTED_TILE = "firstSelectedTile";
	private final String PREF_FIRST_SELECTED_X = "firstSelectedX";
	private final String PREF_FIRST_SELECTED_Y = "firstSelectedY";

	/**
	 * Glbal method which decreases the remaining time by 1 second. It is
	 * called every second by TimeCounter.
	 */
	protected void SetTime() {
		// Runs on the Timer thread once per second. time counts down toward 0 while textTime
		// counts elapsed seconds. Only the label is posted to the UI thread. The remaining time is
		// saved on every tick.
		time--;
		runOnUiThread(new Runnable() {

			public void run() {
				timeOnProgress.setText(" " + (textTime-1));
			}
		});
		this.textTime++;
		if(progressForTime!=null)
			progressForTime.incrementProgressBy(-1);

		setTimeInState();
	}

	/**
	 * Creates local Lose game dialog.
	 */

	private void openLoseDialog() {
		isGameEnded = true;
		getAppPreferences().edit().remove(PREF_CURRENT_NUMBERS).commit();
		StopTimeTimer();
		// Back key and exit both stop the clock, finish this activity and open Category. Try again
		// starts a new board in place.
		final Dialog lose_dialog = new Dialog(this, R.style.FullHeightDialog);
		lose_dialog.setCancelable(true);
		lose_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					lose_dialog.dismiss();
					StopTimeTimer();
					finish();
					mainView = null;
					Intent mainViewActivity = new Intent(GuessMaster.this,
							Category.class);
					startActivity(mainViewActivity);
				}
				return false;
			}
		});
		lose_dialog.setContentView(R.layout.lose);
		ImageView back = (ImageView) lose_dialog.findViewById(R.id.exit);
		ImageView tryagain = (ImageView) lose_dialog.findViewById(R.id.tryagain);
		lose_dialog_title = (TextView) lose_dialog.findViewById(R.id.timeout);
		lose_dialog_title.setText("TIME OUT");
		lose_dialog_title.setTypeface(typeface2);
			
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lose_dialog.dismiss();
				StopTimeTimer();
				finish();
				mainView = null;
				Intent mainViewActivity = new Intent(GuessMaster.this,
						Category.class);
				startActivity(mainViewActivity);
			}
		});
		tryagain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lose_dialog.dismiss();
				StopTimeTimer();
				AdOnPause();
				NewGame(true);
				AdOnResume();
				addListnerOnSoundOnPause();

				addListnerOnSoundOnResume();
			}
		});

		lose_dialog.show();
	}


	/**
	 * Generates record view in table view.
	 * 
	 * @param tableLayout
	 *            where will be generated record.
	 * @param value
	 *            RecordsDataStore object.
	 * @param df
	 *            DateFormat of current Locale.
	 * @param isWin
	 *            defines the left padding of the date column.
	 */
	public void GenerateRecord(TableLayout tableLayout,
			RecordsDataStore value, DateFormat df, boolean isWin) {
		int textColor;
		float textSize;
		// The dimension is in pixels while setTextSize takes sp, so it is divided by the density.
		// For example, 24 px at density 2.0 gives 12.
		textSize = getResources().getDimension(
				R.dimen.win_dialog_text_size) / getResources()
				.getDisplayMetrics().density;
		int leftPadding;
		// Only the date column's left padding depends on isWin; both colours are white.
		if (isWin) {
			textColor = Color.WHITE;
			leftPadding = 0;
		} else {
			textColor = Color.WHITE;
			leftPadding = 8;
		}
		TableRow trValues = new TableRow(this);
		TextView textDate = new TextView(this);
		textDate.setText("  " + df.format(value.date));
		textDate.setPadding(leftPadding, 3, 0, 0);
		textDate.setTextColor(textColor);
		textDate.setTextSize(textSize);

		trValues.addView(textDate, 0);
		TextView textDiff = new TextView(this);
		textDiff.setText(value.diff.toString());
		textDiff.setTextColor(textColor);
		textDiff.setTextSize(textSize);

		trValues.addView(textDiff, 1);
		TextView textTour = new TextView(this);
		textTour.setText(String.valueOf(value.tour) + " moves");
		textTour.setTextColor(textColor);
		textTour.setTextSize(textSize);

		trValues.addView(textTour, 2);
		TextView textTime = new TextView(this);

		textTime.setText("in " + String.valueOf(value.time) + " s");

		textTime.setTextColor(textColor);
		textTime.setTextSize(textSize);
		trValues.addView(textTime, 3);

		tableLayout.addView(trValues);
	}

	private void openNewRecordDialog() {

		final Dialog win_dialog = new Dialog(this, R.style.FullHeightDialog);
		win_dialog.setCancelable(true);
		win_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					StopTimeTimer();
					finish();
					mainView = null;
					Intent mainViewActivity = new Intent(GuessMaster.this,
							Category.class);
					startActivity(mainViewActivity);
					win_dialog.dismiss();
				}
				return false;
			}
		});
		win_dialog.setContentView(R.layout.win_dialog);

		exit = (ImageView) win_dialog.findViewById(R.id.win_back);
		back = (ImageView) win_dialog.findViewById(R.id.go_to_themes);
		fbshare = (ImageView) win_dialog.findViewById(R.id.fbshare);

		text = (TextView) win_dialog.findViewById(R.id.new_record_label);
		text.setTypeface(typeface2);
		dialog_title = (TextView) win_dialog.findViewById(R.id.congrats);
		dialog_title.setText("CONGRATULATIONS");
		dialog_title.setTypeface(typeface2);

			score = calculateScore(tour);
			
			text.setText("You Have Scored "+score+" Points");
			Date date = new Date(System.currentTimeMillis());
			// The record time is textTime, the seconds elapsed, not the time left.
			RecordsDataStore rds = new RecordsDataStore(date, difficulty, tour,
					textTime);
			 scoremanager(score);
			
			UpdateRecords(rds);
			TableLayout recordValue = (TableLayout) win_dialog.findViewById(R.id.new_record_table);
			recordValue.setStretchAllColumns(true);
			GenerateRecord(recordValue, rds, df, false);


		fbshare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.gc();
				Runtime.getRuntime().gc();
				Intent i = new Intent(GuessMaster.this, SocialData.class);
				i.putExtra("EXTRA_SESSION_ID", "4");
				i.putExtra("GAME_SCORE",""+score);
				i.putExtra("GAME_MODE",""+difficulty);
				startActivity(i);
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StopTimeTimer();
				// NewGame calls setContentView. The banner is therefore removed from the old
				// layout before it and attached to the new R.id.ad container after it.
				AdOnPause();
				NewGame(true);
				AdOnResume();
				// The music player is released and built again for the next game.
				addListnerOnSoundOnPause();
				addListnerOnSoundOnResume();
				win_dialog.dismiss();
			}
		});

		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StopTimeTimer();
				finish();
				mainView = null;
				Intent mainViewActivity = new Intent(GuessMaster.this,
						Category.class);
				startActivity(mainViewActivity);
				win_dialog.dismiss();
			}
		});

		win_dialog.show();
		// The incremented MenuAddCounter also goes through showAdd: 1 prepares an ad, 2 does
		// nothing, and higher values act like 3.
		showAdd(3);
		MenuOption.MenuAddCounter++;
		showAdd(MenuOption.MenuAddCounter);
		
	}
	private int calculateScore(int moves)
	{
		// The score is moves times a factor that drops as moves rise. The minimum of 2 *
		// pairCardsCount moves (20, 30, 56) gets the top factor. Examples on Normal: 30 moves ->
		// 4500, 40 -> 4000, 41 -> 2870, 95 -> 950.
		int score = 0;
		switch(difficulty)
		{
		case Easy:
		{			
			if(moves == 20)
			{
				score=moves*100;		
			}
			else if(moves<=30)
			{
				score=moves*60;
			}
			else if(moves<=40)
			{
				score=moves*40;
			}
			else if(moves<=50)
			{
				score=moves*25;
			}
			else
				score=moves*5;
			break;
		}
		case Normal:
		{			
			if(moves == 30)
			{
				score=moves*150;		
			}
			else if(moves<=40)
			{
				score=moves*100;
			}
			else if(moves<=50)
			{
				score=moves*70;
			}
			else if(moves<=60)
			{
				score=moves*50;
			}
			else if(moves<=70)
			{
				score=moves*40;
			}
			else if(moves<=80)
			{
				score=moves*30;
			}
			else if(moves<=90)
			{
				score=moves*20;
			}
			else
				score=moves*10;
			break;
		}
		case Hard:
		{			
			if(moves == 56)
			{
				score=moves*150;		
			}
			else if(moves<=70)
			{
				score=moves*110;
			}
			else if(moves<=85)
			{
				score=moves*80;
			}
			else if(moves<=100)
			{
				score=moves*60;
			}
			else if(moves<=120)
			{
				score=moves*45;
			}
			else if(moves<=140)
			{
				score=moves*30;
			}
			else if(moves<=160)
			{
				score=moves*20;
			}
			else
				score=moves*10;
			break;
			
		}
		}
		return score;
		
	}
	private void scoremanager(int score)
	{
		String filename=HighScoreManager.EASY_SCORE;
		switch(difficulty)
		{
			case Easy:
				filename=HighScoreManager.EASY_SCORE;
				break;
			case Normal:
				filename=HighScoreManager.NORMAL_SCORE;
				break;
			case Hard:
				filename=HighScoreManager.HARD_SCORE;
				break;
		}
		
		// A score of 0 is not written. Each difficulty has its own score database, chosen above.
		if(score!=0)
		{
		 DataBase dataBase = new DataBase(this, filename, null, 1);
		 SQLiteDatabase database = dataBase.getWritableDatabase();
		 database.execSQL("insert into Score values("+score+")");
		 database.close();
		}
	}
	
	
	/**
	 * Used to record this new record and write it to save files.
	 * 
	 * @param rds
	 *            RecordsDataStore object that contain record to write and save.
	 */
	private void UpdateRecords(RecordsDataStore rds) {

		// For stored records of the same difficulty as rds, a stored record is replaced by rds
		// when it has more moves, or equal moves and more time. It is kept with rds written after
		// it when it has fewer moves but more time. Otherwise it is kept as is. Both time rules
		// apply only while rds.time differs from the difficulty's full limit. rds is written at
		// most once; if no stored record has its difficulty, it is appended at the end.
		RecordsDataStore[] values = this.GetRecordsValues();
		boolean isFirstDifficulty = true;

		// If this is first record then we just save it by calling SaveRecord
		if (values == null) {
			SaveRecord(rds);
		} else {
			// If number of records are equal to 0 we do the same as in above
			// condition
			if (values.length == 0) {
				SaveRecord(rds);
			}// If number of records are more than 0 we do next.
			else {
				// This removes only the activity copy, which getRecords reads. The SaveRecord
				// calls below therefore rebuild the list from empty, in the stored order.
				clearRecords();
				boolean alreadySaved = false;

				for (int i = 0; i < values.length; i++) {
					// For the same difficulty the new record is saved when it
					// beats the stored one by turns or by time
					if (values[i].diff == rds.diff
							&& (values[i].tour > rds.tour || (values[i].time > rds.time && GetTimeFromDifficulty(rds.diff) - rds.time != 0))) {
						if ((values[i].tour > rds.tour && values[i].time < rds.time) || (values[i].tour >= rds.tour)) {
							if (!alreadySaved)
								SaveRecord(rds);
							alreadySaved = true;

						} else {
							SaveRecord(values[i]);
							if (!alreadySaved)
								SaveRecord(rds);

							alreadySaved = true;

						}
					} else {
						SaveRecord(values[i]);
					}

					if (values[i].diff == rds.diff)
						isFirstDifficulty = false;

				}
				if (isFirstDifficulty) {
					SaveRecord(rds);
				}

			}
		}
	}

	/**
	 * Used to record this new record and write it to save files.
	 * 
	 * @param rds
	 *            RecordsDataStore object that contain record to write and save.
	 */
	private void SaveRecord(RecordsDataStore rds) {
		String records = getRecords();
		// Pack all record information to string
		if (records != "")
			records += "|";

		// Records are joined with '|' and their fields with ';', e.g. "<date>;Normal;34;97". The
		// formatted date must contain neither character or the split in GetRecordsValues misreads
		// it.
		records += PackRecord(rds.date, rds.diff, rds.tour, rds.time);

		// Append information to file
		setRecords(records);
	}

	/**
	 * Used to read all records from save files.
	 * 
	 */
	public RecordsDataStore[] GetRecordsValues() {
		
		String records = getRecords();
		RecordsDataStore[] values;
		if (records == "") {
			values = null;
		} else {
			// Split records
			String[] strArrayRecords = UnpackRecords(records);

			values = new RecordsDataStore[strArrayRecords.length];
			// For each record in string array we save record information into
			// array
			for (int i = 0; i < strArrayRecords.length; i++) {
				values[i] = new RecordsDataStore(
						UnpackRecord(strArrayRecords[i]));
			}
		}
		return values;
	}

	/**
	 * Used to read all records from save files.
	 * 
	 */
	public RecordsDataStore[] GetRecords() {
		sp=getSharedPreferences(MenuOption.PREF, 0);
		String records = sp.getString(PREF_RECORDS, "");
		RecordsDataStore[] values;
		if (records == "") {
			values = null;
		} else {
			// Split records
			String[] strArrayRecords = UnpackRecords(records);

			values = new RecordsDataStore[strArrayRecords.length];
			// For each record in string array we save record information into
			// array
			for (int i = 0; i < strArrayRecords.length; i++) {
				values[i] = new RecordsDataStore(
						UnpackRecord(strArrayRecords[i]));
			}
		}
		return values;

	}

	/**
	 * Used to pack record information.
	 * 
	 * @param date
	 *            Date of record.
	 * @param diff
	 *            Difficulty of record.
	 * @param tour
	 *            Turn that player pass to victory in the game.
	 * @param time
	 *            Time that player pass in the game to victory (win).
	 */
	private String PackRecord(Date date, Difficulty diff, int tour, int time) {
		// The field order date;difficulty;moves;seconds must match RecordsDataStore(String[]). The
		// date uses the locale's medium format, so text written under another locale may not parse
		// back.
		return df.format(date) + ";" + diff.name() + ";" + String.valueOf(tour)
				+ ";" + String.valueOf(time);
	}

	/**
	 * Used to unpack one saved record.
	 * 
	 * @param recordToUnpack
	 *            string with one saved record.
	 */
	private String[] UnpackRecord(String recordToUnpack) {
		return recordToUnpack.split("\\;");
	}

	/**
	 * Used to unpack all saved record.
	 * 
	 * @param recordsToUnpack
	 *            string with all saved record.
	 */
	private String[] UnpackRecords(String recordsToUnpack) {
		return recordsToUnpack.split("\\|");
	}

	/**
	 * Loads the bitmaps of the current skin and scales them to the tile size.
	 * 
	 * @param isNewGame
	 *            not used.
	 */
	private void ApplySkin(boolean isNewGame) {

		// Get bitmaps by using ID of bitmap
		normalBitmaps = BitmapFactory.decodeResource(getResources(),
				skinsBitmapID[getSkinID()].forward);
		hiddenBitmap = BitmapFactory.decodeResource(getResources(),
				skinsBitmapID[getSkinID()].backward);

		// And scale bitmap to definite width and height (tile's size).
		normalBitmaps = Bitmap.createScaledBitmap(normalBitmaps,
				skinsBitmapID[getSkinID()].width,
				skinsBitmapID[getSkinID()].height, true);
		hiddenBitmap = Bitmap.createScaledBitmap(hiddenBitmap,
				skinsBitmapID[getSkinID()].tilewidth,
				skinsBitmapID[getSkinID()].height, true);

	}

	/**
	 * Creates and starts a new game, or restores the saved one.
	 * 
	 * @param isNewGame
	 *            flag which defines need to generate new numbers or not.
	 */
	private void NewGame(boolean isNewGame) {

		// To new game we set up all initial values and make initialization of
		// object in game.
		isGameEnded = false;
		isInGame = true;
		player_flag=true;
		// setContentView replaces the whole layout, so every view below is looked up again.
		// progressForTime must be found before init, which sets its maximum.
		setContentView(R.layout.game);
		mainView = (MainView) findViewById(R.id.mainView);

		linear = findViewById(R.id.linearLayout); 
		linear.setBackgroundResource(skinsBitmapID[getSkinID()].background); 
		
		noOfMovesText = (TextView) findViewById(R.id.moves_text);
		timeOnProgress = (TextView) findViewById(R.id.progress_text);
		progressForTime = (ProgressBar) findViewById(R.id.progress_for_time2);
		init(isNewGame);

		// After this we must update all score boards by making call of:
		if (mainView != null) {
			ResumeTimeTimer();
			SetTour(tour);
			mainView.tour = tour;
			// And invalidating game view for redraw tiles.
			mainView.invalidate();
		}
		SetTour(tour);

		// Apply skin.
		ApplySkin(false);

		// Elapsed seconds start again at 0. SetTime counts them up, and the win dialog stores them
		// as the record time.
		textTime = 0; 
	
	}
	private View linear; 

	private void createBanner()
	{
		if(MenuOption.banner==null)
			MenuOption.banner = new AdViewClass(this);
	}
	
	public void AdOnPause()
	{
		// The shared banner view is taken out of its container here and added to the current
		// layout in AdOnResume, because a view can have only one parent. rel is set only by
		// AdOnResume.
		if(MenuOption.banner!=null)
		{
			MenuOption.banner.AdOnPause();
			rel.removeAllViews();
		}
		
	}	
	
	public void AdOnResume()
	{
		if(MenuOption.banner!=null)
		{
			rel = (RelativeLayout)findViewById(R.id.ad);
			rel.addView(AdViewClass.myView);
			MenuOption.banner.AdOnResume();
		}
		
	}
	
	public void showAdd(int menucounter)
	{
	     try
	     {
	    	 Log.e("Guess Master","called  "+menucounter);
	          switch (menucounter)
	          {
		          case 1:
		               // Case 1 creates the interstitial once, or recreates it when it is not
		               // created, failed or shown, after dropping the old listeners. Any value
		               // other than 1 and 2 shows it once loaded and resets MenuAddCounter. Every
		               // exception here, including a missing interstitial, is swallowed.
		               if (MenuOption.interstitial == null)
		               {
		            	   Log.e("Guess Master","called if ");
		                    MenuOption.interstitial = new Interstitials(temp);
		               }
		               else if(MenuOption.interstitial.getAdSate()==Interstitials.AD_NOT_CREATED||MenuOption.interstitial.getAdSate()==Interstitials.AD_FAILED||MenuOption.interstitial.getAdSate()==Interstitials.AD_SHOWN)
		               {
		            	   Log.e("Guess Master","called else ");
		            	   MenuOption.interstitial.nullAllListner();
		            	   MenuOption.interstitial = null;
		                   MenuOption.interstitial = new Interstitials(temp);
		               }
		               break;
		          case 2:
		               break;
		          default:
		              if(MenuOption.interstitial.getAdSate()==Interstitials.AD_LOADED)
		            	  {
		            	  Log.e("Guess Master","called default");
		            	  MenuOption.MenuAddCounter=0;
		            	  MenuOption.interstitial.showFullScreenAd();
		            	  }
		               break;
	          }
	     }
	     catch(Exception e){}
	}
	
	/**
	 * Glbal method which init this game. It generates a new board for a new
	 * game, otherwise it loads the saved state.
	 * 
	 * @param isNewGame
	 *            flag which defines need to generate new numbers or not.
	 */

	public void init(Boolean isNewGame) {
		if (isNewGame) {
			/*
			 * Initialize with zero all tiles and current tles state. This need
			 * for know where some figure is arranged or not by check is this
			 * tile equal zero or not.
			 */
			for (int i = 0; i < firstDimension; i++) {
				for (int j = 0; j < secondDimension; j++) {
					tiles[i][j] = 0;
					currentStateTiles[i][j] = 0;
				}
			}

			/**
			 * First we must generate all numbers (array) that can be used in
			 * game. Their count depend on skin and its count but in real game
			 * is used only part of this cards that are also generated.
			 */
			// First we generate numbers that will be used
			int cardsCount = skinsBitmapID[getSkinID()].cardsCount;
			// The number of distinct faces this game draws from the skin. With ANIMALS (15 cards):
			// Easy (int)(15 * 0.4) = 6, Normal (int)(15 * 0.7) = 10, Hard 15.
			int UsabledNumberLength = 0;
			switch (difficulty) {
			case Easy:
				UsabledNumberLength = (int) (cardsCount * 0.4);
				break;
			case Normal:
				UsabledNumberLength = (int) (cardsCount * 0.7);
				break;
			case Hard:
				UsabledNumberLength = cardsCount;
				break;
			}

			/**
			 * To generation concrete cards use their numbers (Id). It allow us
			 * to find out what cards must be used by their numbers (Id).
			 */
			int[] UsabledNumbers = new int[UsabledNumberLength];

			// Picks distinct faces from 1..cardsCount. Zero is never a face because 0 marks an
			// empty or face-down cell, so the zeros still in UsabledNumbers cannot cause a false
			// match. UsabledNumberLength must not exceed cardsCount, or the retry loop cannot end.
			for (int useLength = 0; useLength < UsabledNumberLength; useLength++) {
				int index = generator.nextInt(cardsCount);
				int nextNumber = index + 1;

				while (IsNumberAlreadyExist(nextNumber, UsabledNumbers,
						UsabledNumberLength, false)) {
					index = generator.nextInt(cardsCount);
					nextNumber = index + 1;
				}

				UsabledNumbers[useLength] = nextNumber;
			}

			/**
			 * This number collection are used generate real tiles (cards). It
			 * fill array "tiles" of numbers (Id) of cards that are arranged at
			 * concrete tile.
			 */

			/*
			 * There we generate two equal cards and set it to two written tiles
			 * in array. We do it (pairCardsCount) times. But first we must
			 * generate all pair cards and only after this we fill it all into
			 * "tiles" array.
			 */
			int[] generatedNumbers = new int[pairCardsCount];

			int tw = 0;
			// Pass 0 places one card of each pair and records its face in generatedNumbers. Pass 1
			// places the twins of those faces, in the same order, on the cells still empty.
			for (int w = 0; w < 2; w++) {
				for (int i = 0; i < pairCardsCount; i++) {
					int row;
					int col;

					// Draws random cells until an empty one turns up. The board always holds
					// exactly 2 * pairCardsCount cells (Easy 5x4 = 20 = 2 * 10, Normal 6x5 = 30 =
					// 2 * 15, Hard 8x7 = 56 = 2 * 28), so each cell is filled exactly once. With
					// more pairs than half the board this loop would never end.
					do {
						row = (generator.nextInt(100) % firstDimension);
						col = (generator.nextInt(100) % secondDimension);
					} while (tiles[row][col] != 0);

					/*
					 * First init pair card then fill it, second step.
					 */
					switch (w) {
					case 0:
						int nofnum = generator
								.nextInt((UsabledNumbers.length));

						// A face may be chosen for at most check pairs: with check = 2 it can
						// appear on two pairs, with check = 1 on only one. The retry ends only if
						// UsabledNumbers.length * check >= pairCardsCount. For example, ANIMALS on
						// Easy gives 6 faces * 2 = 12 >= 10 pairs. Slots of generatedNumbers not
						// yet filled hold 0, which never equals a face because faces start at 1.
						while (IsNumberAlreadyExist(UsabledNumbers[nofnum],
								generatedNumbers, generatedNumbers.length, true)) {
							nofnum = generator.nextInt(UsabledNumbers.length);
						}

						tiles[row][col] = UsabledNumbers[nofnum];
						generatedNumbers[i] = UsabledNumbers[nofnum];
						break;

					default:
						tiles[row][col] = generatedNumbers[tw];
						tw++;
						break;
					}
				}
				tw = 0;
			}
			/* End of Glbal generation algorithmand set default state. */
			SetDefaultState();
		} else {
			/* If we load game then we must load state from previous game. */
			GetAppState();

			SetTimeFromDifficulty(false);

		}
	}

	/**
	 * Algorithm which are used to determine is some number already exist in cyrrent tile collection.
	 * 
	 * @param numberToCompare number need to be compare with.
	 * @param numbers number with what we must compare number.
	 * @param noOfElenents defines number of elements.
	 * @param duplicate defines is twin need to create or not.
	 * @return true or false.
	 */
	private boolean IsNumberAlreadyExist(int numberToCompare, int[] numbers, int noOfElenents, boolean duplicate)
	{
		int noOfElementCount = 0;
		boolean result = false;

		for (int i = 0; i < noOfElenents; i++) {
			if (numbers[i] == numberToCompare) {
				noOfElementCount += 1;
				if(duplicate)
				{
					if(noOfElementCount == check)
					{
						result  = true;
						break;
					}
				}
				else
				{
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/** Set default state to this new game. It need to lock first user's turn. */
	private void SetDefaultState() {
		tour = 0;
		isFirstTileSelecting = true;
		firstSelectedTile = -1;
		firstSelectedX = 0;
		firstSelectedY = 0;
		isMustAnimateOneTile = true;
		isMustDoNothing = false;
		// Clears mainView's animation flags so none is left over from the previous game, then sets
		// the clock to the difficulty's full time.
		mainView.isAnimating = false;
		mainView.isAlphaAnimating = false;
		mainView.isOneTileAnimating = false;
		mainView.isComboAnimating = false;
		mainView.isPainting = false;

		SetTimeFromDifficulty(true);
	}

	/**
	 * Check whether game is won or not yet. If player is able to open all
	 * cards then the game is won.
	 */
	public boolean checkWin() {
		boolean isWon = false;

		for (int i = 0; i < firstDimension; i++) {
			for (int j = 0; j < secondDimension; j++) {
				// A 0 cell is still face down, so the game goes on. Matched cells hold 100 and an
				// open card holds its face; neither is 0.
				if (currentStateTiles[i][j] == 0)
					return isWon;
			}
		}

		// If we winner then we must stop timer and make some actions and show
		// dialog about winning.
		if (timerTimeCounter != null) {
			timerTimeCounter.cancel();
		}
		
		 if (MenuOption.soundOn)
         {
	        
	          
	          if (player != null)
	          {
	            	// player_flag stays false so that regaining window focus does not restart the
	            	// background music.
	            	player_flag=false;
	                player.release();
	          }

	          if (win != null)
	          {
	                win.release();
	          }

	          win = MediaPlayer.create(this,R.raw.win);
              win.start();
          
         }
		// Make all needed for win and show Dialog to user.
		isGameEnded = true;
		// The saved current board is removed so a finished game is not restored. openLoseDialog
		// does the same.
		getAppPreferences().edit().remove(PREF_CURRENT_NUMBERS).commit();
		// If the clock has already reached 0, a completed board produces no win dialog, score or
		// record.
		if (time!=0)
		openNewRecordDialog();
		return true;
	}

	/**
	 * Check whether game is lose or not yet. This is handled by this local
	 * method and defines by time value. If player abler to
	 * remove all cards before time out (zero) then you already win.
	 */
	private void CheckLose() {
		// If we lose then we must perform some actions and show dialog.
		if (time <= 0) {

			if (MenuOption.soundOn) {

				// The sound plays only for the first loss of this game.
				if (!isGameEnded) {
					

					if (player != null) {
						player_flag=false;
						player.release();
					}
					if (lose != null)
						lose.release();
					lose = MediaPlayer.create(GuessMaster.this, R.raw.win);
					lose.start();
				}
			}
			openLoseDialog();
			showAdd(3);
			MenuOption.MenuAddCounter++;
			showAdd(MenuOption.MenuAddCounter);
		}
	}

	/**
	 * Open arranged tile.
	 * 
	 * @param num
	 *            value of figure that is belong to this tile.
	 * @param x
	 *            x position of opened tile that will be changed on y if this
	 *            screen is vertical.
	 * @param y
	 *            y position of opened tile that will be changed on x if this
	 *            screen is vertical.
	 * @param isVertical
	 *            value which define is this screen is vertical or not.
	 */
	protected boolean OpenTile(final int num, int x, int y, boolean isVertical) {
		boolean result;
		// Coordinates arrive in screen order. On a vertical screen they are swapped here, so tiles
		// and currentStateTiles are always indexed in the same array order.
		if (isVertical) {
			int temp = x;
			x = y;
			y = temp;
		}
		// 100 marks a cell whose pair is already matched. Tapping it only plays the disabled sound
		// and does not count as a move. Faces never exceed 32, the largest cardsCount, so they
		// cannot collide with 100.
		if (currentStateTiles[x][y] == 100) {
					if (MenuOption.soundOn) {

						
						if (mp2 != null)
							mp2.release();
						mp2 = MediaPlayer.create(GuessMaster.this, R.raw.disabled);
						mp2.start();
					}
			isMustAnimateOneTile = false;
			isMustDoNothing = true;
			result = true;
		} else {
			result = false;
			if (isFirstTileSelecting) {
				firstSelectedTile = num;
				isFirstTileSelecting = false;
				firstSelectedX = x;
				firstSelectedY = y;
				currentStateTiles[x][y] = tiles[x][y];
				if (MenuOption.soundOn)
						{				
						if (mp1 != null)
							mp1.release();
						mp1 = MediaPlayer.create(GuessMaster.this, R.raw.action);
						mp1.start();
						}
				isMustAnimateOneTile = true;
				isMustDoNothing = false;
				result = true;

			} else if (firstSelectedTile == num
					&& (firstSelectedX != x || firstSelectedY != y)) {

				isFirstTileSelecting = true;
				currentStateTiles[x][y] = 100;
				currentStateTiles[firstSelectedX][firstSelectedY] = 100;
				if (MenuOption.soundOn) {

					if (mp3 != null)
						mp3.release();
					mp3 = MediaPlayer.create(GuessMaster.this, R.raw.success);
					mp3.start();
					
				}
				
				result = true;
				isMustAnimateOneTile = false;
				isMustDoNothing = false;

			} else if (firstSelectedX == x && firstSelectedY == y) {
				isMustAnimateOneTile = false;
				isMustDoNothing = true;
						if (MenuOption.soundOn) {

						
						if (mp2 != null)
							mp2.release();
						mp2 = MediaPlayer.create(GuessMaster.this, R.raw.disabled);
						mp2.start();
					}
				return true;
			} 
			else {
				
				// Mismatch: the second card is shown and the next tap starts a new pair, but the
				// first card stays face up. Both return to 0 only through HideTiles. This is the
				// only path on which OpenTile returns false.
				currentStateTiles[x][y] = tiles[x][y];
				isFirstTileSelecting = true;
				isMustDoNothing = false;
					if (MenuOption.soundOn) {

						
						if (mp2 != null)
							mp2.release();
						mp2 = MediaPlayer.create(GuessMaster.this, R.raw.action);
						mp2.start();
					}
			}
			// Every reveal that reaches this point counts as one move, so a perfect game takes 2 *
			// pairCardsCount moves (20, 30 or 56).
			tour += 1;
			SetTour(tour);
			
			checkWin();
		}
		return result;
	}


	/**
	 * Cancel opened tiles.
	 */
	protected void HideTiles(int x, int y, boolean isVertical) {
		// Turns both cards of a mismatched pair face down. x and y are swapped on a vertical
		// screen as in OpenTile, while the first card's position is already stored in array order.
		currentStateTiles[firstSelectedX][firstSelectedY] = 0;
		if (isVertical) {
			currentStateTiles[y][x] = 0;
		} else {
			currentStateTiles[x][y] = 0;
		}
	}

	/** Return value which stored in "currentStateTiles" collection. */
	protected int GetCurrentTile(int i, int j) {
		return currentStateTiles[i][j];
	}

	/** Return value which stored in "tiles" collection. */
	protected int GetRealTile(int i, int j, boolean isVertical) {
		// i and j are in screen order here and are swapped on a vertical screen, as in OpenTile.
		return isVertical ? tiles[j][i] : tiles[i][j];
	}

	/**
	 * Convert numbers value to string value.
	 */
	protected String NumbersToString(int[][] tilesToString) {
		// Row-major, with each value followed by '|'. A 2x2 board {{3,0},{100,7}} gives
		// "3|0|100|7|".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < firstDimension; i++) {
			for (int j = 0; j < secondDimension; j++) {
				sb.append(tilesToString[i][j]);
				sb.append("|");
			}
		}
		return sb.toString();
	}

	/**
	 * Parse string value to numbers value.
	 */
	protected void NumbersFromString(String stringNumbers,
			int[][] tilesFromString) {
		// Split string by using separator.
		String[] strArray = stringNumbers.split("\\|");
		// Reads back in the same row-major order, taking cell (i, j) from item i * secondDimension
		// + j. The trailing '|' adds no empty item because split drops trailing empty strings. The
		// static dimensions must equal those used when saving, or the board is misread or the
		// index runs past the end.
		for (int i = 0; i < firstDimension; i++) {
			for (int j = 0; j < secondDimension; j++) {
				tilesFromString[i][j] = Integer.parseInt(strArray[i
						* secondDimension + j]);
			}
		}
	}

	/**
	 * Methods for handle work with application Preferences.
	 */

	/**
	 * Key string values and constants for handling Preferences.
	 */
	/** Application preferences constants */
	private final boolean OPT_SOUND_DEF = true;
	private final String OPT_SOUND = "sound";
	private final String OPT_CUSTOM_SKIN = "custom_skin";

	private final String PREF_SOUND_VOLUME = "volume";

	/**
	 * Check whether ClearState must share information about application or not.
	 */
	private final String VERSION = "version";
	private final String VERSION_VALUE = "1.0";

	/**
	 * Get application preferences.
	 * 
	 * @return application preferences.
	 */
	private SharedPreferences getAppPreferences() {
		// These are activity-private preferences in mode 0, separate from the MenuOption.PREF file
		// used for difficulty, skin and GetRecords.
		return getPreferences(0);
	}

	/**
	 * Get sound music preferences from file.
	 * 
	 * @return true or false.
	 */
	private boolean getSound() {
		return getAppPreferences().getBoolean(OPT_SOUND, OPT_SOUND_DEF);
	}

	/**
	 * Set sound music preferences to file.
	 * 
	 * @param value
	 *            sound value to save.
	 * @return true or false.
	 */
	private boolean setSound(boolean value) {
		return getAppPreferences().edit().putBoolean(OPT_SOUND, value).commit();
	}

	/**
	 * Get custom skin preferences from file.
	 * 
	 * @return ID of custom skin.
	 */
	private int getSkinID() {
		return getAppPreferences().getInt(OPT_CUSTOM_SKIN, OPT_CUSTOM_SKIN_DEF);
	}

	/**
	 * Set custom skin preferences from file.
	 * 
	 * @param value
	 *            ID value to save.
	 * @return true or false.
	 */
	public boolean setCustomSkin(int value) {
		return getAppPreferences().edit().putInt(OPT_CUSTOM_SKIN, value)
				.commit();
	}

	/**
	 * Get total number of turns that is stored in file.
	 */
	private void getTour() {
		SetTour(getAppPreferences().getInt(PREF_TOUR, 0));
	}

	/**
	 * Set total number of turns and put it into file.
	 * 
	 */
	private void setTourInState() {
		getAppPreferences().edit().putInt(PREF_TOUR, tour).commit();
	}

	/**
	 * Get time that is stored in file.
	 */
	private void getTime() {
		time = getAppPreferences().getInt(PREF_TIME, 0);
	}

	/**
	 * Set time and put it into file.
	 * 
	 */
	private void setTimeInState() {
		getAppPreferences().edit().putInt(PREF_TIME, time).commit();
	}

	/**
	 * Get restore time that is stored in file.
	 */
	private void getRestoreTime() {
		restoredTime = getAppPreferences().getInt(PREF_RESTORE_TIME, 0);
	}

	/**
	 * Set restore time and put it into file.
	 * 
	 */
	private void setRestoreTimeInState() {
		getAppPreferences().edit().putInt(PREF_RESTORE_TIME, time).commit();
	}

	/**
	 * Get volume level.
	 * 
	 * @return level or -1 if nothing where stored
	 */
	@SuppressWarnings("unused")
	private int getVolumeLevel() {
		return getAppPreferences().getInt(PREF_SOUND_VOLUME, -1);
	}

	/**
	 * Set volume level and put it into file.
	 * 
	 * @param value
	 *            level of volume to save.
	 */
	@SuppressWarnings("unused")
	private void setVolumeLevel(int value) {
		getAppPreferences().edit().putInt(PREF_SOUND_VOLUME, value).commit();
	}

	/**
	 * Get whether current game was played or not by checking whether file exist
	 * or not.
	 * 
	 * @return true or false.
	 */
	private Boolean IsNumbersExist() {
		// A saved game exists only when both the board and its current state are stored. Winning
		// or losing removes the current state.
		return getAppPreferences().contains(PREF_NUMBERS)
				&& getAppPreferences().contains(PREF_CURRENT_NUMBERS);
	}

	/**
	 * Return whether new version application just starting or not.
	 * 
	 * @return true or false.
	 */
	private Boolean IsNewVersionOfApp() {
		// Returns true on first run, or when the stored VERSION differs from VERSION_VALUE. In the
		// second case all saved state and records are cleared first.
		boolean result = false;
		if (getAppPreferences().contains(VERSION)) {
			if (getAppPreferences().getString(VERSION, "0").compareToIgnoreCase(
					VERSION_VALUE) != 0) {
				ClearState();
				getAppPreferences().edit().putString(VERSION, VERSION_VALUE)
						.commit();
				result = true;
			}
		} else {
			getAppPreferences().edit().putString(VERSION, VERSION_VALUE)
					.commit();
			result = true;
		}
		return result;
	}

	/**
	 * Get tiles from the file. tiles variable is used for storing numbers
	 * array that will be drawn on each tile.
	 */
	private void getNumbers() {
		NumbersFromString(getAppPreferences().getString(PREF_NUMBERS, ""),
				tiles);
	}

	/**
	 * Set tiles and put to the file. tiles variable is used for storing numbers
	 * array that will be drawn on each tile.
	 */
	private void setTiles() {
		getAppPreferences().edit()
				.putString(PREF_NUMBERS, NumbersToString(tiles)).commit();
	}

	/**
	 * Get current tiles. currentStateTiles is used for storing values of
	 * previous tile states (End with which are drawn in table).
	 */
	private void getCurrentTiles() {
		NumbersFromString(getAppPreferences().getString(
				PREF_CURRENT_NUMBERS, ""), currentStateTiles);
	}

	/**
	 * Set current tiles and put it into file.
	 */
	private void setCurrentTiles() {
		getAppPreferences().edit()
				.putString(PREF_CURRENT_NUMBERS,
						NumbersToString(currentStateTiles)).commit();
	}

	/**
	 * Get information about is this first figure selected or not from file.
	 */
	private void getIsFirstTileSelecting() {
		isFirstTileSelecting = getAppPreferences().getBoolean(
				PREF_IS_FIRST_TILE_SELECTED, true);
	}

	/**
	 * Set information about is this first figure selected or not and put it
	 * into file.
	 */
	private void setIsFirstTileSelecting() {
		getAppPreferences().edit().putBoolean(PREF_IS_FIRST_TILE_SELECTED,
				isFirstTileSelecting).commit();
	}

	/**
	 * Get information about first figure, its type from file.
	 */
	private void getFirstSelectedTile() {
		firstSelectedTile = getAppPreferences().getInt(PREF_FIRST_SELECTED_TILE,
				-1);
	}

	/**
	 * Set information about first figure, its type and put it into file.
	 */
	private void setFirstSelectedTile() {
		getAppPreferences().edit().putInt(PREF_FIRST_SELECTED_TILE,
				firstSelectedTile).commit();
	}

	/**
	 * Get information about first figure, its current X position from file.
	 */
	private void getFirstSelectedX() {
		firstSelectedX = getAppPreferences().getInt(PREF_FIRST_SELECTED_X, 0);
	}

	/**
	 * Set information about first figure, its current X position and put it
	 * into file.
	 */
	private void setFirstSelectedX() {
		getAppPreferences().edit().putInt(PREF_FIRST_SELECTED_X, firstSelectedX)
				.commit();
	}

	/**
	 * Get information about first figure, its current Y position from file.
	 */
	private void getFirstSelectedY() {
		firstSelectedY = getAppPreferences().getInt(PREF_FIRST_SELECTED_Y, 0);
	}

	/**
	 * Set information about first figure, its current Y position and put it
	 * into file.
	 */
	private void setFirstSelectedY() {
		getAppPreferences().edit().putInt(PREF_FIRST_SELECTED_Y, firstSelectedY)
				.commit();
	}

	/**
	 * Get information about difficulty of current game which stored in file.
	 */
	private void getDifficulty() {
		difficulty = DifficultyFromInt(getAppPreferences().getInt(
				PREF_DIFFICULTY, 0));
	}

	/**
	 * Set information about difficulty of current game and put it into file.
	 */
	private void setDifficulty() {
		// Stored as the ordinal, so the enum order Easy, Normal, Hard must match
		// DifficultyFromInt's 0, 1, 2.
		getAppPreferences().edit()
				.putInt(PREF_DIFFICULTY, difficulty.ordinal()).commit();
	}

	/**
	 * Get string with one or more records that are stored in file.
	 */
	public String getRecords() {
		return getAppPreferences().getString(PREF_RECORDS, "");
	}

	public static synchronized void setSoundOn(boolean so) {
		MenuOption.soundOn = so;
	}
	/**
	 * Set string with all records and is written into file.
	 */
	private void setRecords(String record) {
		// The same string goes to the shared MenuOption.PREF file, which GetRecords reads, and to
		// this activity's own preferences, which getRecords reads.
		sp=getSharedPreferences(MenuOption.PREF, 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(PREF_RECORDS, record);
		editor.commit();
		getAppPreferences().edit().putString(PREF_RECORDS, record)
				.commit();
	}

	/**
	 * Clear all records which are stored in file.
	 */
	private void clearRecords() {
		getAppPreferences().edit().remove(PREF_RECORDS).commit();
	}

	/**
	 * 
	 * @param i
	 *            value that define difficulty.
	 * @return difficulty
	 */
	private Difficulty DifficultyFromInt(int i) {
		Difficulty result = Difficulty.Easy;
		switch (i) {
		case 0:
			result = Difficulty.Easy;
			break;
		case 1:
			result = Difficulty.Normal;
			break;
		case 2:
			result = Difficulty.Hard;
			break;
		default:
			result = Difficulty.Easy;
			break;
		}
		return result;
	}

	protected enum Difficulty {
		Easy, Normal, Hard
	}

	/**
	 * Set time which depends on current difficulty and value of isNewGame.
	 * 
	 * @param isNewGame
	 *            value that defines is time must be setted by using it default
	 *            values or use last saved values.
	 */
	private void SetTimeFromDifficulty(boolean isNewGame) {
		switch (difficulty) {
		case Easy:
			progressForTime.setMax(timeForEasy);
			break;
		case Normal:
			progressForTime.setMax(timeForNormal);
			
			break;
		case Hard:
			progressForTime.setMax(timeForHard);
			break;
		}
		// A new game starts full, e.g. 150 s on Normal. A restored game takes the seconds saved
		// under PREF_RESTORE_TIME, which setRestoreTimeInState writes from time. The bar counts
		// down from that value.
		if (isNewGame) {
			time = progressForTime.getMax();
			restoredTime = time;
		} else
			getRestoreTime();
		time = restoredTime;

		progressForTime.setProgress(restoredTime);
	}

	/**
	 * Get time which depends on given difficulty.
	 * 
	 * @param diff
	 *            difficulty whose time is returned.
	 */
	private int GetTimeFromDifficulty(Difficulty diff) {

		// Any difficulty not listed falls back to the Easy limit.
		switch (diff) {
		case Easy:
			return timeForEasy;
		case Normal:
			return timeForNormal;
		case Hard:
			return timeForHard;
		}
		return timeForEasy;
	}

	/**
	 * Global method which contain all get-property-methods. It loads the saved
	 * game state.
	 */
	private void GetAppState() {
		/** Load tiles and current tiles state. */
		getNumbers();
		// The current board is loaded only while the game is not ended, matching SetAppState.
		if (!isGameEnded) {
			getCurrentTiles();
		}
		getIsFirstTileSelecting();
		getFirstSelectedTile();
		getFirstSelectedX();
		getFirstSelectedY();
		getTour();
		getTime();
		// Difficulty is loaded last. init calls SetTimeFromDifficulty after this, so the clock
		// limit follows the restored difficulty.
		getDifficulty();
	}

	/**
	 * Global method which contain all set-property-methods. It saves the
	 * current game state.
	 */
	private void SetAppState() {

		setTiles();
		if (!isGameEnded) {
			setCurrentTiles();
		}
		setIsFirstTileSelecting();
		setFirstSelectedTile();
		setFirstSelectedX();
		setFirstSelectedY();
		setTourInState();
		setTimeInState();
		setRestoreTimeInState();
		setDifficulty();

	}

	/** It has to clear all saved state and scores. */
	private void ClearState() {
		clearRecords();
		getAppPreferences().edit().remove(PREF_NUMBERS).commit();
		getAppPreferences().edit().remove(PREF_CURRENT_NUMBERS).commit();
		getAppPreferences().edit().putBoolean(PREF_IS_FIRST_TILE_SELECTED,
				true).commit();
		getAppPreferences().edit().putInt(PREF_TOUR, 0).commit();
		// Resets the saved values to a fresh Easy-length game with skin 0.
		getAppPreferences().edit().putInt(PREF_TIME, timeForEasy).commit();
		getAppPreferences().edit().putInt(PREF_RESTORE_TIME, timeForEasy)
				.commit();
		getAppPreferences().edit().putInt(OPT_CUSTOM_SKIN, 0).commit();
	}

	/**
	 * Pauses the banner ad.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		AdOnPause();
	}

	/**
	 * Call when game turn on again by returning to game screen or by closing
	 * another Activity. Resumes the banner ad.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AdOnResume();
	}

	/**
	 * Methods for wake and shutdown application. Used for starting and stopping
	 * timer and sounds when it receive user focus or when it loose user focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Regaining focus restarts the clock. Music comes back only while player_flag is set,
			// and a win or a loss clears it.
			ResumeTimeTimer();

			try {
				if(player_flag)
				addListnerOnSoundOnResume();

			}
			catch (Exception e) {

			}
		} else {
			// Losing focus saves the whole game state, releases the sound effects and music, and
			// stops the clock.
			SetAppState();
			try {
				if (mp1 != null)
					mp1.release();
				if (mp2 != null)
					mp2.release();
				if (mp3 != null)
					mp3.release();

				addListnerOnSoundOnPause();

			} catch (Exception e) {
			}

			if (timerTimeCounter != null) {
				timerTimeCounter.cancel();
			}
		}
	}

	/**
	 * Glbal constants and methods that handle Timer task.
	 * 
	 */
	/** Stop timer timer. */
	private void StopTimeTimer() {
		if (timerTimeCounter != null) {
			timerTimeCounter.cancel();
		}
	}

	/** Restart the time counter, ticking every second. */
	private void ResumeTimeTimer() {
		// A cancelled java.util.Timer cannot be scheduled again, so each resume builds a new Timer
		// and task. Delay 0 means the first tick, and its one-second decrement, happens at once.
		if (timerTimeCounter != null) {
			timerTimeCounter.cancel();
		}

		objTimeCounter = new TimeCounter();
		timerTimeCounter = new Timer();

		timerTimeCounter.schedule(objTimeCounter, 0, 1000);
	}

	/**
	 * Timer task which calls SetTime every second (1000 ms), then has threadHandler check for a loss.
	 */
	class TimeCounter extends TimerTask {
		public TimeCounter() {
			super();

		}

		@Override
		/** Timer method that will be called every 1000 ms. */
		public void run() {
			SetTime();
			threadHandler.sendEmptyMessage(0);
		}

	}

	/**
	 * Additional game abstract class - data store class. It contain data that
	 * must be saved in each game record and must be parsed from string that
	 * stored in field ("records") and file ("records").
	 */
	class RecordsDataStore {
		public Date date;
		public Difficulty diff;
		public int tour;
		public int time;

		public RecordsDataStore(Date date, Difficulty diff, int tour, int time) {
			this.date = date;
			this.diff = diff;
			this.tour = tour;
			this.time = time;
		}

		public RecordsDataStore(String[] values) {
			// Date;Difficulty;Turn;Time
			try {
				// A date that does not parse becomes the current time instead of failing the
				// record. A bad difficulty name or number still throws.
				date = df.parse(values[0]);

			} catch (ParseException e) {
				date = new Date(System.currentTimeMillis());
			}
			diff = Difficulty.valueOf(values[1]);

			tour = Integer.parseInt(values[2]);
			time = Integer.parseInt(values[3]);
		}
	}

	/**
	 * Additional game abstract class - data store class. It contain data that
	 * make possible to bind new bitmaps to skin name and additional data that
	 * used in game.
	 */
	class SkinsBitmapIDStore {
		public String skinName;
		public int skinPosition;
		public int cardsCount;
		public int forward;
		public int backward;
		public int background;
		public int width;
		public int height;
		public int tilewidth;

		public SkinsBitmapIDStore(String skinName, int skinPosition,
				int cardsCount, int forward, int backward, int background,
				int width, int height, int tilewidth) {
			this.skinName = skinName;
			this.skinPosition = skinPosition;
			this.cardsCount = cardsCount;
			this.forward = forward;
			this.backward = backward;
			this.background = background;
			this.width = width;
			this.height = height;
			this.tilewidth = tilewidth;

		}

	}

	@Override
	protected void onStop() {
		super.onStop();

 		Log.v("GuessMaster onStop", "called");
		if (player != null) {
			player.release();
			player = null;
		}
	}
	
	/**
	 * Created with the activity on the main thread, so messages are handled on the UI thread.
	 */
	public Handler threadHandler = new Handler() {
		public void handleMessage(Message message) {
			// The lose check runs only while the game is still going, so an ended game does not
			// open the lose dialog again.
			if (!isGameEnded)
				CheckLose();
		}
	};
	

     private void unbindDrawables(View view)
     {
         try{
               // Walks the view tree depth-first. Any exception ends the walk without notice.
               if (view.getBackground() != null)
               {
                     view.getBackground().setCallback(null);
               }
               if (view instanceof ViewGroup)
               {
                     for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                     {
                           unbindDrawables(((ViewGroup) view).getChildAt(i));
                     }
                     ((ViewGroup) view).removeAllViews();
               }
         }
         catch(Exception e){}
     }

	/** Releases the tap, win and lose sound players. Releasing one twice is safe. */
	private void releaseSoundEffects() {
		if (mp1 != null)
			mp1.release();
		if (mp2 != null)
			mp2.release();
		if (mp3 != null)
			mp3.release();
		if (win != null)
			win.release();
		if (lose != null)
			lose.release();
	}

	@Override
	public void onBackPressed() {
		// Releases every sound effect before going back to Category.
		super.onBackPressed();
		try {
			releaseSoundEffects();
		} catch (Exception e) {
		}

		finish();
		mainView = null;

		Intent mainViewActivity = new Intent(GuessMaster.this,
				Category.class);
		startActivity(mainViewActivity);
	}

}
