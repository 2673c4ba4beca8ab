/*
 * Lets the user build a four-slot photo collage on one shared RelativeLayout, mainlay. Each slot's
 * placeholder opens the gallery picker with request code 1 to 4. onActivityResult sends the
 * decoded picture, wrapped in a SandboxView, to the frame matching that code. The pattern buttons
 * and the color picker change mainlay's background. SaveBackground renders mainlay to a
 * timestamped PNG in an app-named folder on external storage. The save and share buttons both call
 * SaveBackground, and share sends the file only when a path comes back.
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
import java.io.OutputStream;

public class GridClg_Lay4 extends Activity {

	/**
	 * One container per slot; a picked picture is added to the matching one as a SandboxView,
	 * drawn above the slot's placeholder.
	 */
	FrameLayout framlay1,framlay2,framlay3,framlay4;
	
	/**
	 * imgselect1 to imgselect4 are the placeholders that open the picker; each click's request
	 * code is the slot number.
	 */
	ImageView imgselect,imgselect1,imgselect2,imgselect3,imgselect4;
	
	/**
	 * Holds the path from the latest pick. Being static, it is shared by every instance of this
	 * class and overwritten by each result; it stays null when the path can't be read.
	 */
	public static String selectedImagePath;
	/**
	 * Request code for slot 1. Slots 2 to 4 pass 2, 3 and 4 directly, so this value must stay 1.
	 */
	private static final int SELECT_PICTURE = 1;
	RelativeLayout mainlay;
	/**
	 * Hint labels, one per slot, hidden with their placeholder once the slot holds a picture.
	 */
	TextView txtbg,txtbg2,txtbg3,txtbg4;
	ImageView img_pat1,img_pat2,img_pat3,img_pat4,img_pat5;
	ImageView img_pat6,img_pat7,img_pat8,img_pat9,img_pat10, img_save, img_share;
	
	LinearLayout lin_bg;
	ImageView img_color;
	
	private AdView mAdView;
	
	/**
	 * Absolute save folder, the storage root plus the app name, set once in onCreate.
	 * SaveBackground reads it to open the folder and again to build the path it returns.
	 */
	StringBuilder folderPath;
	String DefaultFolderName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.gridclg4_activity);
		
		folderPath = new StringBuilder();
		folderPath.append(Environment.getExternalStorageDirectory().toString())
				.append(File.separator)
				.append(this.getString(R.string.app_name));
		
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// A fresh ad request is sent to the banner on every creation of the activity.
		mAdView.loadAd(adRequest);
		
		/** initialization of Framelayout */
		framlay1 = (FrameLayout) findViewById(R.id.framelay41);
		framlay2 = (FrameLayout) findViewById(R.id.framelay42);
		framlay3 = (FrameLayout) findViewById(R.id.framelay43);
		framlay4 = (FrameLayout) findViewById(R.id.framelay44);
		
		/** initialization of ImageView for take photo */
		imgselect1 = (ImageView) findViewById(R.id.img1);
		imgselect2 = (ImageView) findViewById(R.id.img2);
		imgselect3 = (ImageView) findViewById(R.id.img3);
		imgselect4 = (ImageView) findViewById(R.id.img4);
		
		mainlay = (RelativeLayout) findViewById(R.id.mainpanelsub4);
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
		
		// onActivityResult routes each result only by its request code, so the four listeners must
		// keep passing distinct numbers, 1 to 4.
		imgselect1.setOnClickListener(new OnClickListener() 
		{
            public void onClick(View v) 
            {
            	/** call intent for take photo from gallery */
               	Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, SELECT_PICTURE);
            }
        });
		
		imgselect2.setOnClickListener(new OnClickListener() 
		{
            public void onClick(View v) 
            {
            	/** call intent for take photo from gallery */
               	Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 2);
            }
        });
		
		imgselect3.setOnClickListener(new OnClickListener() 
		{
            public void onClick(View v) 
            {
            	/** call intent for take photo from gallery */
               	Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 3);
            }
        });
		
		imgselect4.setOnClickListener(new OnClickListener() 
		{
            public void onClick(View v) 
            {
            	/** call intent for take photo from gallery */
               	Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 4);
            }
        });
		
		img_color.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				/** call color picker dialog */
				showColorPickerDialog();
			}
		});
		
		img_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				/** call method for save Background Image */
				String path = SaveBackground();
				if (path == null) {
					Toast.makeText(GridClg_Lay4.this, "Image Save Failed", Toast.LENGTH_SHORT).show();
					return;
				}

				File imageFileToShare = new File(path);

				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/png");
				// The image is passed as a file URI made from the saved file's absolute path.
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFileToShare));

				startActivity(Intent.createChooser(shareIntent, "Share Image"));
			}
		});
		
		img_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// SaveBackground returns null where the file could not be written.
				String saved = SaveBackground();
				Toast.makeText(GridClg_Lay4.this, saved != null ? "Image Save Sucessfull" : "Image Save Failed", Toast.LENGTH_SHORT).show();

			}
		});

		// Pattern buttons swap mainlay's background drawable and drop any earlier color; the last
		// choice is what gets saved.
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
	 * Turns the picked gallery URI into a file path through the MediaStore DATA column, decodes it
	 * with SandboxView.decodeFile, and adds a new SandboxView to the frame for that request code.
	 * A cancelled pick, null data, a null or empty cursor, a missing column or a failed decode all
	 * end the method with nothing changed. Codes outside 1 to 4 fall through every branch.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
	    super.onActivityResult(requestCode, resultCode, data);
	   
	    /** receive image selection from Gallery */
	    if (resultCode == RESULT_OK) {
	        if (data != null) {
	            Uri selectedImage = data.getData();
	            String[] filePathColumn = { MediaStore.Images.Media.DATA };

	            Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
	            // Returning on a null cursor keeps moveToFirst from being called on it.
	            if (cursor == null) return;
	            // moveToFirst returns false when the query has no rows; together with the column
	            // check, this ensures getString runs only on a real row and column.
	            boolean hasRow = cursor.moveToFirst();

	            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	            selectedImagePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
	            // Closed before the decode, so the cursor is released whichever return is taken
	            // later.
	            cursor.close();
	            
	            if (selectedImagePath == null) return;
	            Log.e("path", selectedImagePath);
	            // Decoded, sampled down to the screen's size, so large photos don't produce large
	            // bitmaps.
	            Bitmap btimage = SandboxView.decodeFile(this, selectedImagePath);
	            if (btimage == null) return;
	            
	            // The four codes are distinct, so at most one branch runs. Hiding the placeholder
	            // and label leaves the SandboxView on its own, and since an invisible view gets no
	            // clicks, the slot can't be picked a second time through it.
	            if(requestCode == SELECT_PICTURE)
	            {
	            	imgselect1.setVisibility(View.INVISIBLE);
	              	txtbg.setVisibility(View.INVISIBLE);
	                  	
	              	 /** initialization of user defined view for prepare Grid */
	              	SandboxView sandboxview=new SandboxView(this, btimage);
	            	framlay1.addView(sandboxview);
	            }
	            if(requestCode == 2)
	            {
	            	imgselect2.setVisibility(View.INVISIBLE);
 	               	txtbg2.setVisibility(View.INVISIBLE);
            	
 	               	/** initialization of user defined view for prepare Grid */
	            	SandboxView sandboxview=new SandboxView(this, btimage);
	            	framlay2.addView(sandboxview);
	            }
	            if(requestCode == 3)
	            {
	            	imgselect3.setVisibility(View.INVISIBLE);
 	                txtbg3.setVisibility(View.INVISIBLE);
            	
 	               	/** initialization of user defined view for prepare Grid */
	            	SandboxView sandboxview=new SandboxView(this, btimage);
	            	framlay3.addView(sandboxview);
	            }
	            if(requestCode == 4)
	            {
	            	imgselect4.setVisibility(View.INVISIBLE);
 	                txtbg4.setVisibility(View.INVISIBLE);
            	
 	               	/** initialization of user defined view for prepare Grid */
	            	SandboxView sandboxview=new SandboxView(this, btimage);
	            	framlay4.addView(sandboxview);
	            }
	        }
	    }
	}
	
	/**
	 * Starts the picker at white. A selected color becomes mainlay's background and replaces any
	 * pattern drawable.
	 */
	private void showColorPickerDialog() {
        int initialColor = Color.WHITE;
        ColorPickerDialog d = new ColorPickerDialog(this, initialColor,
                new ColorPickerDialog.OnColorSelectedListener() {
            public void onColorSelected(int color) {
                
                mainlay.setBackgroundColor(color);
            }
        });
        d.show();
    }
	
	/**
	 * Saves the current layout, scaled to the screen's width, as a PNG image.
	 * @return path of the saved image file
	 */
	public String SaveBackground() {

		// With the drawing cache enabled and built, getDrawingCache returns mainlay's current
		// rendering, every slot included.
		mainlay.invalidate();
		mainlay.setDrawingCacheEnabled(true);
		mainlay.buildDrawingCache();

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Integer arithmetic with the multiplication first, so the ratio isn't truncated before
		// scaling. mainlay needs a nonzero measured width here, or the division throws.
		int h = displaymetrics.widthPixels * mainlay.getHeight() / mainlay.getWidth();
		int w = displaymetrics.widthPixels;
		// This bitmap is taken before the cache is disabled, since disabling it discards the
		// cache.
		Bitmap bm=Bitmap.createBitmap(mainlay.getDrawingCache());
		// Scaled to the screen's pixel width, keeping the aspect ratio. For example, a 360x500
		// layout saved on a 720x1280 screen becomes 720x1000.
		Bitmap bitmap = Bitmap.createScaledBitmap(bm, w, h, true);
		mainlay.setDrawingCacheEnabled(false);

		OutputStream outStream = null;
		File folder = new File(folderPath.toString());

		// mkdir makes only the last directory level, and its result is ignored; if the folder is
		// still missing, the FileOutputStream below throws and the method returns null.
		if (!folder.isDirectory()) {
			folder.mkdir();
		}

		File file = null;
		// INITIALIZE OUT STREAM
		String fileName = "Grid" + "_Photo_" + System.currentTimeMillis()+ ".png";

		// The file name embeds System.currentTimeMillis, so saves within the same millisecond get
		// one name and the later one replaces the earlier file.
		try {
			file = new File(folder, fileName);
			outStream = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		// Without an open stream, null has been returned above.
		boolean written = false;
		if (outStream != null) {
			// For PNG, which is lossless, the quality argument of 100 has no effect.
			written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
		}

		StringBuilder filepath = new StringBuilder();
		filepath.append(folderPath.toString()).append(File.separator).append(fileName);

		// The stream is flushed and closed before the written flag is tested, so it is closed even
		// after a failed compress. A close error also returns null, even if compress succeeded.
		try {
			if (outStream != null) {
				outStream.flush();
				outStream.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// A failed compress returns null here, before the media scan, so only a fully written file
		// is scanned and returned.
		if (!written) return null;
		String[] tempPath = { filepath.toString() };
		/** let the media scanner index the saved image */
		MediaScannerConnection.scanFile(this, tempPath, null,
				new MediaScannerConnection.OnScanCompletedListener() {

					public void onScanCompleted(String path, Uri uri) {
					}
				});
		// Equal to the path of file, rebuilt from folderPath and the same name.
		return filepath.toString();
	}
	
}
