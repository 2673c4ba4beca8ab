/*
 * Builds a three-cell variant of the photo collage screen. Tapping a placeholder opens the gallery
 * picker with request code 1, 2 or 3, and onActivityResult resolves the chosen image to a file
 * path, decodes it and adds a SandboxView with that bitmap to the matching frame. The pattern
 * thumbnails and the color picker set only mainlay's background. The save and share buttons both
 * render mainlay through SaveBackground into a PNG in an app-named folder on external storage, and
 * share then attaches the returned file.
 */
package com.telmeno.photoedit;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
 * Fields are assigned once in onCreate. After that, the request code is all that ties a picker
 * launch to the frame that receives its image.
 */
public class GridClg_Lay19 extends Activity {

	/**
	 * Only imgselect1 to imgselect3 are bound as cell placeholders; img_pat1 to img_pat10 each
	 * apply one background drawable.
	 */
	ImageView imgselect,imgselect1,imgselect2,imgselect3,img_pat1, img_pat2, img_pat3, img_pat4, img_pat5, img_pat6, img_pat7,
	img_pat8, img_pat9, img_pat10,img_share,img_save,img_color;
	/**
	 * Request code for frame 1. Frames 2 and 3 use the codes 2 and 3, so this value must stay 1.
	 */
	private static final int SELECT_PICTURE = 1;
	/**
	 * Static, so every instance of this class shares it, and each picker result replaces it with
	 * the latest resolved path or with null.
	 */
	public static String selectedImagePath;
	String DefaultFolderName;
	TextView txtbg,txtbg2,txtbg3;
	/**
	 * The storage root joined with the app_name string; SaveBackground writes into it and builds
	 * its returned path from it.
	 */
	StringBuilder folderPath;
	/**
	 * The panel that the background buttons restyle and that SaveBackground renders to a file.
	 */
	RelativeLayout mainlay;
	FrameLayout framlay1, framlay2, framlay3;
	private AdView mAdView;
	LinearLayout lin_bg;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView, since window features can't be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridclg19_activity);
		
		 // This is only a path string; SaveBackground creates the directory when it is missing.
		 folderPath = new StringBuilder();
	        folderPath.append(Environment.getExternalStorageDirectory().toString())
					.append(File.separator)
					.append(getString(R.string.app_name));
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		framlay1 = (FrameLayout) findViewById(R.id.framelay191);
		framlay2 = (FrameLayout) findViewById(R.id.framelay192);
		framlay3 = (FrameLayout) findViewById(R.id.framelay193);
		
		imgselect1 = (ImageView)findViewById(R.id.img1);
		imgselect2 = (ImageView)findViewById(R.id.img2);
		imgselect3 = (ImageView)findViewById(R.id.img3);
		
		mainlay = (RelativeLayout) findViewById(R.id.mainpanelsub19);
		lin_bg = (LinearLayout) findViewById(R.id.lin_bg);
		
		txtbg = (TextView) findViewById(R.id.tvw1);
		txtbg2 = (TextView) findViewById(R.id.tvw2);
		txtbg3 = (TextView) findViewById(R.id.tvw3);
		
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
		
