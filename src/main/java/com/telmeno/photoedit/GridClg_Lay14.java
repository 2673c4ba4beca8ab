/*
 * Builds a six-cell photo collage on one screen and saves or shares it as a PNG. Each cell's
 * placeholder opens the gallery with a request code equal to its cell number (1 to 6).
 * onActivityResult uses that code to put the decoded picture, wrapped in a SandboxView, into the
 * matching frame. The shared mainlay container gets its background from ten pattern drawables or
 * from a colour picker. Save and share both go through SaveBackground, which renders mainlay into
 * the folder that onCreate builds in folderPath, so onCreate must run first.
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

/**
 * The view fields are looked up once in onCreate after setContentView, and every listener and the
 * result handler read them from there.
 */
public class GridClg_Lay14 extends Activity {

	
	/**
	 * imgselect1 to imgselect6 are the tap targets of the six cells and are hidden once their cell
	 * has a picture; img_pat1 to img_pat10 each set one fixed background drawable on mainlay.
	 */
	ImageView img_color, img_share, img_save, imgselect, imgselect1,
			imgselect2, imgselect3, imgselect4, imgselect5, imgselect6,
			 img_pat1, img_pat2, img_pat3, img_pat4,
			img_pat5, img_pat6, img_pat7,img_pat8,img_pat9,
			img_pat10;
	/**
	 * framlay1 to framlay6 receive the SandboxView for request codes 1 to 6 respectively.
	 */
	FrameLayout framlay1, framlay2, framlay3, framlay4, framlay5, framlay6;
	/**
	 * Each label is hidden together with the placeholder of the same cell number.
	 */
	TextView txtbg, txtbg2, txtbg3, txtbg4, txtbg5, txtbg6;
	LinearLayout lin_bg;
	public static String selectedImagePath;
	/**
	 * Cell 1 uses this constant while cells 2 to 6 pass the literals 2 to 6, so the six codes must
	 * stay distinct for onActivityResult to tell the cells apart.
	 */
	private static final int SELECT_PICTURE = 1;
	/**
	 * The collage container: pattern and colour clicks replace its background, and SaveBackground
	 * captures it with its children.
	 */
	RelativeLayout mainlay;
	/**
	 * Holds the external storage root, a separator and the app name, for example
	 * "/storage/emulated/0/" followed by the app name. SaveBackground writes into this folder and
	 * builds the returned path from it.
	 */
	StringBuilder folderPath;
	String DefaultFolderName;

	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// requestWindowFeature has to come before setContentView, because Android throws an
		// AndroidRuntimeException once the content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridclg14_activity);
		
		folderPath = new StringBuilder();
		folderPath.append(Environment.getExternalStorageDirectory().toString());
		folderPath.append(File.separator);
		folderPath.append(getString(R.string.app_name));

