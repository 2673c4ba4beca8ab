/*
 * Builds a three-cell photo collage screen. Each placeholder launches the system image picker
 * under its own request code (1, 2 or 3). onActivityResult turns the returned content URI into a
 * file path, decodes it through SandboxView and adds a new SandboxView to the matching frame. The
 * pattern thumbnails and the colour dialog only change the background of the shared panel mainlay.
 * Saving snapshots that same panel through its drawing cache into a PNG under the app-named folder
 * on external storage. Sharing calls the same save routine first, so every share attempt writes a
 * new file.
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

public class GridClg_Lay7 extends Activity {

	/**
	 * Each of the ten pattern views maps to one drawable, bg1 to bg10, which is set on mainlay.
	 * img_color, img_share and img_save drive the colour, share and save actions.
	 */
	ImageView imgselect, img_color, img_share, img_save, img_pat1, img_pat2,img_pat3,img_pat4,img_pat5,img_pat6,img_pat7,img_pat8,img_pat9,img_pat10;
	/**
	 * imgselect1..3, framlay1..3 and txtbg..txtbg3 line up by position. When request code n
	 * returns, cell n's placeholder image and caption are hidden and its frame receives the
	 * picture.
	 */
	ImageView imgselect1, imgselect2, imgselect3;
	FrameLayout framlay1, framlay2, framlay3;
	RelativeLayout mainlay;
	TextView txtbg, txtbg2, txtbg3;
	LinearLayout lin_bg;
	String DefaultFolderName;
	/**
	 * Built once in onCreate and read by SaveBackground both for the folder to create and for the
	 * path it returns, so the two always agree.
	 */
	StringBuilder folderPath;
	/**
	 * Request code of the first cell. The other cells use the literals 2 and 3, so any further
	 * cell needs a code distinct from these.
	 */
	private static final int SELECT_PICTURE = 1;
	/**
	 * Static, so it is shared by every instance of this activity. It holds the last path resolved
	 * by onActivityResult, or null when the lookup found none.
	 */
	public static String selectedImagePath;
	
	private AdView mAdView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView installs the layout, otherwise
		// the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridclg7_activity);
		folderPath = new StringBuilder();
		// Resolves to the external storage root followed by the app name. Only the path is built
		// here; the folder itself is made on the first save.
		folderPath.append(Environment.getExternalStorageDirectory().toString())
				.append(File.separator)
				.append(getString(R.string.app_name));

		// Create the adView.
	    mAdView = (AdView) findViewById(R.id.adView);

	    // Initiate a generic request to load it with an ad.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    
		framlay1 = (FrameLayout) findViewById(R.id.framelay71);
		framlay2 = (FrameLayout) findViewById(R.id.framelay72);
		framlay3 = (FrameLayout) findViewById(R.id.framelay73);
		imgselect1 = (ImageView) findViewById(R.id.img1);
		imgselect2 = (ImageView) findViewById(R.id.img2);
		imgselect3 = (ImageView) findViewById(R.id.img3);
		mainlay = (RelativeLayout) findViewById(R.id.mainpanelsub7);
		lin_bg = (LinearLayout) findViewById(R.id.lin_bg);
		txtbg = (TextView) findViewById(R.id.tvw1);
		txtbg2 = (TextView) findViewById(R.id.tvw2);
		txtbg3 = (TextView) findViewById(R.id.tvw3);
		img_pat1 = (ImageView) findViewById(R.id.pattern_01);
		img_pat2 = (ImageView) findViewById(R.id.pattern_02);
		img_pat3 = (ImageView) findViewById(R.id.pattern_03);
		img_pat4 = (ImageView) findViewById(R.id.pattern_04);
		img_pat5 = (ImageView) findViewById(R.id.pattern_05);
		img_pat6= (ImageView) findViewById(R.id.pattern_06);
		img_pat7= (ImageView) findViewById(R.id.pattern_07);
		img_pat8 = (ImageView) findViewById(R.id.pattern_08);
		img_pat9 = (ImageView) findViewById(R.id.pattern_09);
		img_pat10 = (ImageView) findViewById(R.id.pattern_10);
		img_color = (ImageView) findViewById(R.id.ColorBtn);
		img_share = (ImageView) findViewById(R.id.shareBtn);
		img_save = (ImageView) findViewById(R.id.saveBtn);

		imgselect1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_PICK on the external images collection lets the user choose a gallery
				// image. The result comes back to onActivityResult under SELECT_PICTURE.
				Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, SELECT_PICTURE);
			}
		});
		imgselect2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Code 2 routes the picked image to the second cell.
				startActivityForResult(intent, 2);
			}
		});

		imgselect3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Code 3 routes the picked image to the third cell.
				startActivityForResult(intent, 3);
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
				// A null path means creating the stream, flushing or closing it, or the PNG
				// encoding failed, so nothing is sent.
				String path = SaveBackground();
				if (path == null) {
					Toast.makeText(GridClg_Lay7.this, "Image Save Failed", Toast.LENGTH_SHORT).show();
					return;
				}
				File file = new File(path);
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("image/png");
				// The stream extra is a file URI to the PNG just written, typed image/png so the
				// chooser offers apps that accept images.
				shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(file));
				startActivity(Intent.createChooser(shareIntent, "Share Image"));
			}
		});
		img_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String saved = SaveBackground();
				// The toast reflects only whether a path came back from SaveBackground.
				Toast.makeText(GridClg_Lay7.this, saved != null ? "Image Save Sucessfull" : "Image Save Failed",Toast.LENGTH_SHORT).show();
			}
		});

		img_pat1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each pattern replaces any background colour or earlier pattern on mainlay. The
				// last choice wins and is what SaveBackground captures.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled picks fall through and leave every cell unchanged.
		if (resultCode == RESULT_OK) {

			if (null != data) {

				Uri selectedImage = data.getData();
				// The media store's DATA column holds the file-system path of the picked image,
				// which decodeFile takes in place of the URI.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				// A null cursor means the provider gave no answer, so the result is dropped.
				if (cursor == null) return;
				boolean hasRow = cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				// getColumnIndex returns -1 when the provider lacks DATA. That case, or an empty
				// cursor, leaves the path null and the pick is ignored.
				selectedImagePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
				cursor.close();

				if (selectedImagePath == null) return;
				Log.e("path", selectedImagePath);

				// The file is decoded, sampled down to the screen's size, and the one bitmap goes
				// to whichever cell matches requestCode.
				Bitmap btimage = SandboxView
						.decodeFile(this, selectedImagePath);
				// An image that cannot be decoded leaves the cell as it was.
				if (btimage == null) return;

				if (requestCode == SELECT_PICTURE) {

					imgselect1.setVisibility(View.INVISIBLE);
					txtbg.setVisibility(View.INVISIBLE);

					final SandboxView sandboxview = new SandboxView(
							GridClg_Lay7.this, btimage);
					// A new view is added on every pick, so choosing again for the same cell
					// stacks another SandboxView over the earlier one in the frame.
					framlay1.addView(sandboxview);
				}
				if (requestCode == 2) {
					imgselect2.setVisibility(View.INVISIBLE);
					txtbg2.setVisibility(View.INVISIBLE);
					final SandboxView sandboxview = new SandboxView(GridClg_Lay7.this, btimage);
					framlay2.addView(sandboxview);
				}
				if (requestCode == 3) {
					imgselect3.setVisibility(View.INVISIBLE);
					txtbg3.setVisibility(View.INVISIBLE);

					final SandboxView sandboxview = new SandboxView(
							GridClg_Lay7.this, btimage);
					framlay3.addView(sandboxview);
				}
			}
		}

	}

	private void showColorPickerDialog() {
		// Opaque white is the dialog's starting colour.
		int initialColor = Color.WHITE;

		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
				GridClg_Lay7.this, initialColor,
				new ColorPickerDialog.OnColorSelectedListener() {

					@Override
					public void onColorSelected(int color) {
						// The chosen colour replaces any pattern drawable previously set on
						// mainlay.
						mainlay.setBackgroundColor(color);

					}
				});
		colorPickerDialog.show();
	}

	public String SaveBackground() {

		mainlay.invalidate();
		// The drawing cache is the panel's rendered bitmap, including its background and each
		// cell's SandboxView.
		mainlay.setDrawingCacheEnabled(true);
		mainlay.buildDrawingCache();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Multiplying before dividing keeps integer precision. For example, a 900x1200 panel on a
		// 1080-wide display gives 1080*1200/900 = 1440. mainlay must already be laid out with a
		// nonzero width, since that width is the divisor.
		int heightImage = metrics.widthPixels * mainlay.getHeight() / mainlay.getWidth();
		int widthImage = metrics.widthPixels;

		Bitmap bitmap = Bitmap.createBitmap(mainlay
				.getDrawingCache());
		// Scales to the display's width, e.g. 1080 on such a screen, keeping the panel's own
		// proportions.
		bitmap = Bitmap.createScaledBitmap(bitmap,
				widthImage, heightImage, true);
		// Turning the cache off discards it, so the copy above has to be taken first.
		mainlay.setDrawingCacheEnabled(false);
		File folder = new File(folderPath.toString());

		if (!folder.isDirectory())
		{
			// mkdir creates only the last folder level, and its result is not checked. If the
			// folder is still missing, opening the stream below fails and the method returns null.
			folder.mkdir();
		}

		FileOutputStream out = null;
		StringBuilder fileName = new StringBuilder();
		// Names look like Grid_Photo_12345.png for a clock reading of 12345 ms, so saves in
		// different milliseconds get different files.
		fileName.append("Grid").append("_Photo_")
				.append(System.currentTimeMillis()).append(".png");

		try {
			out = new FileOutputStream(
					new File(folder, fileName.toString()));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		// PNG is lossless, so the quality value 100 has no effect. The success flag is held until
		// the stream has been flushed and closed.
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
		// Only now, with the stream closed, does a failed encode turn into a null result.
		if (!written) return null;

		String[] paths = new String[1];
		paths[0] = filePath.toString();

		// Registers the new file with the media store so gallery apps can list it. The completion
		// callback does nothing.
		MediaScannerConnection.scanFile(this, paths,
				null, new MediaScannerConnection.OnScanCompletedListener() {
					public void onScanCompleted(String path, Uri uri) {
					}
				});

		// This is the same path as the written file, since both come from folderPath.
		return filePath.toString();

	}
}
