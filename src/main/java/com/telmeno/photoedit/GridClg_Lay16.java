/*
 * Builds a two-photo collage screen and exports it as an image. Tapping a slot opens the gallery
 * picker. onActivityResult turns the returned content URI into a file path, decodes it and adds a
 * SandboxView to that slot's frame, hiding the slot's placeholder and label. The ten pattern
 * buttons and the colour picker each replace the background of the panel mainlay. SaveBackground
 * renders mainlay, with its placed photos and background, to a PNG in the app folder and returns
 * its path, or null on failure; the share button calls it first and shares only when a path comes
 * back.
 */
package com.telmeno.photoedit;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GridClg_Lay16 extends Activity {

	RelativeLayout mainlay;
	private AdView mAdView;
	LinearLayout lin_bg;
	ImageView img_pat1,img_pat2,img_pat3,img_pat4,img_pat5,img_pat6,img_pat7,img_pat8,img_pat9,img_pat10;
	ImageView img_share,img_save,img_color;
	ImageView imgselect,imgselect1,imgselect2;
	/**
	 * Request code for the first slot; the second slot uses the literal 2, and onActivityResult
	 * tells the slots apart only by these values.
	 */
	private static final int SELECT_PICTURE = 1;

	/**
	 * Static, so it holds the path of the latest pick for the whole class rather than for one
	 * activity instance.
	 */
	public static String selectedImagePath;
	FrameLayout framlay1,framlay2;
	TextView txtbg,txtbg2;
	String DefaultFolderName;
	/**
	 * Built once in onCreate and read by SaveBackground for both the output directory and the
	 * returned file path.
	 */
	StringBuilder folderPath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView, or the framework rejects
		// the call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridclg16_activity);
		folderPath = new StringBuilder();
		// The output folder is named after the app and sits directly under the external storage
		// root. folderPath keeps this path for both the directory and the returned file path.
		String root = Environment.getExternalStorageDirectory().toString()+File.separator+getString(R.string.app_name);
		folderPath.append(root);

		mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

		framlay1= (FrameLayout) findViewById(R.id.framelay161);
		framlay2= (FrameLayout) findViewById(R.id.framelay162);

		imgselect1= (ImageView) findViewById(R.id.img1);
		imgselect2= (ImageView) findViewById(R.id.img2);
		mainlay = (RelativeLayout) findViewById(R.id.mainpanelsub16);
		lin_bg = (LinearLayout) findViewById(R.id.lin_bg);
		txtbg= (TextView) findViewById(R.id.tvw1);
		txtbg2= (TextView) findViewById(R.id.tvw2);
		
		img_pat1 = (ImageView) findViewById(R.id.pattern_01);
		img_pat2 = (ImageView) findViewById(R.id.pattern_02);
		img_pat3 = (ImageView) findViewById(R.id.pattern_03);
		img_pat4 = (ImageView) findViewById(R.id.pattern_04);
		img_pat5 = (ImageView) findViewById(R.id.pattern_05);
		img_pat6 = (ImageView) findViewById(R.id.pattern_06);
		img_pat7 = (ImageView) findViewById(R.id.pattern_07);
		img_pat8 = (ImageView) findViewById(R.id.pattern_08);
		img_pat9 = (ImageView) findViewById(R.id.pattern_09);
		img_pat10 = (ImageView) findViewById(R.id.pattern_10);

		img_color = (ImageView) findViewById(R.id.ColorBtn);
		img_share = (ImageView) findViewById(R.id.shareBtn);
		img_save = (ImageView) findViewById(R.id.saveBtn);

		// Both slot buttons launch the same gallery picker and differ only in request code, which
		// routes the result back to the right frame.
		imgselect1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i,SELECT_PICTURE);
			}
		});
		imgselect2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i,2);
			}
		});

		img_color.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showColorPickerDialog();
			}
		});

		// Each tap saves a fresh PNG, then offers it through a chooser as a file URI typed
		// image/png; a failed save shows the failure toast and nothing is shared.
		img_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String strpath = SaveBackground();
				if (strpath == null) {
					Toast.makeText(GridClg_Lay16.this, "Image Save Failed", Toast.LENGTH_SHORT).show();
					return;
				}
				File fl = new File(strpath);
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("image/png");
				shareIntent.putExtra(android.content.Intent.EXTRA_STREAM,Uri.fromFile(fl));
				startActivity(Intent.createChooser(shareIntent, "Share Image"));			
			}
		});

		img_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String saved = SaveBackground();
				Toast.makeText(GridClg_Lay16.this, saved != null ? "Image Save Sucessfull" : "Image Save Failed", Toast.LENGTH_SHORT).show();
			}
		});

		// Each pattern button sets a fixed drawable as the panel background, replacing whatever
		// pattern or colour was there before.
		img_pat1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainlay.setBackgroundResource(R.drawable.bg1);
			}
		});

		img_pat2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainlay.setBackgroundResource(R.drawable.bg2);
			}
		});

		img_pat3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainlay.setBackgroundResource(R.drawable.bg3);
			}
		});

		img_pat4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainlay.setBackgroundResource(R.drawable.bg4);
			}
		});

		img_pat5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainlay.setBackgroundResource(R.drawable.bg5);
			}
		});

		img_pat6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainlay.setBackgroundResource(R.drawable.bg6);
			}
		});

		img_pat7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainlay.setBackgroundResource(R.drawable.bg7);
			}
		});

		img_pat8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainlay.setBackgroundResource(R.drawable.bg8);
			}
		});

		img_pat9.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainlay.setBackgroundResource(R.drawable.bg9);
			}
		});

		img_pat10.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainlay.setBackgroundResource(R.drawable.bg10);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result without data, leaves the slot untouched so the user can
		// tap it again.
		if (resultCode == RESULT_OK) {
			if (null != data) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				// The picked content URI is resolved to a file path through the MediaStore DATA
				// column, because SandboxView.decodeFile takes a path.
				Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
				if (cursor == null) return;
				boolean hasRow = cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				// The path is null when the query returns no row or lacks the column; either case
				// returns below without changing the layout.
				selectedImagePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
				cursor.close();
				if (selectedImagePath == null) return;
				Log.e("path", selectedImagePath);

				Bitmap btimage = SandboxView.decodeFile(this, selectedImagePath);
				// If decoding fails the placeholder stays visible, so the slot can still be
				// retried.
				if (btimage == null) return;
				
				// Hiding the placeholder and its label also stops further taps on this slot, since
				// invisible views receive no clicks.
				if(requestCode == SELECT_PICTURE)
				{
					imgselect1.setVisibility(View.INVISIBLE);
					txtbg.setVisibility(View.INVISIBLE);
					SandboxView sandboxview = new SandboxView(this, btimage);
					framlay1.addView(sandboxview);
				}
				// These are separate ifs rather than else-if, but the request codes differ, so at
				// most one branch runs; any other code decodes the image and then drops it.
				if(requestCode==2)
				{
					imgselect2.setVisibility(View.INVISIBLE);
					txtbg2.setVisibility(View.INVISIBLE);
					SandboxView sandboxview = new SandboxView(this, btimage);
					framlay2.addView(sandboxview);	
				}
			}
		}
	}
	// change color
		private void showColorPickerDialog() {
			// The picker always opens on white, whatever the current background is.
			int currentColor = Color.WHITE;
			ColorPickerDialog dialog = new ColorPickerDialog(this,currentColor,new ColorPickerDialog.OnColorSelectedListener(){
						@Override
						public void onColorSelected(int color) {
							// A chosen colour replaces the background, including any pattern set
							// earlier.
							mainlay.setBackgroundColor(color);							
						}
					});
			dialog.show();
		}
		
		// Save BackGround.
			public String SaveBackground()
			{
				mainlay.invalidate();

				// Enabling and building the cache renders the panel's current content, placed
				// photos and background alike, into the bitmap that getDrawingCache returns below.
				mainlay.setDrawingCacheEnabled(true);
				mainlay.buildDrawingCache();

				DisplayMetrics displaymetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
				// Height keeps the panel's aspect ratio at the display width, with integer
				// division truncating; for example a 720-pixel-wide display and a 1080x1500 panel
				// give 720*1500/1080 = 1000, so the file is 720x1000.
				int height = displaymetrics.widthPixels * mainlay.getHeight() / mainlay.getWidth();
				int width = displaymetrics.widthPixels;
				
				// The cache bitmap is copied before the cache is disabled, because disabling it
				// destroys the cache. The copy is scaled to the display's width, keeping the
				// panel's proportions. For example, a 1080x1500 panel on a 1080x1920 display is
				// saved as 1080x1500.
				Bitmap bm = Bitmap.createScaledBitmap(Bitmap.createBitmap(mainlay.getDrawingCache()), width, height, true);
				mainlay.setDrawingCacheEnabled(false);

				File appDir = new File(folderPath.toString());
				if (!appDir.isDirectory())
				{    	            
					// mkdir makes only this one level, which is enough because the folder sits
					// directly under the external storage root.
					appDir.mkdir();
				}

				FileOutputStream out = null;
				// The millisecond timestamp gives each save a new name, so saves made at different
				// moments don't overwrite each other.
				String fileName = "Grid" + "_Photo_" + System.currentTimeMillis() + ".png";
				try
				{
					out = new FileOutputStream(new File(appDir, fileName));
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
					return null;
				}
				// The compress result is kept until after the stream is closed, so the stream is
				// closed even when encoding fails.
				boolean written = bm.compress(Bitmap.CompressFormat.PNG, 100, out);
				StringBuilder stringBuilder = new StringBuilder();
		    	stringBuilder.append(folderPath.toString())
		    					.append(File.separator).append(fileName);
				try
				{
					out.flush();
					out.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
					return null;
				}
				// A null return for any failure is the signal both buttons use to show the failure
				// toast.
				if (!written) return null;
				String[]paths = {stringBuilder.toString()};
				// Scanning registers the new file with the media store so gallery apps can list
				// it; the scan runs asynchronously and its callback does nothing, so the path is
				// returned without waiting.
				MediaScannerConnection.scanFile(GridClg_Lay16.this, paths, null, 
						new MediaScannerConnection.OnScanCompletedListener(){

							@Override
							public void onScanCompleted(String path, Uri uri) {
							}
				});
				
				return stringBuilder.toString();
			}
		
}
