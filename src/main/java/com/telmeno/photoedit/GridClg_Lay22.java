/*
 * Builds a four-cell photo collage on screen and writes it out as a PNG. Tapping a cell's
 * placeholder opens the system image picker, and the picked file is decoded and placed in that
 * cell's frame as a SandboxView. Request codes 1 to 4 link each picker result back to its cell.
 * The panel behind the cells can take one of ten drawable backgrounds or a colour from a
 * ColorPickerDialog. Save and share both call SaveBackground, which captures the panel, writes it
 * under an app-named folder on external storage and has the media scanner index it; share then
 * sends that file with ACTION_SEND.
 */
package com.telmeno.photoedit;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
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

import com.telmeno.photoedit.ColorPickerDialog.OnColorSelectedListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GridClg_Lay22 extends Activity {

	/**
	 * imgselect1 to imgselect4 are the placeholders of the four cells; each is hidden once its
	 * cell has received a photo.
	 */
	ImageView imgselect,imgselect1,imgselect2,imgselect3,imgselect4;
	/**
	 * Each frame receives a new SandboxView child every time a photo is picked for its cell.
	 */
	FrameLayout framlay1,framlay2,framlay3,framlay4;
	/**
	 * Panel that takes the background pattern or colour and is captured by SaveBackground, so
	 * everything drawn inside it ends up in the saved PNG.
	 */
	RelativeLayout mainlay;
	ImageView img_pat1,img_pat2,img_pat3,img_pat4,img_pat5,img_pat6,img_pat7,img_pat8,img_pat9,img_pat10;
	ImageView img_color,img_share,img_save;
	LinearLayout lin_bg;
	/**
	 * Request code for cell 1; cells 2 to 4 use the literals 2, 3 and 4, so all four values must
	 * stay distinct for onActivityResult to route results correctly.
	 */
	private static final int SELECT_PICTURE = 1;
	/**
	 * Overwritten by every picker result, and set to null when the media query yields no row or no
	 * path column.
	 */
	public static String selectedImagePath;
	/**
	 * Built once in onCreate; SaveBackground uses it both as the target folder and as the prefix
	 * of the path it returns.
	 */
	StringBuilder folderPath;
	String DefaultFolderName;
	private AdView mAdView; 
	TextView txtbg,txtbg2,txtbg3,txtbg4; 
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
		 // Window features must be requested before setContentView, otherwise the framework
		 // throws.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.gridclg22_activity);
	        folderPath=new StringBuilder();
	        // Gives the external storage root plus a separator plus the app name string.
	        folderPath.append(Environment.getExternalStorageDirectory().toString()).append(File.separator).append(getString(R.string.app_name));
	        mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();		
			// Load ads into Banner Ads		
			mAdView.loadAd(adRequest);
			framlay1=(FrameLayout)findViewById(R.id.framelay221);
			framlay2=(FrameLayout)findViewById(R.id.framelay222);
			framlay3=(FrameLayout)findViewById(R.id.framelay223);
			framlay4=(FrameLayout)findViewById(R.id.framelay224);
			imgselect1=(ImageView)findViewById(R.id.img1);
			imgselect2=(ImageView)findViewById(R.id.img2);
			imgselect3=(ImageView)findViewById(R.id.img3);
			imgselect4=(ImageView)findViewById(R.id.img4);
			mainlay=(RelativeLayout)findViewById(R.id.mainpanelsub22);
			lin_bg=(LinearLayout)findViewById(R.id.lin_bg);
			
			txtbg = (TextView) findViewById(R.id.tvw1);
			txtbg2 = (TextView) findViewById(R.id.tvw2);
			txtbg3 = (TextView) findViewById(R.id.tvw3);
			txtbg4 = (TextView) findViewById(R.id.tvw4);
			
			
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
			
			
			// The four placeholder listeners are identical apart from the request code.
			imgselect1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, SELECT_PICTURE);
					
				}
			});
			imgselect2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, 2);
				}
			});
			imgselect3.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, 3);
				}
			});
			imgselect4.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, 4);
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
					// Share goes through a full save, so every share also leaves a PNG in the
					// folder; a null path means a save step failed, and no chooser is shown.
					String path=SaveBackground();
					if (path == null) {
						Toast.makeText(GridClg_Lay22.this, "Image Save Failed", Toast.LENGTH_SHORT).show();
						return;
					}
		            File imageFileToShare = new File(path);
		            Intent shareIntent = new Intent(Intent.ACTION_SEND);
		            shareIntent.setType("image/png");
		            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFileToShare));
		          
		            startActivity(Intent.createChooser(shareIntent, "Share Image"));
				}
			});
			img_save.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String saved = SaveBackground();
					Toast.makeText(GridClg_Lay22.this, saved != null ? "Image Save Sucessfull" : "Image Save Failed", Toast.LENGTH_SHORT).show();
				}
			});
			// Each pattern click replaces the panel background, including any colour chosen
			// earlier.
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
	 @Override 
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
	   
	    
	    // Cancelled picks and results without an Intent are ignored; requestCode is only checked
	    // after decoding, so a code outside 1 to 4 decodes the image but shows nothing.
	    if(resultCode == RESULT_OK && data != null){
	         Uri selectedImageUri = data.getData();
	         // The DATA column maps the picked content URI to a file-system path, which the
	         // decoder needs.
	         String[] filePathColumn = {MediaStore.Images.Media.DATA}; 
	         Cursor cursor = getContentResolver().query(selectedImageUri,
	                         filePathColumn, null, null, null);
	         if (cursor == null) return;
	         boolean hasRow = cursor.moveToFirst();
	                                                            // getColumnIndex returns -1 when the provider has no
	                                                            // such column; together with an empty cursor, this
	                                                            // leads to a null path and an early return.
	                                                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	         selectedImagePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;

	         cursor.close();
	         if (selectedImagePath == null) return;
	         Log.e("path", selectedImagePath);
	         // If decoding fails, the cell keeps its placeholder and nothing is added.
	         Bitmap btimage = SandboxView.decodeFile(this, selectedImagePath);
	         if (btimage == null) return;
	         SandboxView sandboxview;
	         // Each branch hides the cell's placeholder and label so that only the photo shows
	         // inside that frame.
	         if(requestCode == SELECT_PICTURE){
	        	 imgselect1.setVisibility(View.INVISIBLE);
	        	 txtbg.setVisibility(View.INVISIBLE);
	        	 sandboxview = new SandboxView(GridClg_Lay22.this, btimage);
		         framlay1.addView(sandboxview);
	        	 
	         }
	         if(requestCode == 2){
	        		 imgselect2.setVisibility(View.INVISIBLE);
	        		 txtbg2.setVisibility(View.INVISIBLE);
	        		
	        	 sandboxview = new SandboxView(GridClg_Lay22.this, btimage);
		         framlay2.addView(sandboxview);
	         }
	         if(requestCode == 3){
	        	 imgselect3.setVisibility(View.INVISIBLE);
	        	 txtbg3.setVisibility(View.INVISIBLE);
	        	 sandboxview = new SandboxView(GridClg_Lay22.this, btimage);
		          framlay3.addView(sandboxview);
	         }
	         if(requestCode == 4){
	        	 imgselect4.setVisibility(View.INVISIBLE);
	        	 txtbg4.setVisibility(View.INVISIBLE);
	        	 sandboxview = new SandboxView(GridClg_Lay22.this, btimage);
		         framlay4.addView(sandboxview);
	         }
		     

	      }
	 }
	 private void showColorPickerDialog() {
			// White is only the colour the dialog starts with; the panel is not changed until a
			// colour is selected.
			int initialColor = Color.WHITE; // Any color that you want
			ColorPickerDialog colorPickerDialog = new ColorPickerDialog(GridClg_Lay22.this,initialColor,  new OnColorSelectedListener() {

				@Override
				public void onColorSelected(int color) {
					// A solid colour replaces any pattern drawable set earlier.
					mainlay
					.setBackgroundColor(color);
				}
			});
			colorPickerDialog.show();
			
			
		}
	 
	    /**
	     * Renders the panel to a PNG and returns its absolute path, or null if the file cannot be
	     * opened, written or closed. The panel must already be laid out, because its width is used
	     * as a divisor.
	     */
	    public String SaveBackground(){
			mainlay.invalidate();
			mainlay.setDrawingCacheEnabled(true);
			// Builds a bitmap of what the panel currently shows, including every SandboxView in
			// the frames.
			mainlay.buildDrawingCache();
			  
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Keeps the panel's aspect ratio at the display width, with integer truncation. For
			// example, a 1000x1400 panel on a 1080-wide display gives 1080 * 1400 / 1000 = 1512.
			int height = dm.widthPixels * mainlay.getHeight() / mainlay.getWidth();
			int width = dm.widthPixels;
			
			// The cache is copied because it is disabled a few lines below, and the copy must stay
			// usable for scaling.
			Bitmap cached=Bitmap.createBitmap(mainlay.getDrawingCache()); 
			// Scaled to the display's width, keeping the panel's aspect ratio. For example, a
			// 1080x1500 panel on a 1080x1920 display stays 1080x1500.
			Bitmap bitmap=Bitmap.createScaledBitmap(cached, width, height, true);
			mainlay.setDrawingCacheEnabled(false);
		 
			File folder = new File(folderPath.toString());
			// mkdir creates only the last folder level; the storage root above it already exists.
			if (!folder.isDirectory()) {
			folder.mkdir();
			}
			FileOutputStream out = null;
			// The millisecond timestamp keeps successive saves from overwriting each other.
			String fileName = "Grid" + "_Photo_" + System.currentTimeMillis() + ".png";
			try {
				out = new FileOutputStream(new File(folder, fileName));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			}
				// PNG is lossless, so the quality value 100 has no effect; the result is checked
				// only after the stream has been flushed and closed.
				boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			StringBuilder filePath = new StringBuilder();
				filePath.append(folderPath.toString()).append(File.separator).append(fileName);
				
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			if (!written) return null;
			 String[] paths=new String[1];
			 paths[0] = filePath.toString();
				// Asks the media scanner to index the new file so that it appears in gallery apps;
				// the callback is empty, and the path is returned without waiting for the scan.
				MediaScannerConnection.scanFile(GridClg_Lay22.this, paths, null,
		            		new OnScanCompletedListener() {
					public void onScanCompleted(String s, Uri uri) {
						
					}
				});
			return filePath.toString();
		}
}
