package com.telmeno.photoedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class SplashActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		// Waits about two seconds off the UI thread: 20 sleeps of 100 ms.
		Thread splashThread = new Thread() {
			
			@Override
			public void run() {
				
				int waited = 0;
				
				try {
					
					while(waited < 2000) {
						
						sleep(100);
						waited += 100;
						
					}
				}
				
				catch(InterruptedException e) {
					// interrupted early: go on to the start screen at once
				}
				
				finally {
					
					// Runs both on normal completion and on interrupt. Finishing the splash keeps
					// Back from returning to it. A splash already left with Back opens nothing.
					Intent i = new Intent(getApplicationContext(), Start_Activity.class);
					
					if (!SplashActivity.this.isFinishing()) {
						startActivity(i);
					}
					
					SplashActivity.this.finish();	
				}
			}
		};
		
		splashThread.start();
	}

}
