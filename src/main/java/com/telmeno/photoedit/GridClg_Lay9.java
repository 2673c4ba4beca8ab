/*
 * Builds a four-frame photo collage on one panel and saves or shares it as a PNG. Each frame's
 * pick button opens the gallery with its own request code, 1 to 4, and onActivityResult turns the
 * returned URI into a file path, decodes it and adds a SandboxView to the matching frame while
 * hiding that frame's button and label. Ten pattern buttons and the color picker change the
 * background of mainlay, the panel that holds the frames. Save and share both call SaveBackground,
 * which renders mainlay, writes the file and returns its path or null.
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

public class GridClg_Lay9 extends Activity 
{
	/**
	 * Ten pattern thumbnails plus the color, share and save buttons; all are bound in onCreate
	 * before any listener is set.
	 */
	ImageView img_pat1, img_pat2,img_pat3, img_pat4, img_pat5,img_pat6,img_pat7,img_pat8, img_pat9,img_pat10,img_color,img_save,img_share;
	/**
	 * Frames 1 to 4 receive the SandboxView created for request codes 1 to 4 respectively.
	 */
	FrameLayout framlay1,framlay2,framlay3,framlay4;
	String DefaultFolderName;
	/**
	 * Tap targets that start the gallery pick for each frame; each is hidden once its frame gets
	 * an image.
	 */
	ImageView imgselect1,imgselect2,imgselect3,imgselect4;
	TextView txtbg,txtbg2,txtbg3,txtbg4;
	/**
	 * Patterns and the color picker set this panel's background, and SaveBackground captures it,
	 * so what it shows is what gets saved.
	 */
	RelativeLayout mainlay;
	LinearLayout lin_bg;
	/**
	 * Static, so it is shared by every instance of this class; it holds the path of the last
	 * picked image, or null when the last lookup found none.
	 */
	public static String selectedImagePath;
	/**
	 * Request code for frame 1; frames 2 to 4 use the literals 2, 3 and 4, so the four codes must
	 * stay distinct.
	 */
	private static final int SELECT_PICTURE = 1;
    private AdView mAdView;
    /**
     * Save folder path: external storage root, separator, app name. SaveBackground uses it both to
     * create the file and to build the path it returns.
     */
    StringBuilder saveDirBuilder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// FEATURE_NO_TITLE takes effect only when requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridclg9_activity);
		
		saveDirBuilder = new StringBuilder();
		saveDirBuilder.append(Environment.getExternalStorageDirectory()
				.toString()).append(File.separator)
				.append(getString(R.string.app_name));
		
		mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);

	      
	      framlay1 = (FrameLayout)findViewById(R.id.framelay91);
	      framlay2 = (FrameLayout)findViewById(R.id.framelay92);
	      framlay3= (FrameLayout)findViewById(R.id.framelay93);
	      framlay4 = (FrameLayout)findViewById(R.id.framelay94);
	      imgselect1 = (ImageView)findViewById(R.id.img1);
	      imgselect2 = (ImageView)findViewById(R.id.img2);
	      imgselect3 = (ImageView)findViewById(R.id.img3);
	      imgselect4 = (ImageView)findViewById(R.id.img4);
	      mainlay = (RelativeLayout)findViewById(R.id.mainpanelsub9);
	      lin_bg = (LinearLayout)findViewById(R.id.lin_bg);
	      
	      txtbg = (TextView)findViewById(R.id.tvw1);
	      txtbg2 = (TextView)findViewById(R.id.tvw2);
	      txtbg3 = (TextView)findViewById(R.id.tvw3);
	      txtbg4 = (TextView)findViewById(R.id.tvw4);
	      
	      img_pat1 = (ImageView)findViewById(R.id.pattern_01);
		  img_pat2 = (ImageView)findViewById(R.id.pattern_02);
		  img_pat3= (ImageView)findViewById(R.id.pattern_03);
		  img_pat4 = (ImageView)findViewById(R.id.pattern_04);
		  img_pat5 = (ImageView)findViewById(R.id.pattern_05);
		  img_pat6= (ImageView)findViewById(R.id.pattern_06);
		  img_pat7= (ImageView)findViewById(R.id.pattern_07);
		  img_pat8 = (ImageView)findViewById(R.id.pattern_08);
		  img_pat9 = (ImageView)findViewById(R.id.pattern_09);
		  img_pat10= (ImageView)findViewById(R.id.pattern_10);
		  img_color= (ImageView)findViewById(R.id.ColorBtn);
		  img_share= (ImageView)findViewById(R.id.shareBtn);
		  img_save= (ImageView)findViewById(R.id.saveBtn);
		  
		  // The four pick listeners differ only in request code, which carries the frame choice
		  // through the gallery round trip to onActivityResult.
		  imgselect1.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					// ACTION_PICK on the external images URI returns the chosen image's content
					// URI as the result Intent's data.
					Intent i = new Intent(
							Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

					startActivityForResult(i, SELECT_PICTURE);
				}
			});
		  imgselect2.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					Intent i = new Intent(
							Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

					startActivityForResult(i, 2);
				}
			});
		  
		 imgselect3.setOnClickListener(new View.OnClickListener() 
			 {
				
					public void onClick(View v) 
					{
						Intent i = new Intent(
								Intent.ACTION_PICK,
								android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

						startActivityForResult(i, 3);
					}
				});
		  
		 imgselect4.setOnClickListener(new View.OnClickListener() 
			 {
			 public void onClick(View v) 
						{
							Intent i = new Intent(
									Intent.ACTION_PICK,
									android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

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
					// Each share writes a fresh file first, so sharing also leaves a saved copy in
					// the folder; a null path stops before any Intent is built.
					String bgFilePath = SaveBackground();
					if (bgFilePath == null) {
						Toast.makeText(GridClg_Lay9.this, "Image Save Failed", Toast.LENGTH_SHORT).show();
						return;
					}
					
					File imageFileToShare = new File(bgFilePath);

					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("image/png");
					Uri uri = Uri.fromFile(imageFileToShare);
					// The stream extra carries a file URI for the PNG just written, and the
					// chooser lets the user pick the receiving app each time.
					share.putExtra(Intent.EXTRA_STREAM, uri);
					startActivity(Intent.createChooser(share, "Share Image"));
					
				}
			});
		 
		 img_save.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// The toast is shown after SaveBackground returns. The method gives back the
					// path, or null where the file could not be written.
					String saved = SaveBackground();
					
					Toast.makeText(GridClg_Lay9.this, saved != null ? "Image Save Sucessfull" : "Image Save Failed", Toast.LENGTH_SHORT).show();
				}
			});
		 
		  // Each pattern button sets one drawable, bg1 to bg10 in order, as mainlay's background;
		  // this replaces any picked color, and a later color replaces the pattern, since both set
		  // the same background.
		  img_pat1.setOnClickListener(new OnClickListener()
		  {
			 
			@Override
			public void onClick(final View v) 
			{
				
					mainlay.setBackgroundResource(R.drawable.bg1);
				
			}
		});
		  
		  img_pat2.setOnClickListener(new OnClickListener()
		  {
			 
		   		@Override
		   		public void onClick(final View v) 
		   		{
		   
		   		mainlay.setBackgroundResource(R.drawable.bg2);
		   	
		   		}
		   	});
		   	
		   	
		   	img_pat3.setOnClickListener(new OnClickListener()
		   	{
		   		@Override
		   		public void onClick(final View v) 
		   		{
		   			mainlay.setBackgroundResource(R.drawable.bg3);
		   	
		   		}
		   	});
		   	
		   	img_pat4.setOnClickListener(new OnClickListener()
		   	{
		   		@Override
		   		public void onClick(final View v) {
		   				
		   			mainlay.setBackgroundResource(R.drawable.bg4);
		   			
		   				
		   		}
		   	});
		   	
		   	
		   	img_pat5.setOnClickListener(new OnClickListener()
		   	{
		   		@Override
		   		public void onClick(final View v) {
		   			
		   			mainlay.setBackgroundResource(R.drawable.bg5);
		   			
		   		}
		   	});
		   	
		   	
		   	img_pat6.setOnClickListener(new OnClickListener()
		   	{
		   		@Override
		   		public void onClick(final View v) {
		   			
		   			mainlay.setBackgroundResource(R.drawable.bg6);
		   			
		   		}
		   	});
		   	
		   	img_pat7.setOnClickListener(new OnClickListener()
		   {
		   		@Override
		   		public void onClick(final View v) {
		   			
		   			mainlay.setBackgroundResource(R.drawable.bg7);
		   			
		   				
		   		}
		   	});
		   	
		   	img_pat8.setOnClickListener(new OnClickListener()
		   {
		   		@Override
		   		public void onClick(final View v) {
		   			
		   			mainlay.setBackgroundResource(R.drawable.bg8);
		   		
		   				
		   		}
		   	});
		   	
		   	img_pat9.setOnClickListener(new OnClickListener()
		   {
		   		@Override
		   		public void onClick(final View v) {
		   			
		   			mainlay.setBackgroundResource(R.drawable.bg9);
		   			
		   				
		   		}
		   	});
		   	
		   	img_pat10.setOnClickListener(new OnClickListener()
		   {
		   		@Override
		   		public void onClick(final View v) {
		   			
		   			mainlay.setBackgroundResource(R.drawable.bg10);
		   			
		   				
		   		}
		   	});
		   	
		   }
		     /**
		      * Anything other than RESULT_OK, a null Intent or cursor, an empty cursor, a missing
		      * DATA column or an undecodable file ends the method with no frame changed.
		      */
		     protected void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				if (resultCode == RESULT_OK) {
					if (null != data) {
						Uri selectedImage = data.getData();
						// The DATA column holds the file path, which decodeFile takes in place of
						// the content URI.
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						Cursor cursor = getContentResolver().query(selectedImage,
								filePathColumn, null, null, null);
						if (cursor == null) return;
						boolean hasRow = cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						// Both checks guard getString: an empty cursor has no row, and
						// getColumnIndex returns -1 for a column it lacks.
						selectedImagePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
						// Closed before any later return, so each path past the null check
						// releases it.
						cursor.close();

						if (selectedImagePath == null) return;
						Log.e("path", selectedImagePath);

						// Decoded from the path, sampled down to the screen's size. The same bitmap goes
						// to whichever frame matched.
						Bitmap btimage = SandboxView.decodeFile(this, selectedImagePath);
						if (btimage == null) return;

						// The request code picks the frame: code 3, for example, hides imgselect3
						// and txtbg3 and adds the view to framlay3. A code outside 1 to 4 matches
						// no branch and the bitmap is dropped.
						if (requestCode == SELECT_PICTURE) {
							imgselect1.setVisibility(View.INVISIBLE);
							txtbg.setVisibility(View.INVISIBLE);

							SandboxView sandboxview = new SandboxView(this, btimage);
							framlay1.addView(sandboxview);
						}
						if (requestCode == 2) {
							imgselect2.setVisibility(View.INVISIBLE);
							txtbg2.setVisibility(View.INVISIBLE);
							SandboxView sandboxview = new SandboxView(this,btimage);
							framlay2.addView(sandboxview);
						}
						
						if (requestCode == 3) {
							imgselect3.setVisibility(View.INVISIBLE);
							txtbg3.setVisibility(View.INVISIBLE);
							SandboxView sandboxview = new SandboxView(this,btimage);
							framlay3.addView(sandboxview);
						}
						if (requestCode == 4) {
							imgselect4.setVisibility(View.INVISIBLE);
							txtbg4.setVisibility(View.INVISIBLE);
							SandboxView sandboxview = new SandboxView(this,btimage);
							framlay4.addView(sandboxview);
						}
					}
				}
					}
		  
		  private void showColorPickerDialog() {
				// The picker starts at opaque white.
				int initialColor = Color.WHITE;
				ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this,
						initialColor, new ColorPickerDialog.OnColorSelectedListener() {

							@Override
							public void onColorSelected(int color) {

								mainlay.setBackgroundColor(color);
							}
						});
				colorPickerDialog.show();

			}
		  
		  /**
		   * Returns the full path of the written PNG, or null when the stream cannot be opened,
		   * flushing or closing fails, or compression reports failure; the media scan is requested
		   * only on success.
		   */
		  public String SaveBackground() {

				mainlay.invalidate();
				mainlay.setDrawingCacheEnabled(true);
				mainlay.buildDrawingCache();
				Bitmap cached = Bitmap
						.createBitmap(mainlay.getDrawingCache());

				DisplayMetrics displaymetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay()
						.getMetrics(displaymetrics);

				// The height keeps the panel's ratio, and multiplying first limits the loss to one
				// integer truncation, e.g. a 720x900 panel on a 1080-wide display gives
				// 1080*900/720 = 1350. mainlay must be laid out with a nonzero width before this
				// runs.
				int ht = displaymetrics.widthPixels * mainlay.getHeight() / mainlay.getWidth();
				int wt = displaymetrics.widthPixels;

								// Scaled to the display's width, keeping the panel's ratio. For example, a
				// 1080x1500 panel on a 1080x1920 display comes out 1080x1500.
				Bitmap bitmap = Bitmap.createScaledBitmap(cached, wt, ht, true);

				// Turned off only after the scaled bitmap has been made from the cached one.
				mainlay.setDrawingCacheEnabled(false);

				File folder = new File(saveDirBuilder.toString());
				// mkdir makes only the last directory; if it fails, opening the stream below fails
				// too and the method returns null.
				if (!folder.isDirectory()) {
					folder.mkdir();
				}

				FileOutputStream fout = null;

				// The millisecond timestamp gives each save its own name, so repeated saves add
				// files instead of overwriting; two saves in the same millisecond would share one.
				String fileName = "Grid" + "_" + "Photo" + "_"
						+ System.currentTimeMillis() + ".png";

				try {

					fout = new FileOutputStream(new File(folder, fileName));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return null;
				}

				// PNG is lossless, so quality 100 has no effect; the result is checked only after
				// the stream is closed, so the file handle is released either way.
				boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);

				StringBuilder bgFileBuilderPath = new StringBuilder();

				bgFileBuilderPath.append(saveDirBuilder.toString())
						.append(File.separator).append(fileName);

				try {
					fout.flush();
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
				if (!written) return null;

				// make the saved image visible in the gallery
				MediaScannerConnection
						.scanFile(
								this,
								new String[] { bgFileBuilderPath.toString() },
								null,
								new MediaScannerConnection.OnScanCompletedListener() {
									// The empty callback means the scan runs on its own; the path
									// is returned without waiting for it.
									public void onScanCompleted(
											String path, Uri uri) {

									}
								});

				return bgFileBuilderPath.toString();

			}
		  
		  }
