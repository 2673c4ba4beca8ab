/*
 * Builds a collage screen with three photo slots on a shared background panel, then renders that
 * panel to a PNG for saving or sharing. Tapping a slot's placeholder opens the system image picker
 * with that slot's request code. onActivityResult reads the file path of the picked image, decodes
 * it and adds a SandboxView holding it to the matching frame. The pattern buttons and the color
 * picker both replace the panel's background, so whichever was chosen last is what gets drawn.
 * SaveBackground snapshots the panel through its drawing cache, scales it, writes it under the
 * app's folder and returns the path, which the share button then hands to a chooser.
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
import android.view.Display;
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

public class GridClg_Lay5 extends Activity {
	
	  /**
	   * Request code for the first slot; the second and third slots pass the literals 2 and 3, and
	   * onActivityResult tells the slots apart only by these three values.
	   */
	  private static final int SELECT_PICTURE = 1;

	    /**
	     * Static, so one value is shared by every instance of this activity; each picker result
	     * overwrites it, and it is set to null when the picked row gives no file path.
	     */
	    public static String selectedImagePath;

	    FrameLayout framlay1,framlay2,framlay3;
	    ImageView imgselect,imgselect1,imgselect2,imgselect3;
	    TextView txtbg,txtbg2,txtbg3;
	    
	    
	    LinearLayout lin_bg;
	    ImageView img_pat1,img_pat2,img_pat3,img_pat4,img_pat5,img_pat6,img_pat7,img_pat8, img_pat9,img_pat10;
	    ImageView img_save,img_share,img_color;
	    
	    
	    RelativeLayout mainlay;
	    String DefaultFolderName;
	    /**
	     * Folder where snapshots are written, built once in onCreate as the external storage root,
	     * a separator and the app name; SaveBackground uses it both to open the folder and to
	     * build the returned path.
	     */
	    StringBuilder folderPath;
		
		private AdView mAdView;
		
	   @Override
	   protected void onCreate(Bundle savedInstanceState) {

	    	// Must come before setContentView, as window features cannot be changed once content
	    	// has been set.
	    	requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	super.onCreate(savedInstanceState);
	        setContentView(R.layout.gridclg5_activity);
	        
	        
	        folderPath = new StringBuilder();
	        folderPath.append(Environment.getExternalStorageDirectory()
					.toString()).append(File.separator)
					.append(getString(R.string.app_name));
	        
	        
	        // The banner ad request is built with default settings and loaded as soon as the
	        // layout is set.
	        mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
	    		
	    		// Each frame is the container a picked image is added to; framelay51 to framelay53
	    		// pair by position with the placeholders img1 to img3 and the labels tvw1 to tvw3.
	    		framlay1=(FrameLayout)findViewById(R.id.framelay51);
	    		framlay2=(FrameLayout)findViewById(R.id.framelay52);
	    		framlay3=(FrameLayout)findViewById(R.id.framelay53);
	    		
	    		imgselect1=(ImageView)findViewById(R.id.img1);
	    		
	    		imgselect2=(ImageView)findViewById(R.id.img2);
	    		
	    		imgselect3=(ImageView)findViewById(R.id.img3);

	    		
	    		// The panel whose background the pattern and color buttons change, and whose
	    		// drawing is captured on save and share.
	    		mainlay=(RelativeLayout)findViewById(R.id.mainpanelsub5);
	    		
	    		lin_bg=(LinearLayout)findViewById(R.id.lin_bg);
	    		
	    		txtbg=(TextView)findViewById(R.id.tvw1);
	    		txtbg2=(TextView)findViewById(R.id.tvw2);
	    		txtbg3=(TextView)findViewById(R.id.tvw3);
	    		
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
	    		
	        
	      
	    		imgselect1.setOnClickListener(new View.OnClickListener() {

	    			public void onClick(View v) {
	    				// ACTION_PICK on the external images collection returns a content URI for
	    				// the chosen image, which onActivityResult resolves to a file path.
	    				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    				startActivityForResult(photoPickerIntent, SELECT_PICTURE);
	    			}
	    		});
	    		imgselect2.setOnClickListener(new View.OnClickListener() {

	    			public void onClick(View v) {
	    				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    				startActivityForResult(photoPickerIntent, 2);
	    			}
	    		});
	    		imgselect3.setOnClickListener(new View.OnClickListener() {

	    			public void onClick(View v) {
	    				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    				startActivityForResult(photoPickerIntent, 3);
	    			}
	    		});
	    		
	    		img_color.setOnClickListener(new View.OnClickListener() {
	    			public void onClick(View v) {
	    				showColorPickerDialog();
	    			}
	    		});
	    		
	    		
	    		img_share.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// A share first writes a fresh file, so each share adds another PNG to the
						// folder.
						String path=SaveBackground();
						if (path == null) {
							Toast.makeText(GridClg_Lay5.this, "Image Save Failed", Toast.LENGTH_SHORT).show();
							return;
						}
						
						File imageFileToShare = new File(path);
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/png");
						Uri uri = Uri.fromFile(imageFileToShare);
						shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
						startActivity(Intent.createChooser(shareIntent, "Share Image"));
					}
				});
				
				// SaveBackground returns null where the file could not be written.
				img_save.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						String saved = SaveBackground();
						
						Toast.makeText(GridClg_Lay5.this, saved != null ? "Image Save Sucessfull" : "Image Save Failed", Toast.LENGTH_SHORT).show();
					}
				});
	    		
	    		img_pat1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Setting a drawable replaces any color set through the color picker, and
						// the reverse holds too, since both set the same background.
						mainlay.setBackgroundResource(R.drawable.bg1);
					}
				});
				
	    		
	    		img_pat2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mainlay.setBackgroundResource(R.drawable.bg2);
					}
				});
	    		
	    		img_pat3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mainlay.setBackgroundResource(R.drawable.bg3);
					}
				});
	    		
	    		img_pat4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mainlay.setBackgroundResource(R.drawable.bg4);
					}
				});
	    		
	    		img_pat5.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mainlay.setBackgroundResource(R.drawable.bg5);
					}
				});
	    		
	    		img_pat6.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mainlay.setBackgroundResource(R.drawable.bg6);
					}
				});
	    		
	    		img_pat7.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mainlay.setBackgroundResource(R.drawable.bg7);
					}
				});
	    		
	    		img_pat8.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mainlay.setBackgroundResource(R.drawable.bg8);
					}
				});
	    		
	    		img_pat9.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mainlay.setBackgroundResource(R.drawable.bg9);
					}
				});
	    		
	    		img_pat10.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mainlay.setBackgroundResource(R.drawable.bg10);
					}
				});
	        
	      
	   }

	 

	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // A cancelled picker returns a result other than RESULT_OK and changes nothing.
	        if (resultCode == RESULT_OK) {
	            if (data != null) {
	                Uri selectedImageUri = data.getData();
	                String[] projection = { MediaStore.Images.Media.DATA };
	                // Asks the media provider only for the DATA column, the file path behind the
	                // content URI.
	                Cursor cursor = getContentResolver().query(selectedImageUri,projection, null, null, null);
	                if (cursor == null) return;
	                // An empty cursor or a missing column yields a null path; the cursor is still
	                // closed before the null check returns.
	                boolean hasRow = cursor.moveToFirst();
	                int columnIndex = cursor.getColumnIndex(projection[0]);
	                selectedImagePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
	              
	                cursor.close();        

	                if (selectedImagePath == null) return;
	                Log.e("path", selectedImagePath);
	                // The file is decoded, sampled down to the screen's size.
	                Bitmap btimage = SandboxView.decodeFile(this, selectedImagePath);
	                if (btimage == null) return;
	                
	                // The request code chosen in onCreate selects the slot: 1 goes to the first
	                // frame, 2 to the second, 3 to the third. Hiding the placeholder and its label
	                // leaves the new SandboxView as the visible content of that frame.
	                if(requestCode == SELECT_PICTURE)
		            {
	                	imgselect1.setVisibility(View.INVISIBLE);
	                	txtbg.setVisibility(View.INVISIBLE);
	                	
	                	SandboxView sandboxView = new SandboxView(GridClg_Lay5.this, btimage);
		                framlay1.addView(sandboxView);
		                
		            }
	            if(requestCode == 2)
	            {
	            	imgselect2.setVisibility(View.INVISIBLE);
	            	txtbg2.setVisibility(View.INVISIBLE);
	            	
	            	SandboxView sandboxView = new SandboxView(GridClg_Lay5.this, btimage);
	            	framlay2.addView(sandboxView);

	            }
	            if(requestCode == 3)
	            {
	            	imgselect3.setVisibility(View.INVISIBLE);
	            	txtbg3.setVisibility(View.INVISIBLE);
	            	
	            	SandboxView sandboxView = new SandboxView(GridClg_Lay5.this, btimage);
	            	framlay3.addView(sandboxView);

	            }
	                                
	            }
	        }
	    }	  

	    private void showColorPickerDialog() {
			// The dialog starts at opaque white.
			int initialColor = Color.WHITE;
			
			// The listener receives the chosen color and paints it over the whole panel, replacing
			// any pattern drawable.
			ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, initialColor, new ColorPickerDialog.OnColorSelectedListener() {
				public void onColorSelected(int color) {
					mainlay.setBackgroundColor(color);
				}
			});
			colorPickerDialog.show();
		}
		
		public String SaveBackground() {
			
			
			// invalidate marks the panel for redraw; with the cache then enabled,
			// buildDrawingCache renders its current state, background and slot images included,
			// into a bitmap.
			mainlay.invalidate();
			mainlay.setDrawingCacheEnabled(true);
			mainlay.buildDrawingCache();
	
			Display display = getWindowManager().getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			// The output height keeps the panel's aspect ratio at the display's width, and integer
			// division rounds down: a 720x1000 panel on a 1080-pixel-wide display gives 1080 *
			// 1000 / 720 = 1500, while a 720x999 panel gives 1498.
			int height = metrics.widthPixels * mainlay.getHeight() / mainlay.getWidth();
			int width = metrics.widthPixels;
	
	
			// The cache is copied before it is turned off below, because turning it off releases
			// the cached bitmap.
			Bitmap bitmap = Bitmap.createBitmap(mainlay.getDrawingCache());
			// The copy is scaled to the display's width, keeping the aspect ratio. For example, a
			// 1080x1500 panel on a 1080x1920 display stays 1080x1500.
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width,height, true);
			
			
			
			
			mainlay.setDrawingCacheEnabled(false);
	
			
			// mkdir creates only this last, app-named folder under the external storage root.
			File dir = new File(folderPath.toString());
	
			if (!dir.isDirectory()) {
	
				dir.mkdir();
	
			}
	
			FileOutputStream ostream = null;
	
			// The current time in milliseconds keeps names distinct for saves made at different
			// moments.
			String fileName = "Grid" + "_Photo_" + System.currentTimeMillis() + ".png";
	
			try {
	
				ostream = new FileOutputStream(new File(dir, fileName));
	
			} catch (FileNotFoundException e) {
	
				e.printStackTrace();
				return null;
	
			}
	
			// PNG is lossless, so the quality of 100 has no effect; the boolean records whether
			// encoding succeeded and is checked only after the stream is flushed and closed.
			boolean written = scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
	
			StringBuilder builder = new StringBuilder();
	
			// Built from the same folder string and file name as the file opened above, so the
			// returned path names the written file.
			builder.append(folderPath.toString()).append(File.separator)
					.append(fileName);
	
			try {
	
				ostream.flush();
	
				ostream.close();
	
			} catch (IOException e) {
	
				e.printStackTrace();
				return null;
	
			}
			// A false result from compress becomes null, which both buttons report as a failed
			// save.
			if (!written) return null;
	
			String[] paths = { builder.toString() };
	
			// Make the saved image visible to the gallery
			MediaScannerConnection.scanFile(GridClg_Lay5.this, paths, null,
					new MediaScannerConnection.OnScanCompletedListener() {
	
						public void onScanCompleted(String path, Uri uri) {
	
						}
	
					});

			// The path is returned without waiting for the media scan, whose empty callback
			// ignores its outcome.
			return builder.toString();

		}
	    
}
