/*
 * Shows a static about screen from the about_activity layout; the title bar is removed first
 * because window features must be requested before content is set.
 */
package com.telmeno.photoedit;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class AboutActivity extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
         setContentView(R.layout.about_activity);
	}

}
