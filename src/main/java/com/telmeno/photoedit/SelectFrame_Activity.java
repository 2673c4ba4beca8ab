/*
 * Shows a menu of 24 layout thumbnails under a banner ad and opens the collage screen matching the
 * one tapped. onCreate sets the select_gridphoto layout, loads the ad, binds views lay_1 to lay_24
 * to img_frame1 to img_frame24 and gives each a listener that starts the GridClg_Lay class of the
 * same number. Nothing here calls finish, so Back from a collage returns to this menu.
 */
package com.telmeno.photoedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SelectFrame_Activity extends Activity {

	/**
	 * One field per thumbnail; field N, view id lay_N and target GridClg_LayN share the same
	 * number, and the split across these lines is only formatting.
	 */
	ImageView img_frame1,img_frame2,img_frame3;
	ImageView img_frame4,img_frame5,img_frame6,img_frame7,img_frame8,img_frame9,img_frame10,img_frame11,img_frame12;
	ImageView img_frame13,img_frame14,img_frame15,img_frame16,img_frame17,img_frame18,img_frame19,img_frame20,img_frame21;
	ImageView img_frame22,img_frame23,img_frame24;
	/**
	 * Bound and loaded once in onCreate.
	 */
	private AdView mAdView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since a window feature requested afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_gridphoto);
		
		 // findViewById returns null if select_gridphoto has no adView, and loadAd would then
		 // throw; the request itself carries no targeting.
		 mAdView = (AdView) findViewById(R.id.adView);
		 AdRequest adRequest = new AdRequest.Builder().build();
		    mAdView.loadAd(adRequest);

		// Ids lay_1 to lay_24 are looked up in order; a thumbnail missing from the layout leaves
		// its field null, and setting its listener below would throw.
		img_frame1= (ImageView)findViewById(R.id.lay_1);
		img_frame2= (ImageView)findViewById(R.id.lay_2);
		img_frame3= (ImageView)findViewById(R.id.lay_3);
		img_frame4= (ImageView)findViewById(R.id.lay_4) ;
		img_frame5= (ImageView)findViewById(R.id.lay_5);
		img_frame6= (ImageView)findViewById(R.id.lay_6) ;
		img_frame7= (ImageView)findViewById(R.id.lay_7) ;
		img_frame8= (ImageView)findViewById(R.id.lay_8);
		img_frame9= (ImageView)findViewById(R.id.lay_9) ;
		img_frame10= (ImageView)findViewById(R.id.lay_10);
		img_frame11= (ImageView)findViewById(R.id.lay_11) ;
		img_frame12= (ImageView)findViewById(R.id.lay_12) ;
		img_frame13= (ImageView)findViewById(R.id.lay_13) ;
		img_frame14= (ImageView)findViewById(R.id.lay_14) ;
		img_frame15= (ImageView)findViewById(R.id.lay_15) ;
		img_frame16= (ImageView)findViewById(R.id.lay_16) ;
		img_frame17= (ImageView)findViewById(R.id.lay_17);
		img_frame18= (ImageView)findViewById(R.id.lay_18) ;
		img_frame19= (ImageView)findViewById(R.id.lay_19);
		img_frame20= (ImageView)findViewById(R.id.lay_20);
		img_frame21= (ImageView)findViewById(R.id.lay_21) ;
		img_frame22= (ImageView)findViewById(R.id.lay_22);
		img_frame23= (ImageView)findViewById(R.id.lay_23) ;
		img_frame24= (ImageView)findViewById(R.id.lay_24) ;
		
		// Each listener builds an explicit Intent naming its target class. The application context
		// is enough for that, as only the package and class are taken from it; startActivity is
		// still called on this activity, so the collage opens in the current task.
		img_frame1.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {

				Intent intentframe1 = new Intent(getApplicationContext(),GridClg_Lay1.class);
				startActivity(intentframe1);
			}
		});
		
		img_frame2.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {

				Intent intentframe2 = new Intent(getApplicationContext(),GridClg_Lay2.class);
				startActivity(intentframe2);
			}
		});
		
		// Thumbnail and target are matched only by the number in their names; renumbering a
		// thumbnail in the layout means changing its target here as well.
		img_frame3.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {

				Intent intentframe3= new Intent(getApplicationContext(),GridClg_Lay3.class);
				startActivity(intentframe3);
			}
		});
		
		img_frame4.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {

				Intent intentframe4= new Intent(getApplicationContext(),GridClg_Lay4.class);
				startActivity(intentframe4);
			}
		});
		
		img_frame5.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {

				Intent intentframe5= new Intent(getApplicationContext(),GridClg_Lay5.class);
				startActivity(intentframe5);
			}
		});
		
		img_frame6.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {

				Intent intentframe6= new Intent(getApplicationContext(),GridClg_Lay6.class);
				startActivity(intentframe6);
			}
		});
		
		// Nothing is added to the Intent, so the collage screen receives no data from this menu.
		img_frame7.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {

				Intent intentframe7= new Intent(getApplicationContext(),GridClg_Lay7.class);
				startActivity(intentframe7);
			}
		});
		
		img_frame8.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {

				Intent intentframe8= new Intent(getApplicationContext(),GridClg_Lay8.class);
				startActivity(intentframe8);
			}
		});
		
		img_frame9.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {

				// Opens GridClg_Lay9, the four-frame collage whose pickers, patterns, color
				// picker, save and share work as set out in that class.
				Intent intentframe9= new Intent(getApplicationContext(),GridClg_Lay9.class);
				startActivity(intentframe9);
			}
		});
		
		img_frame10.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {

				Intent intentframe10= new Intent(getApplicationContext(),GridClg_Lay10.class);
				startActivity(intentframe10);
			}
		});
		
		img_frame11.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {

				Intent intentframe11= new Intent(getApplicationContext(),GridClg_Lay11.class);
				startActivity(intentframe11);
			}
		});
		
		img_frame12.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {

				Intent intentframe12= new Intent(getApplicationContext(),GridClg_Lay12.class);
				startActivity(intentframe12);
			}
		});
		
		img_frame13.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {

				Intent intentframe13= new Intent(getApplicationContext(),GridClg_Lay13.class);
				startActivity(intentframe13);
			}
		});
		
		img_frame14.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {

				Intent intentframe14= new Intent(getApplicationContext(),GridClg_Lay14.class);
				startActivity(intentframe14);
			}
		});
		
		// Tapping again starts another launch of the same target; no check here stops a second
		// copy while one is already open.
		img_frame15.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {

				Intent intentframe15= new Intent(getApplicationContext(),GridClg_Lay15.class);
				startActivity(intentframe15);
			}
		});
		
		img_frame16.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {

				Intent intentframe16= new Intent(getApplicationContext(),GridClg_Lay16.class);
				startActivity(intentframe16);
			}
		});
		
		img_frame17.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {

				Intent intentframe17= new Intent(getApplicationContext(),GridClg_Lay17.class);
				startActivity(intentframe17);
			}
		});
		
		img_frame18.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {

				Intent intentframe18= new Intent(getApplicationContext(),GridClg_Lay18.class);
				startActivity(intentframe18);
			}
		});
		
		img_frame19.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {

				Intent intentframe19= new Intent(getApplicationContext(),GridClg_Lay19.class);
				startActivity(intentframe19);
			}
		});
		
		img_frame20.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {

				// A thumbnail wired to the wrong class still compiles as long as that class
				// exists, so a mismatch shows only when it is tapped.
				Intent intentframe20= new Intent(getApplicationContext(),GridClg_Lay20.class);
				startActivity(intentframe20);
			}
		});
		
		img_frame21.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {

				Intent intentframe21= new Intent(getApplicationContext(),GridClg_Lay21.class);
				startActivity(intentframe21);
			}
		});
		
		img_frame22.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {

				Intent intentframe22= new Intent(getApplicationContext(),GridClg_Lay22.class);
				startActivity(intentframe22);
			}
		});
		
		img_frame23.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {

				Intent intentframe23= new Intent(getApplicationContext(),GridClg_Lay23.class);
				startActivity(intentframe23);
			}
		});
		
		// Last of the 24; a new layout needs a view id, a field, a lookup and a listener following
		// the same numbering.
		img_frame24.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {

				Intent intentframe24= new Intent(getApplicationContext(),GridClg_Lay24.class);
				startActivity(intentframe24);
			}
		});
		
		
	}

}
