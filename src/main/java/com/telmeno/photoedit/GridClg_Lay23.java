/*
 * A collage screen with five photo slots and a shared background. Tapping a slot's placeholder
 * opens the system image picker with request code 1 to 5, and onActivityResult decodes the chosen
 * file through SandboxView.decodeFile and adds a SandboxView to that slot's frame, hiding the
 * placeholder and its label. The pattern buttons and the color picker both set the background of
 * mainlay, so the last choice wins. Save and share both call SaveBackground, which renders mainlay
 * to a timestamped PNG in a folder named after the app. Share then sends the returned path through
 * an ACTION_SEND chooser.
 */
package com.telmeno.photoedit;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.BitmapFactory;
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

public class GridClg_Lay23 extends Activity {
	ImageView imgselect,imgselect1,imgselect2,imgselect3,imgselect4,imgselect5;
	/**
	 * Request code for slot one; the other slots pass the literals 2 to 5, and onActivityResult
	 * compares against these same numbers to pick the frame.
	 */
	private static final int SELECT_PICTURE = 1;
	/**
	 * Public and static, so it is shared by all instances and keeps the last picked path; it is
	 * set to null when the picker's row or DATA column is missing.
	 */
	public static String  selectedImagePath;
	StringBuilder folderPath;
	String DefaultFolderName;
    private AdView mAdView;
	ImageView img_pat1,img_pat2,img_pat3,img_pat4,img_pat5,img_pat6,img_pat7,img_pat8,img_pat9,img_pat10;
	ImageView img_color,img_share,img_save;
	/**
	 * The panel whose background the pattern and color buttons replace, and whose drawing cache
	 * SaveBackground turns into the saved image.
	 */
	RelativeLayout mainlay;
    FrameLayout framlay1,framlay2,framlay3,framlay4,framlay5;

	LinearLayout lin_bg;
	TextView txtbg,txtbg2,txtbg3,txtbg4,txtbg5;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Window features must be requested before setContentView adds content, or Android throws,
    	// so this call stays ahead of the layout.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gridclg23_activity);
    		folderPath = new StringBuilder();
    		// folderPath holds the output folder (storage root plus the app name); SaveBackground
    		// uses it for both the directory and the returned path.
    		folderPath.append(Environment.getExternalStorageDirectory().toString() + File.separator + getString(R.string.app_name));
    		mAdView = (AdView) findViewById(R.id.adView);
    		AdRequest adRequest = new AdRequest.Builder().build();
    		mAdView.loadAd(adRequest);
        
      	framlay1 = (FrameLayout)findViewById(R.id.framelay231);
      	framlay2 = (FrameLayout)findViewById(R.id.framelay232);
      	framlay3 = (FrameLayout)findViewById(R.id.framelay233);
      	framlay4 = (FrameLayout)findViewById(R.id.framelay234);
      	framlay5 = (FrameLayout)findViewById(R.id.framelay235);
      	
      	imgselect1 = (ImageView)findViewById(R.id.img1);
    	imgselect2 = (ImageView)findViewById(R.id.img2);
    	imgselect3 = (ImageView)findViewById(R.id.img3);
    	imgselect4 = (ImageView)findViewById(R.id.img4);
    	imgselect5 = (ImageView)findViewById(R.id.img5);  	
    	
		mainlay=(RelativeLayout)findViewById(R.id.mainpanelsub23);
		
		lin_bg=(LinearLayout)findViewById(R.id.lin_bg);
		txtbg=(TextView)findViewById(R.id.tvw1);
		txtbg2=(TextView)findViewById(R.id.tvw2);
		txtbg3=(TextView)findViewById(R.id.tvw3);
		txtbg4=(TextView)findViewById(R.id.tvw4);
		txtbg5=(TextView)findViewById(R.id.tvw5);
		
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
		
		img_color=(ImageView)findViewById(R.id.ColorBtn);
		img_share=(ImageView)findViewById(R.id.shareBtn);
		img_save=(ImageView)findViewById(R.id.saveBtn);
	    
