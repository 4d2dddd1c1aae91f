package com.mivevan.matchMe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Share screen: hands the score and the mode to the platform's share chooser, then finishes.
 */
public class SocialData extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, "I scored " + in.getStringExtra("GAME_SCORE") + " points in "
				+ in.getStringExtra("GAME_MODE") + " mode of " + getString(R.string.app_name) + "!");
		startActivity(Intent.createChooser(share, "Share"));
		finish();
	}

}
