/*
 * Shows the help text with its heading in the bundled font and hosts the shared ad banner.
 * onResume attaches the static AdViewClass.myView to the layout's ad container and resumes the ad.
 * onPause pauses the ad and empties the container, relying on rel having been set by the preceding
 * onResume.
 */
package com.mivevan.matchMe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Help extends Activity {
	ImageView back;
	RelativeLayout rel;
	Context temp;
	Typeface typeface1;
	Typeface typeface2;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.help);
		TextView heading = (TextView) findViewById(R.id.helpTag);
		typeface2 = Typeface.createFromAsset(getAssets(), "CooperBlackStd_2.ttf");
		heading.setTypeface(typeface2);
		TextView view = (TextView) findViewById(R.id.aartiText);

		temp = Help.this;
		createBanner();

	}

	private void createBanner() {
		// The banner holder is shared through MenuOption.banner and is created only if no screen
		// has made one yet.
		if (MenuOption.banner == null) {

			MenuOption.banner = new AdViewClass(Help.this);

		}

	}

	private void AdOnPause() {
		if (MenuOption.banner != null) {

			MenuOption.banner.AdOnPause();
			rel.removeAllViews();
		}

	}

	private void AdOnResume() {

		if (MenuOption.banner != null) {
			rel = (RelativeLayout) findViewById(R.id.ad);
			// A view can have only one parent; adding it here works because the previous screen's
			// onPause removed the shared view from its own container.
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
	protected void onStop() {
		super.onStop();
		back = null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

}
