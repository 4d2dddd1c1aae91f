/*
 * Grid screen that lists apps described in the asset moreicon/moreapps.txt and opens an app's link
 * when its cell is tapped. onCreate first runs readTxt, which fills the layout settings and the
 * Links table. Then gridview builds the GridView with ImageAdapter_Room and a click handler that
 * reads Links, and it is rebuilt in onRestart. The banner is the static one owned by MenuOption:
 * it is created here only if absent, attached on resume and detached on pause.
 */
package com.mivevan.matchMe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MoreApps extends Activity {
	   GridView gridView;
	   RelativeLayout rel;
	   Context temp;
	   
	   
	   int noofapps=0;
	    int noofcolumns=0;
	    int color=0;
	    int gridColumns=3;
	   String [][] Links=null;
	   
	   /**
	    * The header alternates label and value lines: color, grid columns, app count and fields
	    * per app, followed by one more label. Every later line fills Links row by row. With 2 apps
	    * and 3 fields, lines go to [0][0], [0][1], [0][2], [1][0] and so on; once [1][2] is
	    * reached neither index advances, so any extra lines overwrite that last cell.
	    */
	   private void readTxt()
	   {
		 AssetManager assetManager = getAssets();
	        
		 InputStream inputStream = null;
		try {
			inputStream = assetManager.open("moreicon/moreapps.txt");
		} catch (IOException e) {
			e.printStackTrace();
		}				
			InputStreamReader inputreader = new InputStreamReader(inputStream);		
	       BufferedReader buffreader = new BufferedReader(inputreader);	       
	       
			
				try {
					// header lines alternate with their values
					buffreader.readLine();					
					color=Color.parseColor(buffreader.readLine());										
					buffreader.readLine();					
					gridColumns=Integer.parseInt(buffreader.readLine());																											
					buffreader.readLine();	
					noofapps=Integer.parseInt(buffreader.readLine());
					buffreader.readLine();
					noofcolumns=Integer.parseInt(buffreader.readLine());
					buffreader.readLine();
					
					} 
					
				catch (Exception e) 
				{

				}
					
		
					// The table is sized from the header values, so the header must be parsed
					// before any data line.
					Links=new String[noofapps][noofcolumns];
							
					String line;

					int i = 0;
					int j = 0;
					try {
						while ((line = buffreader.readLine()) != null)
						{
						Links[i][j] = line;
						if (j < noofcolumns - 1) 
							{
							j++;
							} 
						else
						{
							if (i < noofapps - 1) 
							{
								i++;
								j = 0;
							}
							}
						}
						buffreader.close();
						} catch (IOException e) 
						{
						}
	       
		}
	
	   
	   @Override
	   public void onCreate(Bundle savedInstanceState)
	   {
	   super.onCreate(savedInstanceState);
	      setContentView(R.layout.moregridroom);	      
	      readTxt();
	      gridview();
	   }
	   
	
	private void createBanner() { 
		if(MenuOption.banner==null){
			MenuOption.banner=new AdViewClass(this);
		}
	}
	
	private void AdOnPause() 
	{
		if(MenuOption.banner!=null)
		{
		
		MenuOption.banner.AdOnPause();
		rel.removeAllViews();
	}
			
	}
	private void AdOnResume()
    {
			if(MenuOption.banner!=null)
			{
									
				rel=(RelativeLayout)findViewById(R.id.ad);
			 	rel.addView(AdViewClass.myView);
			 	MenuOption.banner.AdOnResume();
				
			}
    }
		@Override
		protected void onPause() 
		{
			super.onPause();
			AdOnPause();
		}
		@Override
		protected void onResume() 
		{
			super.onResume();
			AdOnResume();
		}
		
		@Override
		protected void onRestart()
		{
		      super.onRestart();
		      // The grid and its adapter are rebuilt when the activity returns from being stopped.
		      gridview();
		      

		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			
			gridView=null;
			
			unbindDrawables(findViewById(R.id.gridrelative));
			System.gc();
		}
		private void unbindDrawables(View view) {
			try{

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
	private void  gridview( )
	   {
		     gridView = (GridView) findViewById(R.id.gridView1);
		     gridView.setNumColumns(gridColumns);
		     gridView.setAdapter(new ImageAdapter_Room(this));
	        
	        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		            @Override
		            public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
		            {
		            	try {						
		            		Intent intent1 = new Intent(Intent.ACTION_VIEW);				           	   
		            		// The grid position is the row index, and column 1 of that row holds
		            		// the URL. Any failure, such as a missing viewer app or a short row,
		            		// is swallowed.
		            		intent1.setData(Uri.parse(Links[position][1]));
		            		startActivity(intent1);					
		            	}
		            	catch (Exception e) {

		            	}
		            }
		        });
	   
		 temp=this;
		 // Called from gridview, so it runs during onCreate, before onResume attaches the shared
		 // view.
		 createBanner();
	   }
	 
}
