/*
 * Shows the top ten scores for three difficulty levels on a three-tab screen, and trims each
 * level's stored scores as it goes. Each tab index (0 to 2) maps to one of the three SQLite file
 * names and to one LinearLayout. onTabChanged resets the tab backgrounds, highlights the current
 * tab and calls setLayout with its index. setLayout reads every stored score, empties the table,
 * sorts the scores in descending order, writes back at most ten and fills ten TextViews with
 * ranked lines. The static banner in MenuOption is attached in onResume and detached in onPause,
 * and onPause relies on the container that onResume looked up.
 */
package com.mivevan.matchMe;

import android.app.TabActivity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;

public class HighScoreManager extends TabActivity implements TabHost.OnTabChangeListener{
	
	TabHost tabHost;
	/**
	 * File names passed to DataBase; each names a separate database whose Score table has a
	 * highscore column.
	 */
	public static String EASY_SCORE="Easy_Score.sqlite";
	public static String NORMAL_SCORE="Normal_Score.sqlite";
	public static String HARD_SCORE="Hard_Score.sqlite";
	/**
	 * Ad container, found in AdOnResume and cleared in AdOnPause; it stays null until the first
	 * resume.
	 */
	RelativeLayout rel;
	private Typeface typeface2;
	Context temp;
	@Override
	public void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.tab_host);
	        // Loaded once and reused for the header and for every score line that setLayout
	        // writes.
	        typeface2=Typeface.createFromAsset(getAssets(), "CooperBlackStd_2.ttf");
	        TextView tagText=(TextView)findViewById(R.id.highscoreTag);
	        tagText.setTypeface(typeface2);
	        tabHost=getTabHost();
	        tabHost.setOnTabChangedListener(this);
	         
	      
	        // onTabChanged tells the tabs apart by index 0 to 2, not by these tags.
	        TabHost.TabSpec tab1 = tabHost.newTabSpec("First Tab");
	        TabHost.TabSpec tab2 = tabHost.newTabSpec("Second Tab");
	        TabHost.TabSpec tab3 = tabHost.newTabSpec("Third tab");
	         
	     
	        // Empty indicators leave the look of each tab entirely to the background drawables set
	        // below.
	        tab1.setIndicator("");
	        tab1.setContent(R.id.tab1);
	         
	 
	        tab2.setIndicator("");
	        tab2.setContent(R.id.tab2);
	 
	        tab3.setIndicator("");
	        tab3.setContent(R.id.tab3);
	 
	        /** Add the tabs  to the TabHost to display. */
	        tabHost.addTab(tab1);
	        tabHost.addTab(tab2);
	        tabHost.addTab(tab3);
	      
	        /* for setting background image of tab */
	        tabHost.getTabWidget().setCurrentTab(0);
	        ViewGroup.LayoutParams params = tabHost.getTabWidget().getChildAt(0).getLayoutParams();
	        // getDimension returns pixels, and dividing by density turns that back into the dp
	        // number, which is then used as a pixel size; for example, 150 px at density 1.5 gives
	        // 100.
	        params.width = (int)(getResources().getDimension(R.dimen.score_tab_width)/getResources().getDisplayMetrics().density); 
	        params.height=(int)(getResources().getDimension(R.dimen.score_tab_height)/getResources().getDisplayMetrics().density);        
	        tabHost.getTabWidget().setStripEnabled(false);
	        // The one params object is shared by all three tab views, so they all get the same
	        // size.
	        tabHost.getTabWidget().getChildAt(0).setLayoutParams(params);
	        tabHost.getTabWidget().getChildAt(1).setLayoutParams(params);
	        tabHost.getTabWidget().getChildAt(2).setLayoutParams(params);
	              
	        tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.normal_);
	        tabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.hard_);        
	        /* setting selected tab background image*/
	        tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.easy_click);        
	         
	        temp=HighScoreManager.this;
	        createBanner();
	       
	    }   
	   private void createBanner()
	   {
	    	// A banner is created only if none exists, so the one AdViewClass in MenuOption's
	    	// static field is reused.
	    	if(MenuOption.banner==null){
				MenuOption.banner=new AdViewClass(HighScoreManager.this);
	    	}
	   }
	   private void AdOnPause(){
			if(MenuOption.banner!=null){	
				
				MenuOption.banner.AdOnPause();
				// Detaching matters because an Android view can have only one parent, and
				// AdOnResume adds the same static view again.
				rel.removeAllViews();
			}
		}
		private void AdOnResume(){

			if(MenuOption.banner!=null){
				// rel is only assigned here, so AdOnPause depends on onResume having run before
				// it.
				rel=(RelativeLayout)findViewById(R.id.ad);			
				rel.addView(AdViewClass.myView);
				MenuOption.banner.AdOnResume();
			}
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
		 * Rebuilds the score rows for tab index tag: 0 is easy, 1 is normal and 2 is hard. Any
		 * other value keeps the initial easy database and tab1.
		 */
		void setLayout(int tag)
		{
			ArrayList<String> arList=new ArrayList<String>();
			ArrayList<String> finalList=new ArrayList<String>();
			TextView[] tv = new TextView[10];
			String database=EASY_SCORE;
			LinearLayout tabLayout=(LinearLayout)findViewById(R.id.tab1);
			switch (tag) {
			case 0:
				database=EASY_SCORE;
				tabLayout=(LinearLayout)findViewById(R.id.tab1);
				break;
			case 1:
				database=NORMAL_SCORE;
				tabLayout=(LinearLayout)findViewById(R.id.tab2);			
				break;
			case 2:
				database=HARD_SCORE;
				tabLayout=(LinearLayout)findViewById(R.id.tab3);			
				break;

			default:
				break;
			}
			
			// Removes the rows from an earlier visit so that switching tabs does not stack
			// duplicates.
			tabLayout.removeAllViews();
			//setting style
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin=(int)(getResources().getDimension(R.dimen.score_text_left_margin)/getResources().getDisplayMetrics().density);
			lp.topMargin=(int)(getResources().getDimension(R.dimen.score_text_top_margin)/getResources().getDisplayMetrics().density);
			// Same px-to-dp conversion as above; the one-argument setTextSize treats the number as
			// scaled pixels.
			int textsize=(int)(getResources().getDimension(R.dimen.score_text_size)/getResources().getDisplayMetrics().density);
			// All ten rows are created up front, and rows with no score stay empty.
			for (int k = 0; k < 10; k++) 
			{
				
				tv[k]=new TextView(HighScoreManager.this);
				tv[k].setTextSize(textsize);
				tv[k].setTypeface(null, Typeface.BOLD);
				tv[k].setTextColor(getResources().getColor(R.color.scoreBoardTextColor));
				tv[k].setLayoutParams(lp);
				tabLayout.addView(tv[k]);
				
			}
			//setting style end
			SQLiteDatabase sd = new DataBase(this,database, null, 1).getWritableDatabase();
			Cursor c=sd.query("Score",new String[]{"highscore"}, null, null, null, null, null);
			c.moveToFirst();
		
			// Takes all Score from Database
			while (!c.isAfterLast()) 
			{
				arList.add(c.getString(0));      
				c.moveToNext();
			}
			// delete all record of Score from Database
			c.moveToFirst();
			while(!c.isAfterLast()){
				// A delete with a null where clause removes every row of Score.
				sd.delete("Score", null,null);
				c.moveToNext();

			}
		
			// Sort the Score
			int len=arList.size(); 
			int arr[]=new int[len]; 
			for(int i=0; i<len; i++)
			{
				// Scores are read as text, and parseInt throws NumberFormatException on any value
				// that is not an integer.
				arr[i]=Integer.parseInt(arList.get(i));
			}
			// Bubble sort, largest first: each pass moves the smallest remaining value to the end.
			// For example, [30, 50, 10] becomes [50, 30, 10] after the first swap.
			for (int i = 0; i < len-1; i++) 
			{
				for (int j = 0; j < len-1-i; j++) 
				{
					if(arr[j]<arr[j+1])
					{
						int Temp=arr[j];
						arr[j]=arr[j+1];
						arr[j+1]=Temp;
					}
				}
			}
			// End sorting
			
			// Taking only 10 Score and saving to Database
			//if there are ten or fewer insert them all, else insert only the top ten
			if(len<=10){
				// With ten or fewer scores, every score is written back in sorted order.
				for (int i = 0; i <len ; i++) 
				{
					sd.execSQL("insert into Score values(" + arr[i] + ")");
				}
			}else{
				// Only ranks 1 to 10 are written back, so with 14 scores, ranks 11 to 14 are lost
				// for good.
				for (int i = 0; i < 10; i++) 
					{
						sd.execSQL("insert into Score values(" + arr[i] + ")");
					}
			}
			
			// fetching Score from Database
			c.moveToFirst();
			while (!c.isAfterLast()) 
			{
				finalList.add(c.getString(0));      
				c.moveToNext();
			}
			
		sd.close();
		c.close();
			int sizeoflist=finalList.size();
		int j=0;
			// Showing Score in TextView from ArrayList
			if(len<10){
				for ( j= 0; j < len; j++) 
				{
					// Rank 10 has two digits, so it gets no leading padding
					if(j==9){
						tv[j].setText((j+1) + ".   " +arr[j]);
					}else{
						// Two leading spaces line up single-digit ranks with "10.". For example, j
						// = 0 with arr[0] = 50 gives "  1.   50".
						tv[j].setText("  " + (j+1) +".   "+ arr[j]);
					}
					
					tv[j].setTypeface(typeface2);
					tv[j].setVisibility(View.VISIBLE);
					
				}
			}else{
			
				for (j = 0; j <10; j++) 
				  {
                  // Rank 10 has two digits, so it gets no leading padding
					if(j==9){
						tv[j].setText((j+1) + ".   " +arr[j]);
					}else{
						tv[j].setText("  " + (j+1) +".   "+ arr[j]);
					}
					  
					tv[j].setTypeface(typeface2);
					tv[j].setVisibility(View.VISIBLE);
			    	
				}
			}
			
			//If there is no score available in the ArrayList
			if(j==0)
			{
			    	tv[j].setText("No Score Available.");
			    	tv[j].setTypeface(typeface2);
			    	tv[j].setVisibility(View.VISIBLE);
			}
			
		}
		/**
		 * Called on every tab switch, so each visit to a tab also rewrites that level's database
		 * through setLayout.
		 */
		@Override
		public void onTabChanged(String tabId) {		
			
			// First sets all three tabs to their plain images; the current tab is then given its
			// pressed image below.
			for(int i=0;i<tabHost.getTabWidget().getChildCount();i++) {
				if (i==0) {
					tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.easy_);
				}else if (i==1) {
					tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.normal_);
				}else if (i==2) {
					tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.hard_);
				}				
			}
			
			Log.i("tabs", "CurrentTab: "+tabHost.getCurrentTab());
			if (tabHost.getCurrentTab()==0) {
				tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.easy_click);
				setLayout(0);
			} else if (tabHost.getCurrentTab()==1) {
				tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.normal_click);
				setLayout(1);
			} else if (tabHost.getCurrentTab()==2) {
				tabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.hard_click);
				setLayout(2);
			}
	
		}
		/**
		 * Only delegates to the default back behavior.
		 */
		@Override
		public void onBackPressed() {
			super.onBackPressed();
		
		}
	  
}
