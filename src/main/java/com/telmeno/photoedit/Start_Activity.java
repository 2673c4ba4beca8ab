/*
 * Inflates a title-less screen and attaches a click listener to each of its two buttons, and each
 * listener only starts an activity.
 */
package com.telmeno.photoedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

/**
 * Start screen that the splash opens: one control opens the layout picker, the other the about
 * screen.
 */
public class Start_Activity extends Activity {

	Button btn_layouts, btn_about;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call has to stay
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_activity);

		// Both ids must exist in the start_activity layout, or the setOnClickListener calls below
		// throw a NullPointerException.
		btn_layouts = (Button) findViewById(R.id.btn_layouts);
		btn_about = (Button) findViewById(R.id.btn_about);

		btn_layouts.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				Intent intentlayouts = new Intent(getApplicationContext(), SelectFrame_Activity.class);
				startActivity(intentlayouts);
			}
		});

		btn_about.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				Intent intentabout = new Intent(getApplicationContext(), AboutActivity.class);
				startActivity(intentabout);
			}
		});
	}

}
