package com.mivevan.matchMe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

/**
 * Second splash screen: shows R.layout.splash for _splashTime, then opens the main menu.
 */
public class Splash extends Activity {

	protected boolean flag = true;
	protected int _splashTime = 2000; // time to display the splash screen in ms

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // no title bar
		setContentView(R.layout.splash);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				// flag is false once Back was pressed, so the menu is not opened.
				if (flag)
					startActivity(new Intent(Splash.this, MenuOption.class));
				finish();
			}
		}, _splashTime);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		flag = false;
	}

}