		// The codes 1, 2 and 3 sent here are the values onActivityResult compares to decide which
		// frame gets the image.
		imgselect1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, SELECT_PICTURE);
			}
		});

		
		imgselect2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 2);
			}
		});

		
		imgselect3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 3);
			}
		});
		
		
		img_color.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showColorPickerDialog();
			}
		});

		// Saving runs first so a file exists to share; when it returns null, a failure toast is
		// shown and no chooser opens.
		img_share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String Path = SaveBackground();
				if (Path == null) {
					Toast.makeText(GridClg_Lay19.this, "Image Save Failed", Toast.LENGTH_SHORT).show();
					return;
				}
                
		        File imageFileToShare = new File(Path);
		        
		        Intent shareIntent = new Intent(Intent.ACTION_SEND);
			    shareIntent.setType("image/png");
			    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFileToShare));
			    startActivity(Intent.createChooser(shareIntent, "Share Image")); 
			}
		});
		
		// Each tap creates a separate timestamped file rather than overwriting an earlier save.
		img_save.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String saved = SaveBackground();
				Toast.makeText(GridClg_Lay19.this, saved != null ? "Image Save Sucessfull" : "Image Save Failed", Toast.LENGTH_SHORT).show();
			}
		});
	
		// A drawable background replaces any color set from the picker, and picking a color later
		// replaces the drawable.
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
	 * Returns without change for a cancelled pick or null data. Otherwise it reads the DATA column
	 * for the picked URI, and any missing cursor, row, column, path or decoded bitmap ends the
	 * method with the cell untouched.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (data != null) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				if (cursor == null) return;
				// An empty cursor makes moveToFirst false, which is mapped to a null path.
				boolean hasRow = cursor.moveToFirst();

				// -1 here means the provider has no DATA column, which also leads to null.
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				selectedImagePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
				// The cursor is closed right after the read, before the early returns that follow.
				cursor.close();

				if (selectedImagePath == null) return;
				Log.e("path", selectedImagePath);
				// The decode helper may return null, for example when the file isn't a readable
				// image, and that is checked next.
				Bitmap btimage = SandboxView.decodeFile(this, selectedImagePath);
				if (btimage == null) return;
			

				// At most one branch matches, since the codes are distinct; any other request code
				// discards the decoded bitmap.
				if (requestCode == SELECT_PICTURE) {
					// INVISIBLE keeps the placeholder's space and stops it from receiving taps, so
					// a filled cell can't be picked again.
					imgselect1.setVisibility(View.INVISIBLE);
					txtbg.setVisibility(View.INVISIBLE);
					  SandboxView sandboxview = new SandboxView(GridClg_Lay19.this, btimage);
					 framlay1.addView(sandboxview);
				}
				if (requestCode == 2) {
					imgselect2.setVisibility(View.INVISIBLE);
					txtbg2.setVisibility(View.INVISIBLE);
					SandboxView sandboxview = new SandboxView(GridClg_Lay19.this, btimage);
					  framlay2.addView(sandboxview);
				}
				if (requestCode == 3) {
					imgselect3.setVisibility(View.INVISIBLE);
					txtbg3.setVisibility(View.INVISIBLE);
				 	SandboxView sandboxview = new SandboxView(GridClg_Lay19.this, btimage);
					 framlay3.addView(sandboxview);
				}
			}
		
	    }

	}
	
	private void showColorPickerDialog() {
        // Color picker dialog starting at white; the chosen color becomes the background.
        new ColorPickerDialog(this, Color.WHITE, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
            	mainlay.setBackgroundColor(color);
            }
        }).show();
    }
	
		/**
		 * Renders mainlay into a bitmap, scales it to the screen width and writes it as a PNG
		 * under folderPath. Returns the path, or null if opening the stream, flushing, closing or
		 * compressing fails. On success it also requests a media scan so the file can be indexed.
		 */
		public String SaveBackground() {
		
			// The cache has to be enabled and built here, or getDrawingCache below has nothing to
			// return.
			mainlay.invalidate();
			mainlay.setDrawingCacheEnabled(true);
			mainlay.buildDrawingCache();
			 
	        DisplayMetrics display = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(display);
	        int width = display.widthPixels;
	        // Integer math keeps the aspect ratio: a 720x900 layout on a 1080-pixel-wide screen
	        // gives 1080*900/720 = 1350 rows.
	        int height = display.widthPixels * mainlay.getHeight() / mainlay.getWidth();
	        
	        // The bitmap is read from the cache before the next line turns caching off.
	        Bitmap orig = Bitmap.createBitmap(mainlay.getDrawingCache());
	        mainlay.setDrawingCacheEnabled(false);
	        
	        // Scaled to the screen's width, keeping the layout's proportions, e.g. a 1080x1500 layout
	        // on a 1080x1920 screen stays 1080x1500.
	        orig = Bitmap.createScaledBitmap(orig, width, height, true);
	        
			File file = new File(folderPath.toString());
			
			// Only one directory level is created. If it still doesn't exist, the FileOutputStream
			// below throws and null is returned.
			if (!file.isDirectory()) 
			{
				file.mkdir();
			}
			
	        
	        FileOutputStream out = null;
	        
	        String filename = "Grid" + "_Photo_" + System.currentTimeMillis()
					+ ".png";

			try {
				out = new FileOutputStream(new File(file, filename));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			}
	    	   
		    // The quality argument has no effect for lossless PNG; the boolean is checked only
		    // after the stream is closed.
		    boolean written = orig.compress(Bitmap.CompressFormat.PNG, 100, out);
		    
		    StringBuilder	filePath = new StringBuilder();
			filePath.append(folderPath.toString()).append(File.separator).append(filename);
			// Closing happens before the compress check, so the stream is released on both success
			// and failure.
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			if (!written) return null;
	        
	        
	        String[] paths={filePath.toString()};
	        // The scan is asynchronous with an empty callback, so the method returns the path
	        // without waiting for indexing.
	        MediaScannerConnection.scanFile(this, paths, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
						
						}
					});
			
			
	        return filePath.toString();
		}
}