		// The banner ad loads independently of the collage; the rest of onCreate does not wait for
		// it.
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest1);

		framlay1 = (FrameLayout) findViewById(R.id.framelay141);
		framlay2 = (FrameLayout) findViewById(R.id.framelay142);
		framlay3 = (FrameLayout) findViewById(R.id.framelay143);
		framlay4 = (FrameLayout) findViewById(R.id.framelay144);
		framlay5 = (FrameLayout) findViewById(R.id.framelay145);
		framlay6 = (FrameLayout) findViewById(R.id.framelay146);

		imgselect1 = (ImageView) findViewById(R.id.img1);
		imgselect2 = (ImageView) findViewById(R.id.img2);
		imgselect3 = (ImageView) findViewById(R.id.img3);
		imgselect4 = (ImageView) findViewById(R.id.img4);
		imgselect5 = (ImageView) findViewById(R.id.img5);
		imgselect6 = (ImageView) findViewById(R.id.img6);

		mainlay = (RelativeLayout) findViewById(R.id.mainpanelsub14);
		lin_bg = (LinearLayout) findViewById(R.id.lin_bg);

		txtbg = (TextView) findViewById(R.id.tvw1);
		txtbg2 = (TextView) findViewById(R.id.tvw2);
		txtbg3 = (TextView) findViewById(R.id.tvw3);
		txtbg4 = (TextView) findViewById(R.id.tvw4);
		txtbg5 = (TextView) findViewById(R.id.tvw5);
		txtbg6 = (TextView) findViewById(R.id.tvw6);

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

		// A gallery pick whose result comes back through onActivityResult with code 1; the five
		// listeners below differ only in the code they pass.
		imgselect1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, SELECT_PICTURE);

			}
		});

		imgselect2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 2);

			}
		});

		imgselect3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 3);
			}
		});

		imgselect4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 4);

			}
		});

		imgselect5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 5);

			}
		});

		imgselect6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 6);

			}
		});

		// The colour picker replaces whatever background was set before, including a pattern
		// drawable.
		img_color.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				showColorPickerDialog();

			}
		});

		img_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Share saves a new file first; a null path means nothing usable was written, so
				// the share is skipped.
				String path = SaveBackground(); // Save image to storage
				if (path == null) {
					Toast.makeText(GridClg_Lay14.this, "Image Save Failed", Toast.LENGTH_SHORT).show();
					return;
				}

				File imageFileToShare = new File(path);

				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/png");
				shareIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(imageFileToShare));
				startActivity(Intent.createChooser(shareIntent, "Share Image"));

			}
		});

		img_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each press writes a new file with a fresh time-stamped name, and the toast
				// depends only on whether a path came back.
				String saved = SaveBackground(); // Save image to storage
				Toast.makeText(GridClg_Lay14.this, saved != null ? "Image Save Sucessfull" : "Image Save Failed",
						Toast.LENGTH_SHORT).show();

			}
		});


		// Each pattern click replaces the current background of mainlay, so the last colour or
		// pattern chosen is the one that is saved.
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


	/**
	 * Opens the picker starting at white; the chosen colour becomes the solid background of
	 * mainlay.
	 */
	private void showColorPickerDialog() {
		int initialColor = Color.WHITE;

		ColorPickerDialog.OnColorSelectedListener mListener = new ColorPickerDialog.OnColorSelectedListener() {
			@Override
			public void onColorSelected(int color) {
				mainlay.setBackgroundColor(color);
			}

		};

		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
				GridClg_Lay14.this, initialColor, mListener);
		colorPickerDialog.show();
	}


	/**
	 * Cancelled picks and picks without data are ignored, and the cell keeps its placeholder.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (data == null) {
				return;
			}

			// The picked item's file path is read from the DATA column and decoded, sampled down to the screen's size.
			// The path is stored in the static field, so the last pick in any instance overwrites
			// it.
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			if (cursor == null) return;
			// getColumnIndex returns -1 when the column is absent, so the path is read only if a
			// row exists and the column was found; otherwise it is null and the method returns.
			boolean hasRow = cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			selectedImagePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
			cursor.close();
			if (selectedImagePath == null) return;
			Log.e("path", selectedImagePath);

			// If decoding fails, the method returns before hiding anything, so the placeholder
			// stays.
			Bitmap btimage = SandboxView.decodeFile(this, selectedImagePath);
			if (btimage == null) return;

			// The six checks are independent and at most one matches; any other request code
			// decodes the image but adds nothing.
			if (requestCode == SELECT_PICTURE) {
				imgselect1.setVisibility(View.INVISIBLE);

				txtbg.setVisibility(View.INVISIBLE);

				// Each successful pick adds a new SandboxView to the frame rather than replacing
				// an existing one.
				SandboxView sandboxview = new SandboxView(this, btimage);

				framlay1.addView(sandboxview);

			}

			if (requestCode == 2) {
				imgselect2.setVisibility(View.INVISIBLE);

				txtbg2.setVisibility(View.INVISIBLE);

				SandboxView sandboxview = new SandboxView(this, btimage);

				framlay2.addView(sandboxview);

			}

			if (requestCode == 3) {
				imgselect3.setVisibility(View.INVISIBLE);
				txtbg3.setVisibility(View.INVISIBLE);

				SandboxView sandboxview = new SandboxView(this, btimage);

				framlay3.addView(sandboxview);

			}

			if (requestCode == 4) {
				imgselect4.setVisibility(View.INVISIBLE);
				txtbg4.setVisibility(View.INVISIBLE);

				SandboxView sandboxview = new SandboxView(this, btimage);

				framlay4.addView(sandboxview);

			}

			if (requestCode == 5) {
				imgselect5.setVisibility(View.INVISIBLE);
				txtbg5.setVisibility(View.INVISIBLE);

				SandboxView sandboxview = new SandboxView(this, btimage);

				framlay5.addView(sandboxview);

			}

			if (requestCode == 6) {
				imgselect6.setVisibility(View.INVISIBLE);
				txtbg6.setVisibility(View.INVISIBLE);

				SandboxView sandboxview = new SandboxView(this, btimage);

				framlay6.addView(sandboxview);

			}

		}
	}


	/**
	 * Renders mainlay to a PNG in folderPath and returns its full path, or null when the file
	 * cannot be opened, flushed, closed or written.
	 */
	public String SaveBackground()
	{
		mainlay.invalidate();

		mainlay.setDrawingCacheEnabled(true);
		mainlay.buildDrawingCache();

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// mainlay must already be laid out, because a width of 0 would throw ArithmeticException
		// here. Example: a 720x1000 layout on a 1080-pixel-wide screen gives 1080 * 1000 / 720 =
		// 1500, and integer division truncates any remainder.
		int height = displaymetrics.widthPixels * mainlay.getHeight() / mainlay.getWidth();
		int width = displaymetrics.widthPixels;

		// The drawing cache is copied with createBitmap before the cache is disabled, because
		// disabling it discards the cached bitmap. The copy is then scaled to the screen's width,
		// keeping the layout's proportions: a 1080x1500 layout on a 1080x1920 screen is saved as
		// 1080x1500.
		Bitmap bitmap = Bitmap.createScaledBitmap(
				Bitmap.createBitmap(mainlay.getDrawingCache()), width, height,
				true);

		mainlay.setDrawingCacheEnabled(false);


		// mkdir creates only the last directory, so the external storage root must already exist.
		File myDir = new File(folderPath.toString());

		if (!myDir.isDirectory()) {

			myDir.mkdir();
		}

		// The millisecond timestamp keeps names distinct across saves, for example
		// Grid_Photo_1712345678901.png.
		String fname = "Grid" + "_Photo_" + System.currentTimeMillis() + ".png";
		File file = new File(myDir, fname);

		// If the stream cannot be opened, for example because the folder is missing or not
		// writable, the method returns null before compressing.
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		// PNG is lossless, so the quality value 100 does not affect the output. The result is kept
		// so the stream is still flushed and closed before it is checked.
		boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		// The returned path is built from the same folder and name as the file being written.
		StringBuilder saveString = new StringBuilder();
		saveString.append(folderPath.toString());
		saveString.append(File.separator);
		saveString.append(fname);

		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		if (!written) return null;


		// Scanning adds the new file to the media store so gallery apps can list it. The listener
		// does nothing, and the path is returned without waiting for the scan.
		String[] paths = new String[] { saveString.toString() };
		MediaScannerConnection.scanFile(this, paths, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {

					}
				});

		return saveString.toString();
	}
	

}
