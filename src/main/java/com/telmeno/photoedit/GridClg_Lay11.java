/*
 * Builds a five-frame photo collage on one panel and saves it as a PNG. Each of five picker views
 * opens the gallery with request code 1 to 5. onActivityResult resolves the returned URI to a file
 * path through the MediaStore, decodes the image, and adds a SandboxView holding it to the
 * matching frame. Pattern thumbnails and a color dialog change the background of the panel
 * mainlay. Save and share both call SaveBackground, which snapshots mainlay and writes it under
 * folderPath; share then hands the saved file to a chooser.
 */
package com.telmeno.photoedit;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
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

public class GridClg_Lay11 extends Activity {
	/**
	 * Request code for the first frame; frames two to five use the literals 2 to 5, and
	 * onActivityResult tells the slots apart only by these five values.
	 */
	private static final int SELECT_PICTURE = 1;
	/**
	 * Path of the most recent pick; being static it is shared by every instance of this class, and
	 * it becomes null when a pick cannot be resolved.
	 */
	public static String selectedImagePath;
	FrameLayout framlay1, framlay2, framlay3,
	framlay4, framlay5;
	ImageView img_pat1, img_pat2, img_pat3, img_pat4, img_pat5, img_pat6, img_pat7, img_pat8, img_pat9,
	img_pat10,img_share, img_save,img_color;
	ImageView imgselect,imgselect1,imgselect2,imgselect3,imgselect4,imgselect5;
	RelativeLayout mainlay;
	String DefaultFolderName;
	/**
	 * Output directory made of the external storage root plus the app name; built once here and
	 * read by SaveBackground both to open the folder and to form the returned path.
	 */
	StringBuilder folderPath;
	TextView txtbg,txtbg2,txtbg3,txtbg4,txtbg5;
	LinearLayout lin_bg;
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridclg11_activity);
		
		folderPath = new StringBuilder();
		folderPath.append(Environment.getExternalStorageDirectory()
		.toString());
		folderPath.append(File.separator);
		folderPath.append(getString(R.string.app_name));
		
		// Create an ad.
	    mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
		
		
		framlay1 = (FrameLayout) findViewById(R.id.framelay111);
		framlay2 = (FrameLayout) findViewById(R.id.framelay112);
		framlay3 = (FrameLayout) findViewById(R.id.framelay113);
		framlay4 = (FrameLayout) findViewById(R.id.framelay114);
		framlay5 = (FrameLayout) findViewById(R.id.framelay115);
		
		imgselect1 = (ImageView) findViewById(R.id.img1);
		imgselect2 = (ImageView) findViewById(R.id.img2);
		imgselect3 = (ImageView) findViewById(R.id.img3);
		imgselect4 = (ImageView) findViewById(R.id.img4);
		imgselect5 = (ImageView) findViewById(R.id.img5);

		mainlay = (RelativeLayout) findViewById(R.id.mainpanelsub11);
		lin_bg = (LinearLayout)findViewById(R.id.lin_bg);
		
		txtbg = (TextView)findViewById(R.id.tvw1);
		txtbg2 = (TextView)findViewById(R.id.tvw2);
		txtbg3 = (TextView)findViewById(R.id.tvw3);
		txtbg4 = (TextView)findViewById(R.id.tvw4);
		txtbg5 = (TextView)findViewById(R.id.tvw5);
		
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

		// Each picker launches the gallery pick with its own request code, and the chosen image
		// arrives later in onActivityResult rather than here.
		imgselect1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, SELECT_PICTURE);
			}
		});
		
		// Code 2 routes the result to framlay2; the next three listeners likewise use 3, 4 and 5
		// for framlay3 to framlay5.
		imgselect2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 2);
			}
		});
		imgselect3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 3);
			}
		});
		imgselect4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 4);
			}
		});
		imgselect5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 5);
			}
		});

		img_color.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showColorPickerDialog();
			}
		});
		
		// Sharing saves a fresh PNG first, so each share also leaves a new file in the folder; a
		// null path stops before any chooser opens.
		img_share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String temppath = SaveBackground();
				if (temppath == null) {
					Toast.makeText(GridClg_Lay11.this, "Image Save Failed", Toast.LENGTH_SHORT).show();
					return;
				}
				File f = new File(temppath);
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/png");
				// The stream extra points at the file just written, and its type matches the PNG
				// format SaveBackground uses.
				share.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(f));
				startActivity(Intent.createChooser(share,
						"Share Image"));
			}
		});
		
		img_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String saved = SaveBackground();
				// The message shows after SaveBackground has written the file and requested the
				// scan, or has failed and returned null.
				Toast.makeText(GridClg_Lay11.this, saved != null ? "Image Save Sucessfull" : "Image Save Failed", Toast.LENGTH_SHORT).show();
			}
		});

		// Each thumbnail sets mainlay's background to its drawable, pattern_01 to bg1 through
		// pattern_10 to bg10; the latest choice, or a color from the dialog, replaces the previous
		// background.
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
				// A null cursor, an empty result or a missing DATA column each ends handling
				// without touching any frame; the cursor is closed before decoding starts.
				if (cursor == null) return;
				boolean hasRow = cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				selectedImagePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
				cursor.close();
				if (selectedImagePath == null) return;
				Log.e("path", selectedImagePath);
				// A null bitmap from decodeFile also leaves every frame unchanged.
				Bitmap image = SandboxView.decodeFile(this, selectedImagePath);
				if (image == null) return;
				// The request codes are tested one by one; a code outside 1 to 5 decodes the image
				// but places it nowhere.
				if (requestCode == SELECT_PICTURE) {
					
					// An INVISIBLE view receives no clicks, so once filled this slot cannot be
					// picked again through its picker view.
					imgselect1.setVisibility(View.INVISIBLE);
					txtbg.setVisibility(View.INVISIBLE);
					SandboxView sandboxview = new SandboxView(GridClg_Lay11.this,
							image);
					// The new view is added on top of whatever the frame already holds.
					framlay1.addView(sandboxview);
				}
				if (requestCode == 2) {
					imgselect2.setVisibility(View.INVISIBLE);
					txtbg2.setVisibility(View.INVISIBLE);
					SandboxView sandboxview = new SandboxView(GridClg_Lay11.this,
							image);
					framlay2.addView(sandboxview);
				}
				if (requestCode == 3) {
					imgselect3.setVisibility(View.INVISIBLE);
					txtbg3.setVisibility(View.INVISIBLE);
					SandboxView sandboxview = new SandboxView(GridClg_Lay11.this,
							image);
					framlay3.addView(sandboxview);
				}
				if (requestCode == 4) {
					imgselect4.setVisibility(View.INVISIBLE);
					txtbg4.setVisibility(View.INVISIBLE);
					SandboxView sandboxview = new SandboxView(GridClg_Lay11.this,
							image);
					framlay4.addView(sandboxview);
				}
				if (requestCode == 5) {
					imgselect5.setVisibility(View.INVISIBLE);
					txtbg5.setVisibility(View.INVISIBLE);
					SandboxView sandboxview = new SandboxView(GridClg_Lay11.this,
							image);
					framlay5.addView(sandboxview);
				}
			}
		}
	}

	/**
	 * The dialog opens with white as its initial color, and a chosen color replaces any pattern
	 * drawable on mainlay.
	 */
	private void showColorPickerDialog() {
		ColorPickerDialog dialog = new ColorPickerDialog(
				GridClg_Lay11.this, Color.WHITE,
				new OnColorSelectedListener() {
					@Override
					public void onColorSelected(int color) {
						mainlay.setBackgroundColor(color);
					}
				});
		dialog.show();
	}
	/**
	 * Returns the full path of the written PNG, or null when the file cannot be opened, written or
	 * closed; both click handlers use null to show the failure toast.
	 */
	public String SaveBackground() {
		// The drawing cache is enabled and built so getDrawingCache below returns mainlay's
		// current rendering.
		mainlay.invalidate();
		mainlay.setDrawingCacheEnabled(true);
		mainlay.buildDrawingCache();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Multiplying before dividing keeps integer precision: a 720x1000 panel on a 1080-wide
		// display gives 1080 * 1000 / 720 = 1500 rows.
		int height = displaymetrics.widthPixels * mainlay.getHeight() / mainlay.getWidth();
		int width = displaymetrics.widthPixels;

		// The cache is copied before caching is disabled, because disabling releases the cached
		// bitmap. The copy is scaled to the display's width, keeping mainlay's proportions: a
		// 1080x1500 panel is saved as 1080x1500 on any 1080-wide display.
		Bitmap bitmap = Bitmap.createScaledBitmap(
				Bitmap.createBitmap(mainlay
						.getDrawingCache()), width, height, true);
		mainlay.setDrawingCacheEnabled(false);

		File folderDir = new File(folderPath.toString());
		// mkdir creates only the last folder level; if it fails, opening the stream below fails
		// too and the method returns null.
		if (!folderDir.isDirectory()) {
			folderDir.mkdir();

		}

		// create a File object for the output file
		FileOutputStream fileOutputStream = null;
		// The millisecond timestamp gives each save its own name, Grid_Photo_ followed by the time
		// and .png.
		String FileName = "Grid" + "_" + "Photo" + "_"
				+ System.currentTimeMillis() + ".png";
		try {
			fileOutputStream = new FileOutputStream(new File(folderDir, FileName));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		
		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		boolean written = bitmap.compress(CompressFormat.PNG, 100, fileOutputStream);
		
		StringBuilder filePath = new StringBuilder();
		filePath.append(folderPath.toString());
		filePath.append(File.separator);
		filePath.append(FileName);

		// The stream is flushed and closed before the compress result is checked, so a failed
		// write still releases the file handle.
		try {
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		if (!written) return null;

		String[] paths = new String[] { filePath.toString() };

		// scanFile runs asynchronously; the path is returned without waiting, and the empty
		// listener ignores the scan result.
		MediaScannerConnection.scanFile(GridClg_Lay11.this, paths, null,
				new OnScanCompletedListener() {
					public void onScanCompleted(String path, Uri uri) {
					}
				});

		return filePath.toString();
	}
}
