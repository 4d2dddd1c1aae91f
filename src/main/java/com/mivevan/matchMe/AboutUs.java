/*
 * Shows the about screen and hosts the shared ad banner; tapping the rate image opens the app's
 * store listing through a market: URI. onCreate makes sure MenuOption.banner exists. onResume
 * attaches the static AdViewClass.myView to this layout's ad container and resumes the ad. onPause
 * pauses the ad and empties that container so the next screen can attach the same view.
 */
package com.mivevan.matchMe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AboutUs extends Activity {
	Context context;
	TextView helptv;
	Activity activity;
	Context temp;
	RelativeLayout rel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // no title bar
		context = getApplicationContext();
		setContentView(R.layout.aboutus);

		ImageView rateimg = (ImageView) findViewById(R.id.rate);
		rateimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					// ACTION_VIEW with a market: URI goes to whichever installed app handles that
					// scheme; if none does, startActivity throws and the empty catch leaves the
					// screen unchanged.
					Intent i = new Intent(Intent.ACTION_VIEW);
					String url = "market://details?id=com.mivevan.matchMe";
					i.setData(Uri.parse(url));
					startActivity(i);

				} catch (Exception e) {

				}

			}
		});
		temp = AboutUs.this;
		createBanner();

	}

	private void createBanner() {

		// The banner holder lives in MenuOption.banner and is shared by every screen, so it is
		// built only once; later screens reuse the same inflated view.
		if (MenuOption.banner == null) {

			MenuOption.banner = new AdViewClass(AboutUs.this);

		}

	}

	private void AdOnPause() {

		if (MenuOption.banner != null) {

			MenuOption.banner.AdOnPause();
			// rel is assigned only in AdOnResume, so this relies on onResume having run before
			// onPause, which the activity lifecycle guarantees.
			rel.removeAllViews();
		}

	}

	private void AdOnResume() {

		if (MenuOption.banner != null) {
			rel = (RelativeLayout) findViewById(R.id.ad);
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

}
