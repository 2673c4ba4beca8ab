/*
 * Builds a two-frame photo collage on one panel and saves it as a PNG. Two picker views open the
 * gallery with request codes 1 and 2. onActivityResult turns the returned URI into a file path
 * through the MediaStore, decodes it and adds a SandboxView to the matching frame. Pattern
 * thumbnails and a color dialog set the background of mainlay. Save and share both rely on
 * SaveBackground, which snapshots mainlay into a timestamped PNG under folderPath and returns its
 * path or null.
 */
package com.telmeno.photoedit;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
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

import com.telmeno.photoedit.ColorPickerDialog.OnColorSelectedListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GridClg_Lay12 extends Activity {
	/**
	 * Request code for the first frame; the second frame uses the literal 2, and these two values
	 * are all onActivityResult distinguishes.
	 */
	private static final int SELECT_PICTURE = 1;
	/**
	 * Static, so every instance of this class shares the last picked path; it is null after a pick
	 * whose path could not be read.
	 */
	public static String selectedImagePath;
	FrameLayout framlay1, framlay2;
	ImageView img_pat1, img_pat2, img_pat3, img_pat4, img_pat5, img_pat6, img_pat7, img_pat8, img_pat9,
	img_pat10,img_share, img_save,img_color;
	ImageView imgselect,imgselect1,imgselect2;
	RelativeLayout mainlay;
	String DefaultFolderName;
	/**
	 * External storage root plus the app name; set in onCreate before any click can reach
	 * SaveBackground.
	 */
	StringBuilder folderPath;
	TextView txtbg,txtbg2;
	LinearLayout lin_bg;
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Has to precede setContentView, which is why it is the first call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridclg12_activity);
		
		folderPath = new StringBuilder();
		folderPath.append(Environment.getExternalStorageDirectory()
		.toString());
		folderPath.append(File.separator);
		folderPath.append(getString(R.string.app_name));
		
		// Create an ad.
	    mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
		
		
		// The two frames that receive the picked images; their ids differ from the five-frame
		// layout.
		framlay1 = (FrameLayout) findViewById(R.id.framelay121);
		framlay2 = (FrameLayout) findViewById(R.id.framelay122);
		
		imgselect1 = (ImageView) findViewById(R.id.img1);
		imgselect2 = (ImageView) findViewById(R.id.img2);
		

		mainlay = (RelativeLayout) findViewById(R.id.mainpanelsub12);
		lin_bg = (LinearLayout)findViewById(R.id.lin_bg);
		
		txtbg = (TextView)findViewById(R.id.tvw1);
		txtbg2 = (TextView)findViewById(R.id.tvw2);
		
		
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

		imgselect1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, SELECT_PICTURE);
			}
		});
		
		// Request code 2 sends the chosen image to framlay2.
		imgselect2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 2);
			}
		});

		img_color.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showColorPickerDialog();
			}
		});
		
		// Each share writes a new PNG and only then opens the chooser; a failed save shows a toast
		// and shares nothing.
		img_share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String temppath = SaveBackground();
				if (temppath == null) {
					Toast.makeText(GridClg_Lay12.this, "Image Save Failed", Toast.LENGTH_SHORT).show();
					return;
				}
				File f = new File(temppath);
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/png");
				// A file URI to the saved image goes in as the stream extra.
				share.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(f));
				startActivity(Intent.createChooser(share,
						"Share Image"));
			}
		});
		
		// The toast text depends only on whether SaveBackground returned a path.
		img_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String saved = SaveBackground();
				Toast.makeText(GridClg_Lay12.this, saved != null ? "Image Save Sucessfull" : "Image Save Failed", Toast.LENGTH_SHORT).show();
			}
		});

		// The ten thumbnails map in order to drawables bg1 to bg10; whichever is tapped last, or a
		// color from the dialog, becomes mainlay's background.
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
		if (resultCode == RESULT_OK) {
			if (null != data) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				// Without a cursor, a row or the DATA column the method returns early, and the
				// cursor is always closed before decoding.
				if (cursor == null) return;
				boolean hasRow = cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				selectedImagePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
				cursor.close();
				if (selectedImagePath == null) return;
				Log.e("path", selectedImagePath);
				// A null result from decodeFile leaves both frames unchanged.
				Bitmap image = SandboxView.decodeFile(this, selectedImagePath);
				if (image == null) return;
				// Codes other than 1 and 2 fall through both checks, so the decoded image is not
				// shown.
				if (requestCode == SELECT_PICTURE) {
					
					// Hiding the picker and caption leaves the new view visible; the hidden picker
					// no longer takes clicks.
					imgselect1.setVisibility(View.INVISIBLE);
					txtbg.setVisibility(View.INVISIBLE);
					SandboxView sandboxview = new SandboxView(GridClg_Lay12.this,
							image);
					framlay1.addView(sandboxview);
				}
				if (requestCode == 2) {
					imgselect2.setVisibility(View.INVISIBLE);
					txtbg2.setVisibility(View.INVISIBLE);
					SandboxView sandboxview = new SandboxView(GridClg_Lay12.this,
							image);
					framlay2.addView(sandboxview);
				}
				
			}
		}
	}

	/**
	 * The dialog starts at white; its chosen color overrides any pattern background on mainlay.
	 */
	private void showColorPickerDialog() {
		ColorPickerDialog dialog = new ColorPickerDialog(
				GridClg_Lay12.this, Color.WHITE,
				new OnColorSelectedListener() {
					@Override
					public void onColorSelected(int color) {
						mainlay.setBackgroundColor(color);
					}
				});
		dialog.show();
	}
	/**
	 * Returns the full path of the saved PNG, or null if opening, writing or closing the file
	 * fails.
	 */
	public String SaveBackground() {
		// Building the drawing cache gives getDrawingCache a bitmap of mainlay as currently drawn.
		mainlay.invalidate();
		mainlay.setDrawingCacheEnabled(true);
		mainlay.buildDrawingCache();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Output width is the display width; height keeps mainlay's ratio, e.g. a 540x720 panel on
		// a 1080-wide display gives 1080 * 720 / 540 = 1440.
		int height = displaymetrics.widthPixels * mainlay.getHeight() / mainlay.getWidth();
		int width = displaymetrics.widthPixels;

		// The cache is copied before caching is disabled, since disabling releases the cached
		// bitmap. The copy is scaled to the display's width, keeping mainlay's proportions.
		Bitmap bitmap = Bitmap.createScaledBitmap(
				Bitmap.createBitmap(mainlay
						.getDrawingCache()), width, height, true);
		mainlay.setDrawingCacheEnabled(false);

		File folderDir = new File(folderPath.toString());
		// mkdir makes only the final folder; if it cannot, the stream below fails and null is
		// returned.
		if (!folderDir.isDirectory()) {
			folderDir.mkdir();

		}

		// create a File object for the output file
		FileOutputStream fileOutputStream = null;
		// currentTimeMillis in the name gives each save its own file.
		String FileName = "Grid" + "_" + "Photo" + "_"
				+ System.currentTimeMillis() + ".png";
		try {
			fileOutputStream = new FileOutputStream(new File(folderDir, FileName));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		
		// The result is kept and checked only after the stream is closed, so the handle is
		// released either way.
		boolean written = bitmap.compress(CompressFormat.PNG, 100, fileOutputStream);
		
		StringBuilder filePath = new StringBuilder();
		filePath.append(folderPath.toString());
		filePath.append(File.separator);
		filePath.append(FileName);

		// A failure while flushing or closing returns null even if compress succeeded.
		try {
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		if (!written) return null;

		String[] paths = new String[] { filePath.toString() };

		// The scan is requested asynchronously, and the path is returned without waiting for it.
		MediaScannerConnection.scanFile(GridClg_Lay12.this, paths, null,
				new OnScanCompletedListener() {
					public void onScanCompleted(String path, Uri uri) {
					}
				});

		return filePath.toString();
	}
}
