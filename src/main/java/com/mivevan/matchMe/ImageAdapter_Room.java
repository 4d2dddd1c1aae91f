/*
 * Supplies the cells of the MoreApps screen, one per row of context.Links. getCount returns
 * context.noofapps, and getView inflates or reuses a more_button view. Each cell gets its image
 * from the asset file named in column 0 and its two texts from columns 2 and 3, colored with
 * context.color.
 */
package com.mivevan.matchMe;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

class ImageAdapter_Room extends BaseAdapter {
	private MoreApps context;
	public ImageAdapter_Room(MoreApps localContext) {
		context = localContext;
	}	
	
	/**
	 * noofapps must not exceed the number of rows in Links, or getView fails for the extra
	 * positions.
	 */
	public int getCount() {
		return context.noofapps;
	}
	int size;
	
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	ImageView imageView;
	
	public View getView(int index, View view, ViewGroup viewGroup) {

		View v1 = null;
		// Any exception is caught, such as an index past the end of Links; the partly filled view,
		// or null if inflation failed, is returned.
		try {

			if (view == null)
				v1 = context.getLayoutInflater()
						.inflate(R.layout.more_button, null);
			else
				v1 = view;
		
			ImageView imageView = (ImageView) v1.findViewById(R.id.button);
			Log.e("fileName", context.Links[index][0]+"   position "+index);
		
			imageView.setImageBitmap(getBitmapFromAssets((context.Links[index][0])));

			TextView appName = (TextView) v1.findViewById(R.id.text);
			appName.setText(context.Links[index][2]);
			appName.setTextColor(context.color);
			TextView appCompName = (TextView) v1.findViewById(R.id.text2);
			appCompName.setText(context.Links[index][3]);
			appCompName.setTextColor(context.color);
			
		} catch (Exception e) {
		}
		return v1;
	    
	}
	
	/**
	 * Opens fileName from the app assets and decodes it. If open throws an IOException, the trace
	 * is printed and decoding goes ahead with a null stream.
	 */
	public Bitmap getBitmapFromAssets(String fileName) {
	    AssetManager am = context.getAssets();
	    InputStream is = null;
	    try {
	         is = am.open(fileName);
	    } catch (IOException e) {
	         e.printStackTrace();
	    }
	    Bitmap bMap = BitmapFactory.decodeStream(is);
	    // The stream is closed only after decoding, because decodeStream reads from it.
	    try {
	         if (is != null)
	              is.close();
	    } catch (IOException e) {
	         e.printStackTrace();
	    }
	    return bMap;
	}

 
}
