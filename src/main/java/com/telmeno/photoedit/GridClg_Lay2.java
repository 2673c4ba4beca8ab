/*
 * Builds a two-photo collage screen. Each placeholder image opens the system gallery picker, and
 * onActivityResult decodes the picked file with SandboxView.decodeFile and adds a SandboxView to
 * the frame that matches the request code, 1 or 2. The pattern buttons and the colour picker
 * restyle mainlay's background. SaveBackground snapshots mainlay into a timestamped PNG in an
 * app-named folder on external storage. Save and share both go through SaveBackground; share sends
 * the returned path and stops with a toast when that path is null.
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

public class GridClg_Lay2 extends Activity {

	RelativeLayout mainlay;
	LinearLayout lin_bg;
	TextView txtbg,txtbg2;
	ImageView img_pat1,img_pat2,img_pat3,img_pat4,img_pat5,img_pat6,img_pat7,img_pat8,img_pat9,img_pat10;
	ImageView img_color,img_save,img_share;
	ImageView imgselect;

	FrameLayout framlay1,framlay2;

	ImageView imgselect1,imgselect2;

	/**
	 * Request code for the first frame; the second frame uses the literal 2, and onActivityResult
	 * tests both values, so a change here must be matched there.
	 */
	private static final int SELECT_PICTURE = 1;
	/**
	 * Static, so it is shared by every instance of this activity; each picker result overwrites
	 * it, and it is set to null when the path lookup fails.
	 */
	public static String selectedImagePath;

	String DefaultFolderName;

    /**
     * Built once in onCreate; SaveBackground uses it both as the target directory and as the
     * prefix of the path it returns.
     */
    StringBuilder folderPath;
    private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate( savedInstanceState);
		setContentView(R.layout.gridclg2_activity);

        folderPath = new StringBuilder();

        // The folder is the external storage root joined by File.separator to the app_name string
        // resource.
        folderPath.append(Environment.getExternalStorageDirectory()
                .toString())
                .append(File.separator)
                .append(getString(R.string.app_name));

        // The layout must contain an adView, or loadAd is called on null.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

		framlay1 = (FrameLayout) findViewById(R.id.framelay21);
		framlay2 = (FrameLayout) findViewById(R.id.framelay22);

		imgselect1 = (ImageView) findViewById(R.id.img1);
		imgselect2 = (ImageView) findViewById(R.id.img2);

		mainlay = (RelativeLayout) findViewById(R.id.mainpanelsub);
		lin_bg = (LinearLayout) findViewById(R.id.lin_bg);

		txtbg = (TextView) findViewById(R.id.tvw1);
		txtbg2 = (TextView) findViewById(R.id.tvw2);

		img_pat1=(ImageView)findViewById(R.id.pattern_01);
		img_pat2=(ImageView)findViewById(R.id.pattern_02);
		img_pat3=(ImageView)findViewById(R.id.pattern_03);
		img_pat4=(ImageView)findViewById(R.id.pattern_04);
		img_pat5=(ImageView)findViewById(R.id.pattern_05);
		img_pat6=(ImageView)findViewById(R.id.pattern_06);
		img_pat7=(ImageView)findViewById(R.id.pattern_07);
		img_pat8=(ImageView)findViewById(R.id.pattern_08);
		img_pat9=(ImageView)findViewById(R.id.pattern_09);
		img_pat10=(ImageView)findViewById(R.id.pattern_10);

		img_color = (ImageView) findViewById(R.id.ColorBtn);
		img_share = (ImageView) findViewById(R.id.shareBtn);
		img_save = (ImageView) findViewById(R.id.saveBtn);

		// Launches the gallery with request code SELECT_PICTURE so the result is routed to
		// framlay1.
		imgselect1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, SELECT_PICTURE);
			}
		});

		// Request code 2 routes the picked image to framlay2 in onActivityResult.
		imgselect2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 2);
			}
		});

		img_color.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showColorPickerDialog();
			}
		});

		img_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every share writes a new PNG first, so repeated shares leave one file per tap.
				String StoredPath = SaveBackground();
				if (StoredPath == null) {
					Toast.makeText(GridClg_Lay2.this, "Image Save Failed", Toast.LENGTH_SHORT).show();
					return;
				}
				File imageFileToShare = new File(StoredPath);
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/png");
				// Uri.fromFile yields a file-scheme Uri, so the receiving app is handed the
				// on-disk path of the saved PNG.
				shareIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(imageFileToShare));
				startActivity(Intent.createChooser(shareIntent, "Share Image"));
			}
		});

		img_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String saved = SaveBackground();
				Toast.makeText(GridClg_Lay2.this, saved != null ? "Image Save Sucessfull" : "Image Save Failed",Toast.LENGTH_SHORT).show();
			}
		});

		// Each pattern button replaces mainlay's background with its drawable, overriding any
		// earlier pattern or picked colour; since mainlay is what SaveBackground captures, the
		// pattern appears in the saved image.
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

		// Any result other than RESULT_OK, such as the user backing out of the picker, leaves the
		// frame untouched.
		if (resultCode == RESULT_OK) {
			if (null != data) {
				Uri selectedImage = data.getData();
				// The content Uri from the picker is turned into a file path through the
				// MediaStore DATA column, because decodeFile takes a path.
				String[] filePathColumn = {MediaStore.Images.Media.DATA};
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				// A null cursor, an empty result or a missing DATA column all end with no change
				// to the frames; the last two leave selectedImagePath null.
				if (cursor == null) return;
				boolean hasRow = cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				selectedImagePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
				cursor.close();
				if (selectedImagePath == null) return;
				Log.e("path", selectedImagePath);

				// A null bitmap means decoding failed, and the method returns before hiding the
				// placeholder.
				Bitmap btimage = SandboxView.decodeFile(this, selectedImagePath);
				if (btimage == null) return;

				// The placeholder and its hint text are hidden so only the new SandboxView shows;
				// an INVISIBLE view gets no clicks, so the frame cannot start another pick.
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

			}
		}
	}

	private void showColorPickerDialog() {
		// The dialog starts at white, and a chosen colour replaces whatever pattern drawable was
		// set.
		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, Color.WHITE, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                mainlay.setBackgroundColor(color);
            }
        });
		colorPickerDialog.show();
	}

	/**
	 * Returns the absolute path of the written PNG, or null if the file could not be opened,
	 * written or closed.
	 */
	public String SaveBackground() {

        mainlay.invalidate();

        // Building the drawing cache renders mainlay's current look, including the added
        // SandboxViews, into a bitmap; the view must already be laid out.
        mainlay.setDrawingCacheEnabled(true);
        mainlay.buildDrawingCache();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Output height keeps the panel's aspect ratio at display width, in integer math: a
        // 720x1000 panel on a 1080-wide display gives 1080*1000/720 = 1500. A panel of width 0
        // makes this divide by zero.
        int height = metrics.widthPixels * mainlay.getHeight() / mainlay.getWidth();
        int width = metrics.widthPixels;

        // The cache is copied before caching is switched off below, since disabling it releases
        // the cached bitmap. The copy is then scaled to the display's width, keeping the
        // panel's proportions; a 1080x1500 panel on a 1080x1920 display stays 1080x1500.
        Bitmap bitmap = Bitmap.createScaledBitmap(Bitmap.createBitmap(mainlay.getDrawingCache()),width, height, true);

        mainlay.setDrawingCacheEnabled(false);

        String filename = null;

        File myDir = new File(folderPath.toString());

        // mkdir creates only the last level and its result is ignored; if it fails, opening the
        // stream below throws and the method returns null.
        if (!myDir.isDirectory()) {
            myDir.mkdir();
        }

        // The millisecond timestamp gives each save a new file; two saves in the same millisecond
        // would reuse one name.
        filename = "Grid" + "_Photo_" + System.currentTimeMillis()
                + ".png";

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(myDir, filename));

        } catch (FileNotFoundException e) {

            e.printStackTrace();
            return null;
        }

        // The quality argument has no effect for PNG, which is lossless; the result is kept so the
        // stream is still closed before a failed write returns null.
        boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        StringBuilder filePath = new StringBuilder();
        filePath.append(folderPath.toString()).append(File.separator)
                .append(filename);

        try {
            out.flush();
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (!written) return null;

        String[] scanPath = { filePath.toString() };
        // The scan runs asynchronously so the image shows up in media apps; the callback is empty
        // and the path is returned without waiting for it.
        MediaScannerConnection.scanFile(GridClg_Lay2.this, scanPath, null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });

        return filePath.toString();	}



}
