/*
 * Shows a splash layout for about two seconds on a background thread, then opens Splash and
 * finishes itself. The thread sleeps in 100 ms steps until waited reaches _splashTime, which takes
 * 20 steps for 2000 ms.
 */
package com.mivevan.matchMe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class Digee extends Activity {

	/**
	 * Volatile because onBackPressed clears it on the main thread while the splash thread reads
	 * it; once it is cleared, the thread finishes without opening Splash.
	 */
	protected volatile boolean flag = true;
	protected boolean _active = true;
	protected int _splashTime = 2000; // time to display the splash screen in ms

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // no title bar
		setContentView(R.layout.mivevan);
		
		// thread for displaying the SplashScreen
		Thread digeeTread = new Thread() {
			@Override
			public void run() {

				int waited = 0;
				try {

					while (_active && waited < _splashTime) {

						sleep(100);

						if (_active)
							waited += 100;

					}

				} catch (InterruptedException e) {
				
				} finally {

					if (flag)
						{
						Intent intent = new Intent(Digee.this, Splash.class);
						startActivity(intent);
						}

					finish();
				}
			}
		};

		digeeTread.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		flag = false;

	}

}
