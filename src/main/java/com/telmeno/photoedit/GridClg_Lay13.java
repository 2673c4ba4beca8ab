/*
 * Builds a two-photo collage screen: each of two placeholders opens the system gallery, and the
 * picked image is decoded and placed in its frame as a SandboxView. Ten pattern thumbnails or a
 * colour picker set the background of the panel mainlay. Save and share both render that panel
 * through SaveBackground into a PNG in a folder named after the app on external storage, and share
 * then hands the returned path to a chooser. The request code given to the gallery picker is what
 * routes each result in onActivityResult to the first or the second frame.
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

public class GridClg_Lay13 extends Activity {
	ImageView imgselect,img_color,img_share,img_save,img_pat1,img_pat2,img_pat3,img_pat4,img_pat5,
	          img_pat6,img_pat7,img_pat8,img_pat9,img_pat10,imgselect1,imgselect2;
	/**
	 * Host frames for the SandboxViews created after a successful pick, the first for request code
	 * SELECT_PICTURE and the second for request code 2.
	 */
	FrameLayout framlay1,framlay2;
	private static final int SELECT_PICTURE = 1;
	String DefaultFolderName;
	/**
	 * Holds the path of the most recent pick for either frame, and being public static it is
	 * reachable from other classes.
	 */
	public static String selectedImagePath;
	RelativeLayout mainlay;
	LinearLayout lin_bg;
	StringBuilder folderPath;
	TextView txtbg,txtbg2;
	private AdView mAdView;
	
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView installs the layout,
		// because requesting it afterwards throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridclg13_activity);

		// Built once here and read twice by SaveBackground, once as the target directory and once
		// as the prefix of the returned path, giving <external storage>/<app name>.
		this.folderPath = new StringBuilder();
        this.folderPath.append(Environment.getExternalStorageDirectory().toString());
        this.folderPath.append(File.separator);
        this.folderPath.append(getString(R.string.app_name));
        
	 	    mAdView = (AdView) findViewById(R.id.adView); 	    
	 	    
	 	    AdRequest adRequest = new AdRequest.Builder().build();
	 	    mAdView.loadAd(adRequest);		//banner ad intialization
	 	
	 	    framlay1 = (FrameLayout)findViewById(R.id.framelay131);
	 	    framlay2 = (FrameLayout)findViewById(R.id.framelay132);
	 	    imgselect1 = (ImageView)findViewById(R.id.img1);
	 	    imgselect2 = (ImageView)findViewById(R.id.img2);
	 	
		this.mainlay=(RelativeLayout)findViewById(R.id.mainpanelsub13);
		this.lin_bg=(LinearLayout)findViewById(R.id.lin_bg);
		this.txtbg=(TextView)findViewById(R.id.tvw1);
		this.txtbg2=(TextView)findViewById(R.id.tvw2);
		this.img_pat1 = (ImageView) findViewById(R.id.pattern_01);
		this.img_pat2 = (ImageView) findViewById(R.id.pattern_02);
		this.img_pat3 = (ImageView) findViewById(R.id.pattern_03);
		this.img_pat4 = (ImageView) findViewById(R.id.pattern_04);
		this.img_pat5 = (ImageView) findViewById(R.id.pattern_05);
		this.img_pat6 = (ImageView) findViewById(R.id.pattern_06);
		this.img_pat7 = (ImageView) findViewById(R.id.pattern_07);
		this.img_pat8 = (ImageView) findViewById(R.id.pattern_08);
		this.img_pat9 = (ImageView) findViewById(R.id.pattern_09);
		this.img_pat10 = (ImageView) findViewById(R.id.pattern_10);
		this.img_color = (ImageView)findViewById(R.id.ColorBtn);
		this.img_share = (ImageView)findViewById(R.id.shareBtn);
		this.img_save = (ImageView)findViewById(R.id.saveBtn);
		
		// Both pickers launch the same gallery intent and differ only in request code,
		// SELECT_PICTURE (1) for the first frame and 2 for the second, which onActivityResult
		// branches on.
		imgselect1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent( Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, SELECT_PICTURE);
			}
					});
		
		imgselect2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent( Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 2);
			}
					});
		
		this.img_color.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showColorPickerDialog();
			}
		});
		
		// SaveBackground writes a new file on every tap, so sharing also leaves a saved copy. A
		// null path means the write failed, and nothing is shared.
		this.img_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String path = SaveBackground();
				if (path == null) {
					Toast.makeText(GridClg_Lay13.this, "Image Save Failed", Toast.LENGTH_SHORT).show();
					return;
				}
       		 	File file = new File(path);
       		    Intent share = new Intent(Intent.ACTION_SEND);
       		    share.setType("image/png");
       		    // The stream extra carries a file URI built from the absolute saved path, and the
       		    // MIME type matches the PNG output.
       		    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
       		    startActivity(Intent.createChooser(share, "Share Image"));  			 			 	
			}
		});
		
		this.img_save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String saved = SaveBackground();
				Toast.makeText(GridClg_Lay13.this, saved != null ? "Image Save Sucessfull" : "Image Save Failed",Toast.LENGTH_SHORT).show();
			}
		});
		
		// Each thumbnail replaces the panel background with its drawable and overrides any colour
		// chosen earlier, and a later colour choice overrides the pattern in turn.
		this.img_pat1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mainlay.setBackgroundResource(R.drawable.bg1);
			}
		});
		
		this.img_pat2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mainlay.setBackgroundResource(R.drawable.bg2);
			}
		});
		
		this.img_pat3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mainlay.setBackgroundResource(R.drawable.bg3);
			}
		});
		
		this.img_pat4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mainlay.setBackgroundResource(R.drawable.bg4);
			}
		});

		this.img_pat5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mainlay.setBackgroundResource(R.drawable.bg5);
			}
		});

		this.img_pat6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mainlay.setBackgroundResource(R.drawable.bg6);
			}
		});

		this.img_pat7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mainlay.setBackgroundResource(R.drawable.bg7);
			}
		});
		
		this.img_pat8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mainlay.setBackgroundResource(R.drawable.bg8);
			}
		});
		
		this.img_pat9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mainlay.setBackgroundResource(R.drawable.bg9);
			}
		});
		
		this.img_pat10.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mainlay.setBackgroundResource(R.drawable.bg10);
			}
		});
	}
	/**
	 * Cancelled picks and results without data are ignored. The content URI is resolved to a file
	 * path through the DATA column, and the path becomes null when the cursor has no row or lacks
	 * that column. A null path or an undecodable bitmap ends the method without touching the
	 * views.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == Activity.RESULT_OK && null != data) {
			    Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
                if (cursor == null) return;
                boolean hasRow = cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // The static field is overwritten before the request code is checked, so it
                // reflects whichever frame was picked last.
                selectedImagePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                cursor.close();
            if (selectedImagePath == null) return;
            Log.e("path", selectedImagePath);
		     
                
        	   Bitmap btimage = SandboxView.decodeFile(this, selectedImagePath);
        	   if (btimage == null) return;
                
                // The placeholder and its hint text are hidden rather than removed, and the
                // decoded bitmap is wrapped in a new SandboxView added to the matching frame.
                if(requestCode == SELECT_PICTURE){
         	       	  imgselect1.setVisibility(View.INVISIBLE);
                	      this.txtbg.setVisibility(View.INVISIBLE);
	         	          SandboxView sandboxview = new SandboxView(this, btimage);
			              framlay1.addView(sandboxview); 
	    }
                
                if(requestCode == 2){
        	       	  imgselect2.setVisibility(View.INVISIBLE);
               	      this.txtbg2.setVisibility(View.INVISIBLE);
	         	          SandboxView sandboxview = new SandboxView(this, btimage);
			              framlay2.addView(sandboxview); 
	    }
		
	}
	}	
	/**
	 * The dialog starts at white, and the chosen colour goes straight to the panel background,
	 * replacing any pattern.
	 */
	private void showColorPickerDialog() {
		new ColorPickerDialog(this, Color.WHITE, new ColorPickerDialog.OnColorSelectedListener() {
		public void onColorSelected(int color) {
				GridClg_Lay13.this.mainlay.setBackgroundColor(color);
			}
		}
		).show();
	}
	/**
	 * Returns the absolute path of the written PNG, or null if the file could not be opened,
	 * closed or encoded.
	 */
	public String SaveBackground() {
        this.mainlay.invalidate();
        // The drawing cache has to be enabled and built before getDrawingCache returns the panel's
        // current pixels.
        this.mainlay.setDrawingCacheEnabled(true);
        this.mainlay.buildDrawingCache();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // Multiplying before dividing keeps integer precision: a 1080-pixel-wide display and a
        // 900x1200 panel give 1080*1200/900 = 1440.
        int height = metrics.widthPixels * mainlay.getHeight() / mainlay.getWidth();
        // The bitmap is copied before the cache is disabled on the next line. It is then scaled
        // to the display's width, such as 1080, keeping the layout's own aspect ratio.
        Bitmap bitmap = Bitmap.createScaledBitmap(Bitmap.createBitmap(this.mainlay.getDrawingCache()), width, height, true);
        this.mainlay.setDrawingCacheEnabled(false);
        File dir = new File(this.folderPath.toString());
        if (!dir.isDirectory()) {
            // mkdir creates only the last directory level, so the storage root above it must
            // already exist.
            dir.mkdir();
        }
        FileOutputStream fos = null;
        // The millisecond timestamp gives each save a distinct name, as in
        // Grid_Photo_<millis>.png.
        String fileName = "Grid" + "_Photo_" + System.currentTimeMillis() + ".png";
        try {
            fos = new FileOutputStream(new File(dir, fileName));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // PNG is lossless, so the quality value 100 has no effect. The result is checked only
        // after the stream is closed, so the file handle is released whether or not encoding
        // succeeded.
        boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        StringBuilder filePath = new StringBuilder();
        filePath.append(this.folderPath.toString());
        filePath.append(File.separator);
        filePath.append(fileName);
        try {
            fos.flush();
            fos.close();
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        }
        if (!written) return null;
        // Scanning registers the new file with the media store so that gallery apps can list it,
        // and the completion callback does nothing.
        MediaScannerConnection.scanFile(this, new String[]{filePath.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });
        return filePath.toString();
    }
}
