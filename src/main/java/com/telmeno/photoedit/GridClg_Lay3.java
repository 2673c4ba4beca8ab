/*
 * Lets the user build a three-slot photo collage on one shared RelativeLayout, mainlay. Tapping a
 * slot's placeholder opens the gallery picker with request code 1, 2 or 3. onActivityResult uses
 * that code to decide which frame gets the decoded picture, wrapped in a SandboxView. The ten
 * pattern buttons and the color picker change mainlay's background. SaveBackground renders mainlay
 * to a PNG in an app-named folder on external storage. Save and share both go through
 * SaveBackground, and share goes on only when it returns a path.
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

public class GridClg_Lay3 extends Activity {

	/**
	 * Containers for the three photo slots; each gets a SandboxView added on top of its
	 * placeholder once a picture is picked.
	 */
	FrameLayout framlay1,framlay2,framlay3;
	
	/**
	 * imgselect1 to imgselect3 are the tappable placeholders; each starts the picker with its own
	 * slot number as the request code.
	 */
	ImageView imgselect,imgselect1,imgselect2,imgselect3;
	
	/**
	 * Path of the most recent pick. It is static, so every instance of this class shares it, and
	 * each result overwrites it; it is null after a pick whose path couldn't be read.
	 */
	public static String selectedImagePath;
	/**
	 * Request code for slot 1. Slots 2 and 3 use codes 2 and 3, so this must stay 1.
	 */
	private static final int SELECT_PICTURE = 1;
	RelativeLayout mainlay;
	/**
	 * Hint labels over each slot, hidden together with that slot's placeholder once the slot holds
	 * a picture.
	 */
	TextView txtbg,txtbg2,txtbg3;
	ImageView img_pat1,img_pat2,img_pat3,img_pat4,img_pat5;
	ImageView img_pat6,img_pat7,img_pat8,img_pat9,img_pat10, img_save, img_share;
	
	private AdView mAdView;
	LinearLayout lin_bg;
	ImageView img_color;
	
	/**
	 * Save folder path, the external storage root plus the app name, built once in onCreate;
	 * SaveBackground uses it both to open the folder and to build the returned path.
	 */
	StringBuilder folderPath;
	String DefaultFolderName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before setContentView, which is why this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.gridclg3_activity);
		
		folderPath = new StringBuilder();
		folderPath.append(Environment.getExternalStorageDirectory().toString())
				.append(File.separator)
				.append(this.getString(R.string.app_name));
		
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// A new ad request is made for the banner each time the activity is created.
		mAdView.loadAd(adRequest);
		
		framlay1 = (FrameLayout) findViewById(R.id.framelay31);
		framlay2 = (FrameLayout) findViewById(R.id.framelay32);
		framlay3 = (FrameLayout) findViewById(R.id.framelay33);
		
		imgselect1 = (ImageView) findViewById(R.id.img1);
		imgselect2 = (ImageView) findViewById(R.id.img2);
		imgselect3 = (ImageView) findViewById(R.id.img3);
		
		mainlay = (RelativeLayout) findViewById(R.id.mainpanelsub3);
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
		
		// The request code is the only thing onActivityResult uses to send the picture back to the
		// right frame, so each slot's listener must pass its own number.
		imgselect1.setOnClickListener(new OnClickListener() 
		{
            public void onClick(View v) 
            {
               	Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, SELECT_PICTURE);
            }
        });

		imgselect2.setOnClickListener(new OnClickListener() 
		{
            public void onClick(View v) 
            {
               	Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 2);
            }
        });
		
		imgselect3.setOnClickListener(new OnClickListener() 
		{
            public void onClick(View v) 
            {
               	Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 3);
            }
        });
		
		img_color.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showColorPickerDialog();
			}
		});
		
		img_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Share saves a fresh file first, so every share also leaves a new PNG in the
				// folder; a null path stops here, before any intent is built.
				String path = SaveBackground();
				if (path == null) {
					Toast.makeText(GridClg_Lay3.this, "Image Save Failed", Toast.LENGTH_SHORT).show();
					return;
				}
				
				File imageFileToShare = new File(path);
				
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/png");
				// The saved file is offered to other apps as a file URI built from its absolute
				// path.
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFileToShare));

				startActivity(Intent.createChooser(shareIntent, "Share Image"));
			}
		});
		
		img_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// SaveBackground returns null where the file could not be written.
				String saved = SaveBackground();
				Toast.makeText(GridClg_Lay3.this, saved != null ? "Image Save Sucessfull" : "Image Save Failed", Toast.LENGTH_SHORT).show();
			}
		});

		// Each pattern button replaces mainlay's background drawable, dropping any color chosen
		// earlier; whatever was set last is what SaveBackground captures.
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
	 * Resolves the picked gallery URI to a file path through the MediaStore DATA column, decodes
	 * it with SandboxView.decodeFile, and adds a new SandboxView to the frame matching the request
	 * code. A cancelled pick, missing data, a null or empty cursor, a missing column or a failed
	 * decode all return quietly and leave the slot unchanged. A request code other than 1 to 3
	 * matches no branch.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
	    super.onActivityResult(requestCode, resultCode, data);
	   
	    if (resultCode == RESULT_OK) {
	        if (data != null) {
	            Uri selectedImage = data.getData();
	            String[] filePathColumn = { MediaStore.Images.Media.DATA };

	            Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
	            // A null cursor ends the method here, before moveToFirst could be called on it.
	            if (cursor == null) return;
	            // moveToFirst is false for an empty result, and that flag is checked before
	            // getString so no column is read off a row.
	            boolean hasRow = cursor.moveToFirst();

	            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	            selectedImagePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
	            // The cursor is closed before decoding, so it is released on every later return.
	            cursor.close();
	            
	            if (selectedImagePath == null) return;
	            Log.e("path", selectedImagePath);
	            // Decoded, sampled down to the screen's size.
	            Bitmap btimage = SandboxView.decodeFile(this, selectedImagePath);
	            if (btimage == null) return;
	            
	            
	            // The codes are distinct, so at most one branch runs. The placeholder and label
	            // are hidden so the SandboxView shows alone, and an invisible placeholder takes no
	            // clicks, so this slot can't be picked again through it.
	            if(requestCode == SELECT_PICTURE)
	            {
	            	 imgselect1.setVisibility(View.INVISIBLE);
	 	            txtbg.setVisibility(View.INVISIBLE);
	            	
	            	SandboxView sandboxview=new SandboxView(this, btimage);
	            	framlay1.addView(sandboxview);
	            }
	            if(requestCode == 2)
	            {
	            	imgselect2.setVisibility(View.INVISIBLE);
 	               	txtbg2.setVisibility(View.INVISIBLE);
            	
	            	SandboxView sandboxview=new SandboxView(this, btimage);
	            	framlay2.addView(sandboxview);
	            }
	            if(requestCode == 3)
	            {
	            	imgselect3.setVisibility(View.INVISIBLE);
 	                txtbg3.setVisibility(View.INVISIBLE);
            	
	            	SandboxView sandboxview=new SandboxView(this, btimage);
	            	framlay3.addView(sandboxview);
	            }
	        }
	    }
	}
	
	/**
	 * The dialog opens at white. A chosen color replaces mainlay's background, including any
	 * pattern drawable set before.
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

		// Enabling and building the drawing cache makes getDrawingCache return the current
		// rendering of mainlay and every slot inside it.
		mainlay.invalidate();
		mainlay.setDrawingCacheEnabled(true);
		mainlay.buildDrawingCache();

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Multiplying before the integer division keeps the height from being truncated early.
		// mainlay must already be laid out, since a zero width makes this division throw.
		int h = displaymetrics.widthPixels * mainlay.getHeight() / mainlay.getWidth();
		int w = displaymetrics.widthPixels;
		// The bitmap is made from the cache before the cache is turned off, because turning it off
		// discards the cache.
		Bitmap bm=Bitmap.createBitmap(mainlay.getDrawingCache());
		// Scaled to the screen's width, keeping the aspect ratio. For example, a 1080x1500 layout
		// on a 1080x1920 screen stays 1080x1500.
		Bitmap bitmap = Bitmap.createScaledBitmap(bm, w, h, true);
		mainlay.setDrawingCacheEnabled(false);

		OutputStream outStream = null;
		File folder = new File(folderPath.toString());

		// mkdir creates only the last level of the path, and its result isn't checked; if the
		// folder still doesn't exist, opening the stream below fails and null is returned.
		if (!folder.isDirectory()) {
			folder.mkdir();
		}

		File file = null;
		// INITIALIZE OUT STREAM
		String fileName = "Grid" + "_Photo_" + System.currentTimeMillis()+ ".png";

		// The name holds the current time in milliseconds, so two saves within one millisecond get
		// the same name and the second overwrites the first.
		try {
			file = new File(folder, fileName);
			outStream = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		// If the stream could not be opened, null has been returned above.
		boolean written = false;
		if (outStream != null) {
			// PNG is lossless, so the quality value of 100 doesn't change the output.
			written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
		}

		StringBuilder filepath = new StringBuilder();
		filepath.append(folderPath.toString()).append(File.separator).append(fileName);

		// The stream is flushed and closed before the written flag is tested, so it is closed even
		// when compress reported failure.
		try {
			if (outStream != null) {
				outStream.flush();
				outStream.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		if (!written) return null;
		String[] tempPath = { filepath.toString() };

		// The scan lets the gallery list the new file. The completion callback does nothing, and
		// the method returns without waiting for the scan to finish.
		MediaScannerConnection.scanFile(this, tempPath, null,
				new MediaScannerConnection.OnScanCompletedListener() {

					public void onScanCompleted(String path, Uri uri) {
					}
				});
		// Same path as file, built from folderPath plus the timestamped name.
		return filepath.toString();
	}
	
}