		// The request code is the only link back to the slot, because onActivityResult receives
		// the code but not the clicked view.
		imgselect1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, SELECT_PICTURE);
			}
		});
		imgselect2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 2);
			}
		});
		imgselect3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 3);
			}
		});
		imgselect4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 4);
			}
		});
		imgselect5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 5);
			}
		});
	
		img_color.setOnClickListener(new OnClickListener() {//Color Picker
			@Override
			public void onClick(View arg0) {
				showColorPickerDialog();
			}
		});
		
		img_share.setOnClickListener(new OnClickListener() {//Share
			@Override
			public void onClick(View arg0) {
				// Every share writes a new file first, so sharing also leaves a copy in the output
				// folder; a null path stops before any intent is built.
				String path = SaveBackground();
				if (path == null) {
					Toast.makeText(GridClg_Lay23.this, "Image Save Failed", Toast.LENGTH_SHORT).show();
					return;
				}
		    	File imageFileToShare = new File(path);
		        Intent shareIntent = new Intent(Intent.ACTION_SEND);
		        shareIntent.setType("image/png");
		        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(imageFileToShare));
		        startActivity(Intent.createChooser(shareIntent, "Share Image"));
			}
	     });
		
		img_save.setOnClickListener(new OnClickListener() {//Save Image
			@Override
			public void onClick(View arg0) {
				String saved = SaveBackground();
				// SaveBackground returns null on any stream or compress failure, so the toast
				// reports success only when a path came back.
				Toast.makeText(GridClg_Lay23.this, saved != null ? "Image Save Sucessfull" : "Image Save Failed", Toast.LENGTH_SHORT).show();
			}
		});
		
		img_pat1.setOnClickListener(new OnClickListener() {//pattern 1
			@Override
			public void onClick(View arg0) {
				// Pattern buttons swap in drawables bg1 to bg10, replacing any color chosen
				// earlier, just as a later color replaces a pattern.
				mainlay.setBackgroundResource(R.drawable.bg1);
				}
			});

		img_pat2.setOnClickListener(new OnClickListener() {//pattern 2
			@Override
			public void onClick(View arg0) {
				mainlay.setBackgroundResource(R.drawable.bg2);
				}
			});

		img_pat3.setOnClickListener(new OnClickListener() {//pattern 3
			@Override
			public void onClick(View arg0) {
				mainlay.setBackgroundResource(R.drawable.bg3);
				}
			});
		img_pat4.setOnClickListener(new OnClickListener() {//pattern 4
			@Override
			public void onClick(View arg0) {
				mainlay.setBackgroundResource(R.drawable.bg4);
				}
			});
		
		img_pat5.setOnClickListener(new OnClickListener() {//pattern 5
			@Override
			public void onClick(View arg0) {
				mainlay.setBackgroundResource(R.drawable.bg5);
				}
			});
		img_pat6.setOnClickListener(new OnClickListener() {//pattern 6
			@Override
			public void onClick(View arg0) {
				mainlay.setBackgroundResource(R.drawable.bg6);
				}
			});
		
		img_pat7.setOnClickListener(new OnClickListener() {//pattern 7
			@Override
			public void onClick(View arg0) {
				mainlay.setBackgroundResource(R.drawable.bg7);
				}
			});
		
		img_pat8.setOnClickListener(new OnClickListener() {//pattern 8
			@Override
			public void onClick(View arg0) {
				mainlay.setBackgroundResource(R.drawable.bg8);
				}
			});
		
		img_pat9.setOnClickListener(new OnClickListener() {//pattern 9
			@Override
			public void onClick(View arg0) {
				mainlay.setBackgroundResource(R.drawable.bg9);
				}
			});
		
		img_pat10.setOnClickListener(new OnClickListener() {//pattern 10
			@Override
			public void onClick(View arg0) {
				mainlay.setBackgroundResource(R.drawable.bg10);
				}
			});
    }

   
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	    // A cancelled pick or a result without data leaves every slot unchanged.
	    if (resultCode == RESULT_OK && data != null) {
	            Uri selectedImageUri = data.getData();
	            String[] filePathColumn = {MediaStore.Images.Media.DATA};
	            // The DATA column is asked for to get a file system path that decodeFile can read;
	            // a null cursor ends the method with nothing shown.
	            Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
	            if (cursor == null) return;
	            boolean hasRow = cursor.moveToFirst();
	            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	           	// An empty cursor or a missing column gives null, and the cursor is closed before
	           	// the early return that follows.
	           	selectedImagePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
	            cursor.close();
	            if (selectedImagePath == null) return;
	            Log.e("path", selectedImagePath);
	    // If decoding fails, the method returns and the placeholder stays visible, so the slot can
	    // be tapped again.
	    Bitmap btimage = SandboxView.decodeFile(this, selectedImagePath);
	    if (btimage == null) return;
        // The five checks are independent ifs on distinct codes, so at most one runs; any other
        // code decodes the image but adds it nowhere.
        if (requestCode == SELECT_PICTURE) {
        	
        	imgselect1.setVisibility(View.INVISIBLE);
        	txtbg.setVisibility(View.INVISIBLE);
			SandboxView view = new SandboxView(this, btimage);
			// A second pick for the same slot adds another SandboxView on top of the first;
			// earlier views are not removed from the frame.
			framlay1.addView(view);
		}
        if (requestCode == 2) {
        	
        	imgselect2.setVisibility(View.INVISIBLE);
        	txtbg2.setVisibility(View.INVISIBLE);
			SandboxView view = new SandboxView(this, btimage);
			framlay2.addView(view);
		}
        if (requestCode == 3) {
        	
        	imgselect3.setVisibility(View.INVISIBLE);
        	txtbg3.setVisibility(View.INVISIBLE);
			SandboxView view = new SandboxView(this, btimage);
			framlay3.addView(view);
		}
        if (requestCode == 4) {
        	
        	imgselect4.setVisibility(View.INVISIBLE);
        	txtbg4.setVisibility(View.INVISIBLE);
			SandboxView view = new SandboxView(this, btimage);
			framlay4.addView(view);
		}

        if (requestCode == 5) {
        	
        	imgselect5.setVisibility(View.INVISIBLE);
        	txtbg5.setVisibility(View.INVISIBLE);
			SandboxView view = new SandboxView(this, btimage);
			framlay5.addView(view);
		}
	    }
		
	}
    /**
     * Opens the color dialog; the callback recolors mainlay directly and is the only thing that
     * uses the picked color.
     */
    private void showColorPickerDialog() {//Call Color dialog
		// Opaque white, used as the dialog's starting color.
		int initialColor = Color.WHITE;
		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
				GridClg_Lay23.this, initialColor,
				new ColorPickerDialog.OnColorSelectedListener() {
					@Override
					public void onColorSelected(int color) {
						mainlay.setBackgroundColor(color);
					}
				});

		colorPickerDialog.show();
	}
    /**
     * Returns the absolute path of the written PNG, or null when opening the file, compressing or
     * closing the stream fails.
     */
    public String SaveBackground() {//Save Background
		mainlay.invalidate();
		// The cache is rebuilt after invalidate so it reflects the current backgrounds and photos,
		// and it is switched off again once the bitmap is made.
		mainlay.setDrawingCacheEnabled(true);
		mainlay.buildDrawingCache();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Integer math scales the layout height by display width over layout width: a 720x1000
		// layout on a 1080-wide display gives 1080*1000/720 = 1500.
		int displayheight = metrics.widthPixels * mainlay.getHeight() / mainlay.getWidth();
		int displaywidth = metrics.widthPixels;
		// The output always takes the display's width and the layout's own aspect ratio; a
		// 1080x1500 layout on a 1080x1920 display yields a 1080x1500 PNG.
		Bitmap newBitmap = Bitmap.createScaledBitmap(
				Bitmap.createBitmap(mainlay.getDrawingCache()), displaywidth,
				displayheight, true);
		mainlay.setDrawingCacheEnabled(false);

		File dir = new File(folderPath.toString());
		// mkdir creates only the last folder level and its result is ignored; if the folder still
		// does not exist, the FileOutputStream below fails and the method returns null.
		if (!dir.isDirectory()) {
			dir.mkdir();
		}

		FileOutputStream fos = null;
		// The millisecond timestamp gives separate saves separate names, so an earlier image is
		// not overwritten unless two saves land in the same millisecond.
		String fileName = "Grid"+"_Photo_"
				+ System.currentTimeMillis() + ".png";
		try {
			fos = new FileOutputStream(new File(dir, fileName));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		// PNG is lossless, so the quality argument of 100 has no effect. The result is checked
		// only after the stream is closed, so a failed compress still releases the file handle.
		boolean written = newBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

		// Built from the same folder and name as the File above, so the returned path points at
		// the file just written.
		StringBuilder filePath = new StringBuilder();
		filePath.append(folderPath.toString()).append(File.separator)
				.append(fileName);

		try {
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		if (!written) return null;

		String[] path = { filePath.toString() };
		// Scanning adds the file to the media store so galleries can list it. It runs
		// asynchronously with an empty callback, so the method returns without waiting for the
		// scan.
		MediaScannerConnection.scanFile(this, path, null,
				new MediaScannerConnection.OnScanCompletedListener() {

					@Override
					public void onScanCompleted(String path, Uri uri) {
					}
				});
		// Same path the file was written to, built from the folder and fileName.
		return (filePath.toString());
	}
    
}
