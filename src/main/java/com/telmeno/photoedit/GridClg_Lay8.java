/*
 * Builds a four-cell photo collage screen. Each of the four placeholders starts the system image
 * picker with request code 1 to 4. onActivityResult resolves the picked URI to a file path,
 * decodes it through SandboxView and places a new SandboxView in the frame for that code. Pattern
 * thumbnails and the colour dialog only restyle the shared panel mainlay. SaveBackground renders
 * that panel to a PNG in the app-named folder on external storage, and sharing calls
 * SaveBackground before sending the resulting file. An ad banner is requested once at creation.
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

public class GridClg_Lay8 extends Activity {

	/**
	 * Each of the ten pattern views sets one drawable, bg1 to bg10, as mainlay's background.
	 * img_color, img_share and img_save open the colour dialog, share and save.
	 */
	ImageView imgselect, img_color, img_share, img_save, img_pat1, img_pat2,img_pat3,img_pat4,img_pat5,img_pat6,img_pat7,img_pat8,img_pat9,img_pat10;
	/**
	 * Cell n is made of imgselect n, framlay n and the matching caption. All three are driven by
	 * request code n in onActivityResult, so they must stay aligned when cells are added.
	 */
	ImageView imgselect1, imgselect2, imgselect3, imgselect4;
	FrameLayout framlay1, framlay2, framlay3, framlay4;
	RelativeLayout mainlay;
	TextView txtbg, txtbg2, txtbg3, txtbg4;
	LinearLayout lin_bg;
	String DefaultFolderName;
	/**
	 * Set once in onCreate and used by SaveBackground for both the folder it writes into and the
	 * path it returns.
	 */
	StringBuilder folderPath;
	/**
	 * Code of the first cell. Cells two to four use the literals 2, 3 and 4, and any new code must
	 * differ from all of them.
	 */
	private static final int SELECT_PICTURE = 1;
	/**
	 * Static, so it is shared across every instance of this activity. It keeps the last resolved
	 * path, or null when the lookup produced none.
	 */
	public static String selectedImagePath;
	private AdView mAdView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since window features cannot be requested once the
		// content is installed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridclg8_activity);
		folderPath = new StringBuilder();
		// The result is the external storage root, a separator and the app name. The directory is
		// only created later, by SaveBackground.
		folderPath.append(Environment.getExternalStorageDirectory().toString()).append(File.separator).append(getString(R.string.app_name));

		// Create the adView.
	    mAdView = (AdView) findViewById(R.id.adView);

	    // Initiate a generic request to load it with an ad.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    
		framlay1 = (FrameLayout) findViewById(R.id.framelay81);
		framlay2 = (FrameLayout) findViewById(R.id.framelay82);
		framlay3 = (FrameLayout) findViewById(R.id.framelay83);
		framlay4 = (FrameLayout) findViewById(R.id.framelay84);
		imgselect1 = (ImageView) findViewById(R.id.img1);
		imgselect2 = (ImageView) findViewById(R.id.img2);
		imgselect3 = (ImageView) findViewById(R.id.img3);
		imgselect4 = (ImageView) findViewById(R.id.img4);
		mainlay = (RelativeLayout) findViewById(R.id.mainpanelsub8);
		lin_bg = (LinearLayout) findViewById(R.id.lin_bg);
		txtbg = (TextView) findViewById(R.id.tvw1);
		txtbg2 = (TextView) findViewById(R.id.tvw2);
		txtbg3 = (TextView) findViewById(R.id.tvw3);
		txtbg4 = (TextView) findViewById(R.id.tvw4);
		img_pat1 = (ImageView) findViewById(R.id.pattern_01);
		img_pat2 = (ImageView) findViewById(R.id.pattern_02);
		img_pat3= (ImageView) findViewById(R.id.pattern_03);
		img_pat4= (ImageView) findViewById(R.id.pattern_04);
		img_pat5= (ImageView) findViewById(R.id.pattern_05);
		img_pat6= (ImageView) findViewById(R.id.pattern_06);
		img_pat7= (ImageView) findViewById(R.id.pattern_07);
		img_pat8= (ImageView) findViewById(R.id.pattern_08);
		img_pat9= (ImageView) findViewById(R.id.pattern_09);
		img_pat10 = (ImageView) findViewById(R.id.pattern_10);
		img_color = (ImageView) findViewById(R.id.ColorBtn);
		img_share = (ImageView) findViewById(R.id.shareBtn);
		img_save = (ImageView) findViewById(R.id.saveBtn);

		imgselect1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the gallery picker over external images. Its result arrives in
				// onActivityResult under SELECT_PICTURE.
				Intent intent = new Intent(
						Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				startActivityForResult(intent, SELECT_PICTURE);
			}
		});
		imgselect2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				// Request code 2 sends the picked image to the second cell.
				startActivityForResult(intent, 2);
			}
		});

		imgselect3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				// Request code 3 sends the picked image to the third cell.
				startActivityForResult(intent, 3);
			}
		});

		imgselect4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				// Request code 4 sends the picked image to the fourth cell.
				startActivityForResult(intent, 4);
			}
		});

		img_color.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				showColorPickerDialog();

			}
		});

		img_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null path means the file could not be opened, written, flushed or closed, so
				// the share stops with a toast.
				String path = SaveBackground();
				if (path == null) {
					Toast.makeText(GridClg_Lay8.this, "Image Save Failed", Toast.LENGTH_SHORT).show();
					return;
				}
				File file = new File(path);
				Intent shareIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				shareIntent.setType("image/png");
				// The PNG is attached as a file URI, and the chooser lists apps that accept
				// image/png.
				shareIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(file));
				startActivity(Intent.createChooser(shareIntent,"Share Image"));

			}

		});
		// The toast is shown once SaveBackground returns: its path, or null on a failed write.
		img_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				String saved = SaveBackground();
				Toast.makeText(GridClg_Lay8.this, saved != null ? "Image Save Sucessfull" : "Image Save Failed",Toast.LENGTH_SHORT).show();
			}
		});

		img_pat1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each pattern click overwrites whatever background, colour or drawable, mainlay
				// had before.
				mainlay.setBackgroundResource(R.drawable.bg1);
			}
		});
		img_pat2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mainlay.setBackgroundResource(R.drawable.bg2);
			}
		});
		
		img_pat3.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				mainlay.setBackgroundResource(R.drawable.bg3);
			}
		});
		img_pat4.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				mainlay.setBackgroundResource(R.drawable.bg4);
			}
		});
		img_pat5.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				mainlay.setBackgroundResource(R.drawable.bg5);
			}
		});
		img_pat6.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				mainlay.setBackgroundResource(R.drawable.bg6);
			}
		});
		img_pat7.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				mainlay.setBackgroundResource(R.drawable.bg7);
			}
		});
		img_pat8.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				mainlay.setBackgroundResource(R.drawable.bg8);
			}
		});
		img_pat9.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				mainlay.setBackgroundResource(R.drawable.bg9);
			}
		});
		img_pat10.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				mainlay.setBackgroundResource(R.drawable.bg10);
			}
		});
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns here without touching any cell.
		if (resultCode == RESULT_OK) {
			if (null != data) {
				// Get the Image from data
				Uri selectedImage = data.getData();
				// The DATA column carries the image's file-system path, which decodeFile reads
				// instead of the content URI.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				// Get the cursor
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				// A null cursor means the provider returned nothing, so the pick is ignored.
				if (cursor == null) return;
				// Move to first row
				boolean hasRow = cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				// A missing DATA column gives index -1. That, or a cursor with no rows, yields a
				// null path and ends the handling.
				selectedImagePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
				// The cursor is closed before any early return below.
				cursor.close();
				if (selectedImagePath == null) return;
				Log.e("path", selectedImagePath);
				// The image is decoded, sampled down to the screen's size, and handed to the one
				// cell whose code matches.
				final Bitmap btimage = SandboxView
						.decodeFile(this, selectedImagePath);
				// If the file cannot be decoded, the cell keeps its placeholder.
				if (btimage == null) return;

				if (requestCode == SELECT_PICTURE) {

					imgselect1.setVisibility(View.INVISIBLE);
					txtbg.setVisibility(View.INVISIBLE);

					final SandboxView sandboxview = new SandboxView(GridClg_Lay8.this, btimage);
					// Every successful pick adds another view, so repeated picks for one cell pile
					// SandboxViews on top of each other inside its frame.
					framlay1.addView(sandboxview);

				}
				if (requestCode == 2) {
					imgselect2.setVisibility(View.INVISIBLE);
					txtbg2.setVisibility(View.INVISIBLE);
					final SandboxView sandboxview = new SandboxView(GridClg_Lay8.this, btimage);
					framlay2.addView(sandboxview);

				}
				if (requestCode == 3) {
					imgselect3.setVisibility(View.INVISIBLE);
					txtbg3.setVisibility(View.INVISIBLE);

					final SandboxView sandboxview = new SandboxView(
							GridClg_Lay8.this, btimage);
					framlay3.addView(sandboxview);

				}
				// Request codes other than 1 to 4 match no branch, and the decoded bitmap is
				// simply not shown.
				if (requestCode == 4) {
					imgselect4.setVisibility(View.INVISIBLE);
					txtbg4.setVisibility(View.INVISIBLE);
					final SandboxView sandboxview = new SandboxView(
							GridClg_Lay8.this, btimage);
					framlay4.addView(sandboxview);
				}
				
			}

		}
	}

	private void showColorPickerDialog() {
		// Opaque white is the dialog's starting colour.
		int initialColor = Color.WHITE;

		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
				GridClg_Lay8.this, initialColor,
				new ColorPickerDialog.OnColorSelectedListener() {

					@Override
					public void onColorSelected(int color) {
						// The chosen colour replaces any pattern drawable on mainlay.
						mainlay.setBackgroundColor(color);
					}
				});
		colorPickerDialog.show();
	}

	public String SaveBackground() {

		mainlay.invalidate();
		// The drawing cache captures mainlay as drawn, with its background and each cell's
		// SandboxView.
		mainlay.setDrawingCacheEnabled(true);
		mainlay.buildDrawingCache();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The panel's height is scaled by the ratio of display width to panel width, multiplying
		// first to keep integer precision. A 900x1200 panel on a 1080-wide screen gives
		// 1080*1200/900 = 1440. The panel must have a nonzero laid-out width, as it is the
		// divisor.
		int heightImage = metrics.widthPixels * mainlay.getHeight() / mainlay.getWidth();
		int widthImage = metrics.widthPixels;

		Bitmap bitmap = Bitmap.createBitmap(mainlay
				.getDrawingCache());
		// Scales to the display's width, e.g. 1080 on such a screen, keeping the panel's
		// proportions.
		bitmap = Bitmap.createScaledBitmap(bitmap,
				widthImage, heightImage, true);
		// Disabling the cache frees it, which is why the bitmap copy is made before this line.
		mainlay.setDrawingCacheEnabled(false);
		File folder = new File(folderPath.toString());

		if (!folder.isDirectory()) {
			// Creates only the final folder level and ignores the result. A still-missing folder
			// makes the stream open below fail, and null is returned.
			folder.mkdir();
		}

		FileOutputStream out = null;
		StringBuilder fileName = new StringBuilder();
		// Produces names such as Grid_Photo_12345.png for a clock value of 12345 ms. This class
		// uses the same pattern and folder as the three-cell screen.
		fileName.append("Grid").append("_Photo_")
				.append(System.currentTimeMillis()).append(".png");

		try {
			out = new FileOutputStream(new File(folder,
					fileName.toString()));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		// The 100 quality value is ignored for lossless PNG. The outcome is kept until after the
		// stream is flushed and closed.
		boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		StringBuilder filePath = new StringBuilder();
		filePath.append(folderPath.toString()).append(File.separator)
				.append(fileName.toString());
		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// A failed encode becomes a null result only after the stream is closed.
		if (!written) return null;

		String[] paths = new String[1];
		paths[0] = filePath.toString();

		// Adds the saved file to the media store so galleries can find it. The scan callback is
		// empty.
		MediaScannerConnection.scanFile(this,
				paths, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					public void onScanCompleted(String path, Uri uri) {
					}
				});

		// This matches the written file's path, since both come from folderPath.
		return filePath.toString();

	}
}
