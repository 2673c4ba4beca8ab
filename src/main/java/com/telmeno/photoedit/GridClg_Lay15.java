/*
 * A six-cell photo collage screen: tapping a cell's placeholder opens the gallery picker with that
 * cell's request code, and the returned image is decoded and placed into the matching frame as a
 * SandboxView. Pattern buttons and a color picker change the background of the collage panel. Save
 * and share both go through SaveBackground, which captures the panel from its drawing cache,
 * scales it to the display width and writes a PNG into a folder named after the app under external
 * storage. Share then sends that file through a chooser. Every handler relies on the view lookups
 * done in onCreate.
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

public class GridClg_Lay15 extends Activity {
	/**
	 * Request code for the first cell. Cells two to six use the literals 2 to 6, and
	 * onActivityResult maps each code back to its frame.
	 */
	private static final int SELECT_PICTURE = 1;
	/**
	 * Holds the path of the most recent pick and is overwritten by every result. Because it is
	 * static, it is shared by all instances of this screen.
	 */
	public static String selectedImagePath;
	ImageView img_pat1, img_pat2, img_pat3, img_pat4, img_pat5, img_pat6,
			img_pat7, img_pat8, img_pat9, img_pat10, img_save, img_share,
			img_color;
	String DefaultFolderName;
	FrameLayout framlay1, framlay2, framlay3, framlay4, framlay5, framlay6;
	StringBuilder folderPath;
	ImageView imgselect, imgselect1, imgselect2, imgselect3, imgselect4,
			imgselect5, imgselect6;
	RelativeLayout mainlay;
	LinearLayout lin_bg;
	TextView txtbg, txtbg2, txtbg3, txtbg4, txtbg5, txtbg6;
	private AdView mAdView; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This has to come before setContentView, because requesting a window feature after the
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridclg15_activity);
		// Built once: external storage root, a separator, then the app name. SaveBackground uses
		// it both to create the folder and to build the path it returns.
		folderPath = new StringBuilder();
		folderPath.append(Environment.getExternalStorageDirectory().toString())
				.append(File.separator)
				.append(getString(R.string.app_name));
		
		 mAdView = (AdView) findViewById(R.id.adView);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    mAdView.loadAd(adRequest);
		framlay1 = (FrameLayout) findViewById(R.id.framelay151);
		framlay2 = (FrameLayout) findViewById(R.id.framelay152);
	    framlay3 = (FrameLayout) findViewById(R.id.framelay153);
		framlay4 = (FrameLayout) findViewById(R.id.framelay154);
		framlay5 = (FrameLayout) findViewById(R.id.framelay155);
		framlay6 = (FrameLayout) findViewById(R.id.framelay156);
		imgselect1 = (ImageView) findViewById(R.id.img1);
		imgselect2 = (ImageView) findViewById(R.id.img2);
		imgselect3 = (ImageView) findViewById(R.id.img3);
		imgselect4 = (ImageView) findViewById(R.id.img4);
		imgselect5 = (ImageView) findViewById(R.id.img5);
		imgselect6 = (ImageView) findViewById(R.id.img6);
		mainlay = (RelativeLayout) findViewById(R.id.mainpanelsub15);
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

		// Each cell starts the same ACTION_PICK over external images. Only the request code
		// differs, and it tells onActivityResult which frame gets the picture.
		imgselect1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, SELECT_PICTURE);
			}
		});
		imgselect2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 2);
			}
		});
		imgselect3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 3);
			}
		});
		imgselect4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 4);
			}
		});
		imgselect5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 5);
			}
		});
		imgselect6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 6);
			}
		});

		img_color.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showColorPickerDialog();

			}

		});
		img_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				String path = SaveBackground();
				if (path == null) {
					Toast.makeText(GridClg_Lay15.this, "Image Save Failed", Toast.LENGTH_SHORT).show();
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
		img_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// The toast depends only on whether SaveBackground returned a path.
				String saved = SaveBackground();
				Toast.makeText(GridClg_Lay15.this, saved != null ? "Image Save Sucessfull" : "Image Save Failed",
						Toast.LENGTH_SHORT).show();
			}
		});

		// Every pattern button and the color picker set the same panel background, so whichever
		// was chosen last wins.
		img_pat1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				mainlay.setBackgroundResource(R.drawable.bg1);
			}
		});

		img_pat2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				mainlay.setBackgroundResource(R.drawable.bg2);
			}
		});
		img_pat3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				mainlay.setBackgroundResource(R.drawable.bg3);
			}
		});
		img_pat4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				mainlay.setBackgroundResource(R.drawable.bg4);
			}
		});
		img_pat5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				mainlay.setBackgroundResource(R.drawable.bg5);
			}
		});
		img_pat6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				mainlay.setBackgroundResource(R.drawable.bg6);
			}
		});
		img_pat7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				mainlay.setBackgroundResource(R.drawable.bg7);
			}
		});

		img_pat8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				mainlay.setBackgroundResource(R.drawable.bg8);
			}
		});
		img_pat9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				mainlay.setBackgroundResource(R.drawable.bg9);
			}
		});
		img_pat10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				mainlay.setBackgroundResource(R.drawable.bg10);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or empty picks fall through and leave every cell unchanged.
		if (resultCode == RESULT_OK) {
			if (null != data) {
				Uri selectedImage = data.getData();
				// Queries the DATA column to turn the content Uri into a filesystem path, because
				// SandboxView.decodeFile takes a path.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				// If the provider returns no cursor, there is nothing to read.
				if (cursor == null) return;
				boolean hasRow = cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				// The path is null when there is no row or the column is missing. For example, a
				// provider that does not expose DATA gives columnIndex -1, which ends in the early
				// return below. The cursor is closed before any decoding.
				selectedImagePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
				cursor.close();

				if (selectedImagePath == null) return;
				Log.e("path", selectedImagePath);
				Bitmap btimage = SandboxView.decodeFile(this, selectedImagePath);
				// If decoding fails, the cell keeps its placeholder.
				if (btimage == null) return;

				// Each branch hides the cell's placeholder image and label, then adds a new
				// SandboxView over the picked bitmap to that cell's frame. Only the branch
				// matching the request code runs.
				if (requestCode == SELECT_PICTURE) {
					imgselect1.setVisibility(View.INVISIBLE);
					txtbg.setVisibility(View.INVISIBLE);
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
	}

	private void showColorPickerDialog() {
		// The dialog always opens at white, whatever the current background is.
		final int defaultColor = Color.WHITE;
		final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
				this, defaultColor,
				new ColorPickerDialog.OnColorSelectedListener() {
					@Override
					public void onColorSelected(int color) {
						mainlay.setBackgroundColor(color);
					}
				});
		colorPickerDialog.show();
	}

	public String SaveBackground() {

		// Capture happens through the drawing cache, so the panel must already be laid out. The
		// height computation below divides by its measured width.
		mainlay.invalidate();
		// Get the screen as a bitmap
		mainlay.setDrawingCacheEnabled(true);
		mainlay.buildDrawingCache();

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The scaled height keeps the panel's aspect ratio in integer pixels.
		int height = displayMetrics.widthPixels * mainlay.getHeight() / mainlay.getWidth();
		int width = displayMetrics.widthPixels;

		// Copies the cache first, because turning the cache off below discards the cached bitmap.
		Bitmap bitmap = Bitmap.createBitmap(mainlay.getDrawingCache());
		// Scaled to the display's width, keeping the layout's shape. For example, a 540x750 layout
		// on a 1080x1920 display is saved as 1080x1500.
		bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		mainlay.setDrawingCacheEnabled(false);

		File folder = new File(folderPath.toString());
		// mkdir creates only the last folder level, and its result is not checked. If the folder
		// still does not exist, opening the stream throws FileNotFoundException and the method
		// returns null.
		if (!folder.isDirectory()) {
			folder.mkdir();
		}

		String imagePath = null;
		FileOutputStream outStream = null;
		// A millisecond timestamp gives each save a distinct name, for example
		// Grid_Photo_<millis>.png.
		String fileName = "Grid" + "_Photo_" + System.currentTimeMillis()
				+ ".png";

		try {
			outStream = new FileOutputStream(new File(folder, fileName));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		// PNG is lossless, so the quality argument of 100 does not change the output. The result
		// is checked only after the stream is closed, so the stream gets closed either way.
		boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);

		StringBuilder filePath = new StringBuilder();
		filePath.append(folderPath.toString()).append(File.separator).append(fileName);

		try {
			// A flush or close failure also returns null, even if compress reported success.
			outStream.flush();
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		if (!written) return null;

		imagePath = filePath.toString();
		// The scanner gets a single-element array. Null MIME types let it infer the type from the
		// .png extension.
		String[] paths = new String[1];
		paths[0] = imagePath;

		// Let the media scanner pick up the new image
		MediaScannerConnection.scanFile(this, paths, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {
					}
				});
		// Returns the absolute path on success. Every failure above returns null instead, and the
		// share and save handlers rely on that.
		return imagePath;

	}

}
