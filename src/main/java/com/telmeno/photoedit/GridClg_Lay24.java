/*
 * Builds a five-cell photo collage and exports it as an image. Tapping a cell opens the system
 * image picker with request code 1 to 5, and onActivityResult maps that code back to its cell.
 * There it hides the cell's placeholder icon and label and adds a SandboxView with the decoded
 * bitmap to the cell's FrameLayout. The background panel mainlay takes one of ten drawables or a
 * color from ColorPickerDialog. Save and share both call SaveBackground, which writes mainlay as a
 * PNG and returns its path or null. Share then sends that path, and both report a null as a
 * failure.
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

public class GridClg_Lay24 extends Activity {

	/**
	 * Cell n's container; the same n is used by imgselectn, the matching txtbg field (txtbg for
	 * cell one) and request code n.
	 */
	FrameLayout framlay1,framlay2,framlay3,framlay4,framlay5;
	ImageView imgselect,img_color,img_share,img_save,imgselect1,imgselect2,imgselect3,imgselect4,imgselect5;
	RelativeLayout mainlay;
	LinearLayout lin_bg;
	String DefaultFolderName;
	TextView txtbg,txtbg2,txtbg3,txtbg4,txtbg5;
	/**
	 * Built once in onCreate as external storage root, separator, then the app_name string.
	 * SaveBackground uses it both to create the folder and to build the returned path, so the two
	 * always agree.
	 */
	StringBuilder folderPath;
	ImageView img_pat1,img_pat2,img_pat3,img_pat4,img_pat5,img_pat6,img_pat7,img_pat8,img_pat9,img_pat10;
	/**
	 * Static, so it is shared by every instance of this class. Each pick overwrites it, and it is
	 * set to null when the picked item has no readable file path.
	 */
	public static String selectedImagePath;
	/**
	 * Request code for cell one; cells two to five use the literals 2 to 5, so all five codes must
	 * stay distinct for onActivityResult to route a picture to the right cell.
	 */
	private static final int SELECT_PICTURE = 1;
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, otherwise Android throws, so
		// this stays ahead of the layout inflation below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridclg24_activity);
		folderPath = new StringBuilder();
		// Example: with root R and app name N this yields R/N; no folder is created here, only in
		// SaveBackground.
		folderPath.append(Environment.getExternalStorageDirectory().toString()).append(File.separator).append(getString(R.string.app_name));
		
		mAdView = (AdView) findViewById(R.id.adView);
	    // One ad request per screen creation; the ad view is not reloaded anywhere else here.
	    mAdView.loadAd(new AdRequest.Builder().build());
		
		
		framlay1 = (FrameLayout) findViewById(R.id.framelay241);
		framlay2 = (FrameLayout) findViewById(R.id.framelay242);
		framlay3 = (FrameLayout) findViewById(R.id.framelay243);
		framlay4 = (FrameLayout) findViewById(R.id.framelay244);
		framlay5 = (FrameLayout) findViewById(R.id.framelay245);
		
		imgselect1 = (ImageView) findViewById(R.id.img1);
		imgselect2 = (ImageView) findViewById(R.id.img2);
		imgselect3 = (ImageView) findViewById(R.id.img3);
		imgselect4 = (ImageView) findViewById(R.id.img4);
		imgselect5 = (ImageView) findViewById(R.id.img5);
		
		mainlay = (RelativeLayout) findViewById(R.id.mainpanelsub24);
		lin_bg = (LinearLayout) findViewById(R.id.lin_bg);
		txtbg = (TextView) findViewById(R.id.tvw1);
		txtbg2 = (TextView) findViewById(R.id.tvw2);
		txtbg3 = (TextView) findViewById(R.id.tvw3);
		txtbg4 = (TextView) findViewById(R.id.tvw4);
		txtbg5 = (TextView) findViewById(R.id.tvw5);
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

		// The picker's result comes back through onActivityResult with this request code, which is
		// the only thing telling it which cell was tapped.
		imgselect1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, SELECT_PICTURE);				
			}
	    });
		
		imgselect2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 2);
			
			}
		});
		
		imgselect3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i,3);
			}
		});
		
		imgselect4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 4);
			}
		});
		
		imgselect5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 5);
			}
		});


		img_color.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showColorPickerDialog();

			}
		});


				// Sharing always saves first, so every share also leaves a new PNG in the folder;
				// a null path means nothing was written and the chooser is not opened.
				img_share.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String path = SaveBackground();
						if (path == null) {
							Toast.makeText(GridClg_Lay24.this, "Image Save Failed", Toast.LENGTH_SHORT).show();
							return;
						}
						File imageFileToShare = new File(path);
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("image/png");
						Uri uri = Uri.fromFile(imageFileToShare);
						share.putExtra(Intent.EXTRA_STREAM, uri);
						startActivity(Intent.createChooser(share, "Share Image"));
						

					}
				});

				img_save.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The toast text depends only on whether a path came back, not on the
						// media scan finishing.
						String saved = SaveBackground();
						Toast.makeText(GridClg_Lay24.this,
								saved != null ? "Image Save Sucessfull" : "Image Save Failed", Toast.LENGTH_SHORT).show();
						

					}
				});

				// Each pattern and the color picker all set mainlay's background, so whichever was
				// chosen last replaces the earlier choice.
				img_pat1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mainlay.setBackgroundResource(R.drawable.bg1);

					}
				});

				img_pat2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mainlay.setBackgroundResource(R.drawable.bg2);

					}
				});

				img_pat3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mainlay.setBackgroundResource(R.drawable.bg3);

					}
				});

				img_pat4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mainlay.setBackgroundResource(R.drawable.bg4);

					}
				});

				img_pat5.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mainlay.setBackgroundResource(R.drawable.bg5);

					}
				});

				img_pat6.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mainlay.setBackgroundResource(R.drawable.bg6);

					}
				});

				img_pat7.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mainlay.setBackgroundResource(R.drawable.bg7);

					}
				});

				img_pat8.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mainlay.setBackgroundResource(R.drawable.bg8);

					}
				});

				img_pat9.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mainlay.setBackgroundResource(R.drawable.bg9);

					}
				});

				img_pat10.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mainlay.setBackgroundResource(R.drawable.bg10);

					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a result with no intent leaves every cell unchanged.
		if (resultCode == RESULT_OK && null != data) {

			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			// Resolves the picked content Uri to a filesystem path through the DATA column;
			// decodeFile below needs a path, not a Uri.
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			if (cursor == null) return;
			boolean hasRow = cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			// An empty cursor or a provider without the DATA column yields null, which ends the
			// method without touching any cell.
			selectedImagePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
			cursor.close();
			if (selectedImagePath == null) return;
			Log.e("path", selectedImagePath);
			// The file is decoded, sampled down to the screen's size, and handed to SandboxView.
			Bitmap btimage = SandboxView.decodeFile(this, selectedImagePath);
			if (btimage == null) return;
			// The decoded bitmap is routed by request code, 1 to 5, each to its own cell; any
			// other code decodes the file and then does nothing. A second pick for the same cell
			// adds another SandboxView on top of the first, because no earlier view is removed.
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

		}

	}


	private void showColorPickerDialog() {
		// The dialog always opens at white, whatever mainlay currently shows.
		int initialColor = Color.WHITE;
		ColorPickerDialog.OnColorSelectedListener listener = new ColorPickerDialog.OnColorSelectedListener() {

			@Override
			public void onColorSelected(int color)

			{
				// A plain color replaces any pattern drawable set earlier.
				mainlay.setBackgroundColor(color);

			}
		};
		ColorPickerDialog dialog = new ColorPickerDialog(this, initialColor,
				listener);
		dialog.show();

	}

	/**
	 * Renders mainlay to a PNG as wide as the screen, in mainlay\'s proportions, saves it, and
	 * returns its full path.
	 */
	public String SaveBackground() {
		// Enabling and building the drawing cache gives a bitmap of mainlay exactly as it is drawn
		// on screen, photos and background included.
		mainlay.invalidate();
		mainlay.setDrawingCacheEnabled(true);
		mainlay.buildDrawingCache();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Keeps mainlay's aspect ratio at full screen width, multiplying before dividing to keep
		// integer precision. Example: screen width 1080 and mainlay 720×960 give 1080*960/720 =
		// 1440. If mainlay has zero width, before layout, this division throws
		// ArithmeticException.
		int height = displaymetrics.widthPixels * mainlay.getHeight() / mainlay.getWidth();
		int width = displaymetrics.widthPixels;
		// createBitmap copies the cache, so turning the cache off on the next step does not affect
		// the bitmap being saved.
		Bitmap bitmap = Bitmap.createScaledBitmap(
				Bitmap.createBitmap(mainlay.getDrawingCache()), width, height,
				true);
		mainlay.setDrawingCacheEnabled(false);
		File folder = new File(folderPath.toString());
		// mkdir creates only the last folder level. If it fails, the FileOutputStream below throws
		// FileNotFoundException and the method returns null.
		if (!folder.isDirectory()) {
			folder.mkdir();
		}
		FileOutputStream fos = null;

		// A millisecond timestamp keeps names from repeating across saves, for example
		// Grid_Photo_<millis>.png.
		String fileName = "Grid" + "_Photo_" + System.currentTimeMillis() + ".png";
		try {
			fos = new FileOutputStream(new File(folder, fileName));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		StringBuilder pathbuilder = new StringBuilder();
		pathbuilder.append(folderPath.toString()).append(File.separator).append(fileName);
		// PNG is lossless, so Android ignores the quality value of 100. The result is kept and
		// checked only after the stream is closed, so the handle is released either way.
		boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		try {

			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// When compression fails, the file already created stays on disk, but the caller gets null
		// and reports failure.
		if (!written) return null;
		// Registers the new PNG with the media store so galleries can list it. The empty callback
		// means the method returns the path without waiting for the scan.
		MediaScannerConnection.scanFile(this, new String[] { pathbuilder.toString() }, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {
					}
				});
		return pathbuilder.toString();

	}

}
