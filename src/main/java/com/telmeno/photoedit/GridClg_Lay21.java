/*
 * Builds a four-cell photo collage on one screen and saves or shares it as a PNG. Each of the four
 * placeholder images opens the gallery picker with its own request code, 1 to 4. onActivityResult
 * turns the picked item into a file path, decodes it and adds a SandboxView to the matching frame,
 * hiding that cell's placeholder and label. Ten pattern buttons and a color picker change the
 * background of mainlay, the panel that holds the cells. Save and share both call SaveBackground,
 * which renders mainlay to a file and returns its path or null.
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

public class GridClg_Lay21 extends Activity {
	FrameLayout framlay1, framlay2, framlay3, framlay4;
	RelativeLayout mainlay;
	ImageView imgselect1, imgselect2, imgselect3, imgselect4, img_pat1,
			img_pat2, img_pat3, img_pat4, img_pat5, img_pat6, img_pat7, img_pat8,
			img_pat9, img_pat10, imgselect, img_color, img_share, img_save;
	/**
	 * Request code for the first cell; the other three cells use the literals 2, 3 and 4, and
	 * onActivityResult matches on these same numbers.
	 */
	private static final int SELECT_PICTURE = 1;
	/**
	 * Holds the path of the most recently picked image; being static, it is shared by every
	 * instance of this class.
	 */
	public static String selectedImagePath;
	TextView txtbg, txtbg2, txtbg3, txtbg4;
	LinearLayout lin_bg;
	String DefaultFolderName;
	/**
	 * Set once in onCreate and read by SaveBackground both to create the folder and to build the
	 * returned path.
	 */
	StringBuilder folderPath;
	private AdView mAdView;
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridclg21_activity);
		 
		
			// External storage root, a separator, then the app_name string; the directory itself
			// is only created when an image is saved.
			folderPath = new StringBuilder();
			folderPath.append(Environment.getExternalStorageDirectory().toString());
			folderPath.append(File.separator);
			folderPath.append(getString(R.string.app_name));

	    mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);	
	    
		framlay1 = (FrameLayout) findViewById(R.id.framelay211);
		framlay2 = (FrameLayout) findViewById(R.id.framelay212);
		framlay3 = (FrameLayout) findViewById(R.id.framelay213);
		framlay4 = (FrameLayout) findViewById(R.id.framelay214);
		imgselect1 = (ImageView) findViewById(R.id.img1);
		imgselect2 = (ImageView) findViewById(R.id.img2);
		imgselect3 = (ImageView) findViewById(R.id.img3);
		imgselect4 = (ImageView) findViewById(R.id.img4);
		mainlay = (RelativeLayout) findViewById(R.id.mainpanelsub21);
		lin_bg = (LinearLayout) findViewById(R.id.lin_bg);
		txtbg = (TextView) findViewById(R.id.tvw1);
		txtbg2 = (TextView) findViewById(R.id.tvw2);
		txtbg3 = (TextView) findViewById(R.id.tvw3);
		txtbg4 = (TextView) findViewById(R.id.tvw4);
		 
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

		// Each cell starts the same picker but with a distinct request code, so the result is
		// routed back to the right frame.
		imgselect1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(photoPickerIntent, SELECT_PICTURE);
				 
			}
		});
		imgselect2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				 
				startActivityForResult(photoPickerIntent, 2);
			}
		});
		imgselect3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				 
				startActivityForResult(photoPickerIntent, 3);
			}
		});
		imgselect4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				 
				startActivityForResult(photoPickerIntent, 4);
			}
		});
		img_color.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showColorPickerDialog();
			}
		});

		// Every tap saves a new PNG and then shares that file's Uri through a chooser; if saving
		// returns null, a toast is shown and nothing is shared.
		img_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String path = SaveBackground();
				if (path == null) {
					Toast.makeText(GridClg_Lay21.this, "Image Save Failed", Toast.LENGTH_SHORT).show();
					return;
				}
				File f = new File(path);
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setType("image/png");
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
				startActivity(Intent.createChooser(shareIntent, "Share Image"));
			}
		});
		
		// Success is judged only by whether SaveBackground returned a path.
		img_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// save photo
				String saved = SaveBackground();
				Toast.makeText(GridClg_Lay21.this, saved != null ? "Image Save Sucessfull" : "Image Save Failed",
						Toast.LENGTH_SHORT).show();
			}
		});
		
		// Pattern buttons replace mainlay's background with a drawable, which also replaces any
		// color chosen through the color picker, and the reverse.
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
		img_pat5
		.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View v) {
			 mainlay.setBackgroundResource(R.drawable.bg5);
	
			}
		});
		img_pat6
		.setOnClickListener(new OnClickListener() {
	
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

		// A cancelled pick or a result without data leaves the collage unchanged.
		if (resultCode == RESULT_OK && data != null) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			// Get the cursor
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			if (cursor == null) return;
			// Move to first row
			boolean hasRow = cursor.moveToFirst();

			// getColumnIndex gives -1 when the column is absent; with no row or no column the path
			// becomes null and the method returns without touching any cell.
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			selectedImagePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
			cursor.close();
			if (selectedImagePath == null) return;
			Log.e("path", selectedImagePath);

			// A path that cannot be decoded also ends the method with no visible change.
			Bitmap btimage = SandboxView.decodeFile(this, selectedImagePath);
			if (btimage == null) return;

			// The request code picks the cell; each result adds a new SandboxView, and views
			// already in that frame are kept beneath it.
			if (requestCode == SELECT_PICTURE) {
				imgselect1.setVisibility(View.INVISIBLE);
				txtbg.setVisibility(View.INVISIBLE);
				SandboxView sandboxview=new SandboxView(this, btimage);
				framlay1.addView(sandboxview);
			}
			if (requestCode == 2) {
				imgselect2.setVisibility(View.INVISIBLE);
				txtbg2.setVisibility(View.INVISIBLE);
				SandboxView sandboxview=new SandboxView(this, btimage);
				framlay2.addView(sandboxview);
			}
			if (requestCode == 3) {
				imgselect3.setVisibility(View.INVISIBLE);
				txtbg3.setVisibility(View.INVISIBLE);
				SandboxView sandboxview=new SandboxView(this, btimage);
				framlay3.addView(sandboxview);
			}
			if (requestCode == 4) {
				imgselect4.setVisibility(View.INVISIBLE);
				txtbg4.setVisibility(View.INVISIBLE);
				SandboxView sandboxview=new SandboxView(this, btimage);
				framlay4.addView(sandboxview);
			}
		}
	}

	/**
	 * The dialog starts at white, and the chosen color replaces any pattern drawable on mainlay.
	 */
	private void showColorPickerDialog() {
		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this,
				Color.WHITE, new ColorPickerDialog.OnColorSelectedListener() {
					@Override
					public void onColorSelected(int color) {
						mainlay.setBackgroundColor(color);

					}
				});
		colorPickerDialog.show();
	}
	
	/**
	 * Renders mainlay as it currently looks into a PNG in folderPath and returns the full path, or
	 * null if the file cannot be opened, closed or written. mainlay must already be laid out,
	 * since its width is a divisor below.
	 */
	public String SaveBackground() {
		mainlay.invalidate();
		// The cache must be enabled and built before getDrawingCache is read; the copy is taken
		// before the cache is turned off, which releases it.
		mainlay.setDrawingCacheEnabled(true);
		mainlay.buildDrawingCache();
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Height is scaled to keep mainlay's aspect ratio at screen width; multiplying before
		// dividing keeps integer precision, so 1080 * 750 / 540 gives 1500 rather than 1080 * (750
		// / 540) = 1080.
		int height = metrics.widthPixels * mainlay.getHeight() / mainlay.getWidth();
		int width = metrics.widthPixels;
		// A copy is needed because the cache bitmap is released when the cache is disabled two
		// steps later.
		Bitmap bitmap1 = Bitmap.createBitmap(mainlay.getDrawingCache());
		// The output always has the display's width and the view's proportions, so on a 1080-wide
		// screen a 540x750 mainlay gives a 1080x1500 PNG.
		Bitmap bitmap = Bitmap.createScaledBitmap(bitmap1, width, height, true);
		mainlay.setDrawingCacheEnabled(false);
		// mkdir creates only the last folder level and its result is not checked; if the folder
		// still does not exist, opening the stream below fails and null is returned.
		File file = new File(folderPath.toString());
		if (!file.isDirectory()) {
			file.mkdir();
		}

		FileOutputStream ostream;

		// A millisecond timestamp gives each save its own file name, so earlier saves are not
		// overwritten.
		String fileName = "Grid" + "_Photo_" + System.currentTimeMillis() + ".png";
		try {
    		ostream = new FileOutputStream(new File(file, fileName));
		} catch (FileNotFoundException e) {
    		e.printStackTrace();
    		return null;
		}
		
		// compress reports failure through its return value, which is checked only after the
		// stream has been flushed and closed, so the stream is closed in either case.
		boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
		StringBuilder filePath = new StringBuilder();
		filePath.append(folderPath.toString());
		filePath.append(File.separator);
		filePath.append(fileName);
		

		try {
    		ostream.flush();
    		ostream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		if (!written) return null;

		// Asks the media scanner to index the new file so it shows up in gallery apps; the
		// callback is empty, and the path is returned without waiting for the scan to finish.
		String[] paths = { filePath.toString() };
 		MediaScannerConnection.scanFile(this, paths, null,
 		   		    new MediaScannerConnection.OnScanCompletedListener() {
 		   		        public void onScanCompleted(String path, Uri uri) {
						}
 	   	});
	
		
		return filePath.toString();
	}

}
