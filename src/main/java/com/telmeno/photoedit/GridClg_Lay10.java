/*
 * Shows a five-frame collage screen. Each placeholder opens the gallery with its own request code,
 * and onActivityResult uses that code to send the decoded photo into the matching frame as a
 * SandboxView. Pattern thumbnails and a color picker set the background of the main panel. Save
 * and share both go through SaveBackground, which renders the main panel to a PNG in a folder
 * named after the app on external storage and returns the path, or null when a step fails.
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

public class GridClg_Lay10 extends Activity {
	/**
	 * The numbered placeholders, hint texts and frames match by index: for example, imgselect3,
	 * txtbg3 and framlay3 make up the third slot, and the unnumbered txtbg belongs to the first.
	 */
	ImageView img_color,imgselect, imgselect1,imgselect2,imgselect3,imgselect4,
	imgselect5,img_share,img_save,img_pat1,img_pat2,img_pat3,img_pat4,img_pat5,
	img_pat6,img_pat7,img_pat8,img_pat9,img_pat10 ;
	TextView txtbg,txtbg2,txtbg3,txtbg4,txtbg5;
	FrameLayout framlay1,framlay2,framlay3,framlay4,framlay5;
	RelativeLayout mainlay;
	LinearLayout lin_bg;
	private static final int SELECT_PICTURE = 1;
	/**
	 * Holds the path of the latest picked image from the media store's DATA column; it is static,
	 * so all instances of this activity share it and each pick overwrites it.
	 */
	public static String selectedImagePath;
	//admob initialization
		private AdView mAdView;
	String DefaultFolderName;
	/**
	 * Built in onCreate from the external storage root, a separator and the app name.
	 * SaveBackground uses it to create the output folder and to build the path it returns, so it
	 * must not be called before onCreate.
	 */
	StringBuilder folderPath;
	 
	protected void onCreate(Bundle savedInstanceState) {
		 // Has to run before setContentView; window features cannot be requested once content has
		 // been added.
		 this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridclg10_activity);
		
		folderPath = new StringBuilder();

		folderPath.append(Environment.getExternalStorageDirectory().toString())
		.append(File.separator)
		.append(getString(R.string.app_name));
		
		//admob ad
				mAdView = (AdView) findViewById(R.id.adView);
				// Loads a banner ad with a default request into the adView from the layout.
				mAdView.loadAd(new AdRequest.Builder().build());
				
		
		framlay1 = (FrameLayout) findViewById(R.id.framelay101);
		framlay2 = (FrameLayout) findViewById(R.id.framelay102);
		framlay3 = (FrameLayout) findViewById(R.id.framelay103);
		framlay4 = (FrameLayout) findViewById(R.id.framelay104);
		framlay5 = (FrameLayout) findViewById(R.id.framelay105);
		imgselect1  = (ImageView) findViewById(R.id.img1);
		imgselect2  = (ImageView) findViewById(R.id.img2);
		imgselect3  = (ImageView) findViewById(R.id.img3);
		imgselect4  = (ImageView) findViewById(R.id.img4);
		imgselect5  = (ImageView) findViewById(R.id.img5);
		mainlay = (RelativeLayout) findViewById(R.id.mainpanelsub10);
		lin_bg = (LinearLayout) findViewById(R.id.lin_bg);
		txtbg = (TextView) findViewById(R.id.tvw1);
		txtbg2 = (TextView) findViewById(R.id.tvw2);
		txtbg3 = (TextView) findViewById(R.id.tvw3);
		txtbg4 = (TextView) findViewById(R.id.tvw4);
		txtbg5 = (TextView) findViewById(R.id.tvw5);
		
		img_pat1 =(ImageView) findViewById(R.id.pattern_01);
		img_pat2 =(ImageView) findViewById(R.id.pattern_02);
		img_pat3 =(ImageView) findViewById(R.id.pattern_03);
		img_pat4 =(ImageView) findViewById(R.id.pattern_04);
		img_pat5 =(ImageView) findViewById(R.id.pattern_05);
		img_pat6 =(ImageView) findViewById(R.id.pattern_06);
		img_pat7 =(ImageView) findViewById(R.id.pattern_07);
		img_pat8 =(ImageView) findViewById(R.id.pattern_08);
		img_pat9 =(ImageView) findViewById(R.id.pattern_09);
		img_pat10 =(ImageView) findViewById(R.id.pattern_10);
		img_color = (ImageView) findViewById(R.id.ColorBtn);
		img_share = (ImageView) findViewById(R.id.shareBtn);
		img_save = (ImageView) findViewById(R.id.saveBtn);
		
		
		
		// each frame picks its image with its own request code (1 to 5)
		imgselect1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// SELECT_PICTURE is 1, so the first slot uses the constant and the others use the
				// literals 2 to 5; onActivityResult must use the same numbers to route each
				// result.
				startActivityForResult(intent, SELECT_PICTURE);
			
			}
		});
		
		imgselect2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 2);
			
			}
		});
		
		imgselect3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 3);
			
			}
		});
		
		imgselect4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 4);
			
			}
		});
		
		imgselect5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 5);
			
			}
		});
		
		
		
		 img_color.setOnClickListener(new View.OnClickListener() {
	        	
	            @Override
	            public void onClick(View v) {
	                showColorPickerDialog();
	            }
	        });
		 
		 //for share
		 img_share.setOnClickListener(new View.OnClickListener() {
	        	
	            @Override
	            public void onClick(View v) {
	            	// A null return means the save failed, so the toast is shown and no share
	            	// intent is built.
	            	String FileName=SaveBackground();
	            	if (FileName == null) {
	            		Toast.makeText(GridClg_Lay10.this, "Image Save Failed", Toast.LENGTH_SHORT).show();
	            		return;
	            	}
	            	File imageFileToShare = new File(FileName);
		        	Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/png");
				    // The PNG is sent as a file URI in EXTRA_STREAM, and the chooser lets the user
				    // pick the receiving app.
				    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFileToShare)); 
					startActivity(Intent.createChooser(shareIntent, "Share Image"));
	            }
	        });
		 
		 //for save the background
		 img_save.setOnClickListener(new View.OnClickListener() {
	        	
	            @Override
	            public void onClick(View v) {
	                // Uses the same save as sharing and reports success only when a path is
	                // returned.
	                String saved = SaveBackground();
	                Toast.makeText(GridClg_Lay10.this, saved != null ? "Image Save Sucessfull" : "Image Save Failed",Toast.LENGTH_SHORT).show();
	            }
	        });
		 img_pat1.setOnClickListener(new View.OnClickListener() {
	        	
	            @Override
	            public void onClick(View v) {
	            	// Each thumbnail sets one drawable (bg1 to bg10) as the panel background,
	            	// replacing any picker color; whichever choice is made last is the one shown.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked at this point, so any successful pick with an intent is
		// resolved and decoded. The code decides only which frame, if any, receives the bitmap
		// below, and a code outside 1 to 5 adds nothing.
		if ( resultCode == Activity.RESULT_OK
				&& data != null) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// Turns the content URI into a file path by querying the media store's DATA column.
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			if (cursor == null) return;
			boolean hasRow = cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			// An empty cursor or a missing column gives null, and the method returns before
			// anything is shown.
			selectedImagePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
			// The cursor is closed before decoding, so it is released even when decoding fails.
			cursor.close();
			
			if (selectedImagePath == null) return;
			Log.e("path", selectedImagePath);
			Bitmap btimage = SandboxView.decodeFile(this, selectedImagePath);
			// A null bitmap returns early, so the slot keeps its placeholder and hint visible and
			// can be picked again.
			if (btimage == null) return;
			// In each branch, the slot's placeholder and hint are hidden and a new SandboxView is
			// added to its frame; a hidden placeholder no longer takes taps, so each slot normally
			// gets one photo.
			if(requestCode == SELECT_PICTURE){
			imgselect1.setVisibility(View.INVISIBLE);
			txtbg.setVisibility(View.INVISIBLE);
			
			SandboxView sandboxview = new SandboxView(this, btimage);
			framlay1.addView(sandboxview);
			}
			if(requestCode==2){
				imgselect2.setVisibility(View.INVISIBLE);
				txtbg2.setVisibility(View.INVISIBLE);
				
				SandboxView sandboxview = new SandboxView(this, btimage);
				framlay2.addView(sandboxview);
				}
			if(requestCode==3){
				imgselect3.setVisibility(View.INVISIBLE);
				txtbg3.setVisibility(View.INVISIBLE);
				
				SandboxView sandboxview = new SandboxView(this, btimage);
				framlay3.addView(sandboxview);
				}
			if(requestCode==4){
				imgselect4.setVisibility(View.INVISIBLE);
				txtbg4.setVisibility(View.INVISIBLE);
				
				SandboxView sandboxview = new SandboxView(this, btimage);
				framlay4.addView(sandboxview);
				}
			if(requestCode==5){
				imgselect5.setVisibility(View.INVISIBLE);
				txtbg5.setVisibility(View.INVISIBLE);
				
				SandboxView sandboxview = new SandboxView(this, btimage);
				framlay5.addView(sandboxview);
				}
		}
	}
	
	 //for color picker dialog
	   private void showColorPickerDialog() {
		   // The picker always opens at white; the selected color replaces the panel background
		   // through the listener.
		   int initColor = Color.WHITE; // Initial color
		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
            this, initColor,new ColorPickerDialog.OnColorSelectedListener() {
            	
               @Override
               public void onColorSelected(int color) {
            		mainlay.setBackgroundColor(color);
               }
            });
		colorPickerDialog.show();
	        	 
	    }
	   
	   //Save BackGround
	   public String SaveBackground(){
		   // Draws the main panel through its drawing cache, which has to be enabled and built
		   // before getDrawingCache can return a bitmap.
		   mainlay.invalidate();
		   mainlay.setDrawingCacheEnabled(true);
		   mainlay.buildDrawingCache();
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			// Scales the capture to the screen width while keeping the panel's aspect ratio. For
			// example, a 720-pixel screen and a 600 x 900 panel give 720 * 900 / 600 = 1080 rows.
			// A panel that has not been laid out has zero width, and this integer division would
			// then throw ArithmeticException.
			int dpHeight = displaymetrics.widthPixels * mainlay.getHeight() / mainlay.getWidth();
			int dpWidth = displaymetrics.widthPixels;
			Bitmap bitmap = Bitmap.createScaledBitmap(Bitmap.createBitmap(mainlay.getDrawingCache()), dpWidth, dpHeight, true);
			// The scaled copy must exist before this call, because disabling the cache releases
			// its bitmap.
			mainlay.setDrawingCacheEnabled(false);
			
			 StringBuilder filePathBuilder = new StringBuilder();
			File folder = new File(folderPath.toString());

			if (!folder.isDirectory()) {
				// mkdir makes only the last folder level and its result is not checked; if the
				// folder is still missing, the stream below cannot be opened and null is returned.
				folder.mkdir();
			}
			// A millisecond timestamp in the name gives each save a new file rather than
			// overwriting the previous one.
			String photoFile = "Grid" + "_Photo_" +System.currentTimeMillis()+".png";
			FileOutputStream fOut = null;
			
				try {
					fOut = new FileOutputStream(new File(folder,photoFile));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return null;
				}
			
			
			// PNG is lossless, so the quality value of 100 has no effect; the result is kept and
			// tested only after close, so the stream is closed whether or not the write worked.
			boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100,fOut);
			 filePathBuilder.append(folderPath.toString() +File.separator + photoFile);
			
			
			try {                 
				fOut.flush(); 
				fOut.close(); 
			}catch (IOException e) {		
				e.printStackTrace();
				// A flush or close failure is also reported as a failed save.
				return null;
			}
			if (!written) return null;
			
			
			String path[] = new String[]{filePathBuilder.toString() };
			// Registers the new file with the media scanner so galleries can list it; the scan is
			// asynchronous and its completion callback is empty.
			MediaScannerConnection.scanFile(GridClg_Lay10.this, path, null, new MediaScannerConnection.OnScanCompletedListener() {
				//mediascanner 
				public void onScanCompleted(String path, Uri uri) {
								
				}
			});
			// Returns the same path that was scanned, made of the folder path, a separator and the
			// timestamped file name.
			return filePathBuilder.toString();
			
		
	   }
	
}
