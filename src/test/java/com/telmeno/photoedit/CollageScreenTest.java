/*
 * Runs each of the 24 collage screens, one parameterized instance per layout number, under
 * Robolectric with native graphics. Each screen is opened by clicking its entry in the layout
 * picker. The main test fills every slot with a single-colour photo, cycles the ten background
 * patterns, sets a colour through the dialog, then saves and shares, checking the PNG pixel by
 * pixel. The other two tests cover picks that yield nothing usable and a save whose folder cannot
 * be made.
 */
package com.telmeno.photoedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/** The jobs of each collage screen, opened from the layout picker. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageScreenTest {

	/**
	 * Photo slot count per layout, indexed by layout number minus one; for example, SLOTS[13] is 6
	 * for layout 14.
	 */
	private static final int[] SLOTS = { 1, 2, 3, 4, 3, 4, 3, 4, 4, 5, 5, 2, 2, 6, 6, 2, 3, 4, 3, 3, 4, 4, 5, 5 };

	@Parameters(name = "GridClg_Lay{0}")
	public static List<Object[]> screens() {
		List<Object[]> screens = new ArrayList<>();
		for (int n = 1; n <= 24; n++) {
			screens.add(new Object[] { n });
		}
		return screens;
	}

	private final int n;
	private Activity screen;
	private View panel;

	public CollageScreenTest(int n) {
		this.n = n;
	}

	@Before
	public void openFromPicker() throws Exception {
		Activity picker = Robolectric.buildActivity(SelectFrame_Activity.class).setup().get();
		Screens.<View>view(picker, "lay_" + n).performClick();
		screen = AppStart.follow(picker);
		// Layouts 1 and 2 use mainpanelsub, and layout 17 uses mainpanelsub16; any other layout
		// appends its number, so layout 5 looks up mainpanelsub5.
		panel = Screens.view(screen, n <= 2 ? "mainpanelsub" : n == 17 ? "mainpanelsub16" : "mainpanelsub" + n);
	}

	private String placeholder(int k) {
		return n == 1 ? "img11" : "img" + k;
	}

	private static int photoColor(int k) {
		// Gives each slot a distinct colour so the saved picture shows where each photo landed:
		// slot 1 is (200, 30, 220) and slot 6 is (200, 180, 70).
		return Color.rgb(200, 30 * k, 250 - 30 * k);
	}

	@Test
	public void photosPatternColourSaveAndShare() throws Exception {
		assertTrue(Screens.<View>view(screen, "adView").isShown());
		DisplayMetrics display = screen.getResources().getDisplayMetrics();
		for (int k = 1; k <= SLOTS[n - 1]; k++) {
			Screens.<View>view(screen, placeholder(k)).performClick();
			// The first slot gets a photo of camera size, which is decoded smaller but still
			// covers the screen's width.
			Screens.pick(screen, photoColor(k), k == 1 ? 1600 : 60, k == 1 ? 1200 : 40);
			FrameLayout slot = Screens.view(screen, "framelay" + n + k);
			// The picked photo is added as the slot's last child.
			View photo = slot.getChildAt(slot.getChildCount() - 1);
			assertTrue(photo instanceof SandboxView);
			if (k == 1) {
				Bitmap decoded = ((SandboxView) photo).mBitmap;
				assertTrue(decoded.getWidth() < 1600);
				// The decoded height must still reach the screen's shorter side, so halving
				// stopped before the photo became smaller than a slot can show.
				assertTrue(decoded.getHeight() >= Math.min(display.widthPixels, display.heightPixels));
			}
			assertEquals(View.INVISIBLE, Screens.<View>view(screen, placeholder(k)).getVisibility());
			assertEquals(View.INVISIBLE, Screens.<View>view(screen, "tvw" + k).getVisibility());
		}

		for (int p = 1; p <= 10; p++) {
			Screens.<View>view(screen, String.format("pattern_%02d", p)).performClick();
			// Pattern p must set drawable bg followed by p; this is checked by comparing the
			// corner pixel of both bitmaps.
			int bg = screen.getResources().getIdentifier("bg" + p, "drawable", screen.getPackageName());
			assertEquals(BitmapFactory.decodeResource(screen.getResources(), bg).getPixel(0, 0),
					((BitmapDrawable) panel.getBackground()).getBitmap().getPixel(0, 0));
		}

		Screens.<View>view(screen, "ColorBtn").performClick();
		ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		List<View> controls = Screens.controls(dialog.getWindow().getDecorView(), new ArrayList<View>());
		int[] chosen = { 20, 140, 60 };
		for (int i = 0; i < 3; i++) {
			SeekBar bar = (SeekBar) controls.get(i);
			// The dialog must open with all bars at 255, which is white.
			assertEquals(255, bar.getProgress());
			bar.setProgress(chosen[i]);
		}
		// Controls are collected in layout order, so index 3, after the three bars, is the OK
		// button.
		controls.get(3).performClick();
		int color = Color.rgb(chosen[0], chosen[1], chosen[2]);
		assertEquals(color, ((ColorDrawable) panel.getBackground()).getColor());
		assertFalse(dialog.isShowing());

		File folder = new File(Environment.getExternalStorageDirectory(), screen.getString(R.string.app_name));
		Screens.<View>view(screen, "saveBtn").performClick();
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("Grid_Photo_\\d+\\.png"));
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
		assertEquals("Image Save Sucessfull", ShadowToast.getTextOfLatestToast());
		Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(display.widthPixels, png.getWidth());
		// The picture must be as wide as the display and keep the panel's aspect ratio within one
		// pixel; for example, a 480 by 600 panel saved 720 wide must be 900 high.
		assertEquals((float) panel.getHeight() * png.getWidth() / panel.getWidth(), png.getHeight(), 1);
		assertEquals(color, pixelAt(png, panel, 1, 1));
		int[] origin = new int[2];
		panel.getLocationInWindow(origin);
		for (int k = 1; k <= SLOTS[n - 1]; k++) {
			View slot = Screens.view(screen, "framelay" + n + k);
			int[] at = new int[2];
			slot.getLocationInWindow(at);
			// Each slot's centre, moved into panel coordinates by subtracting the panel's window
			// position, must show that slot's photo colour.
			assertEquals(photoColor(k), pixelAt(png, panel, at[0] - origin[0] + slot.getWidth() / 2,
					at[1] - origin[1] + slot.getHeight() / 2));
		}

		Screens.<View>view(screen, "shareBtn").performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Image", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(folder, shared.getParentFile());
		assertTrue(shared.getName().matches("Grid_Photo_\\d+\\.png"));
		assertEquals(color, pixelAt(BitmapFactory.decodeFile(shared.getPath()), panel, 1, 1));
	}

	@Test
	public void cancelledOrUnusablePickAddsNothing() throws Exception {
		Screens.<View>view(screen, placeholder(1)).performClick();
		IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		shadowOf(screen).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		// A slot holds two children before any photo is added, so a count of two plus a visible
		// placeholder shows that the pick added nothing.
		assertEquals(2, Screens.<ViewGroup>view(screen, "framelay" + n + 1).getChildCount());
		assertEquals(View.VISIBLE, Screens.<View>view(screen, placeholder(1)).getVisibility());

		// An item deleted since, one from a provider that is gone, and one that is no picture.
		Uri deleted = Screens.photo(screen, new byte[0]);
		screen.getContentResolver().delete(deleted, null, null);
		Uri[] picks = { deleted, Uri.parse("content://com.telmeno.photoedit.gone/images/1"),
				Screens.photo(screen, "no picture".getBytes()) };
		for (Uri pick : picks) {
			Screens.<View>view(screen, placeholder(1)).performClick();
			Screens.answer(screen, pick);
			assertEquals(2, Screens.<ViewGroup>view(screen, "framelay" + n + 1).getChildCount());
			assertEquals(View.VISIBLE, Screens.<View>view(screen, placeholder(1)).getVisibility());
		}
	}

	@Test
	public void saveThatCannotWriteSaysSoAndSharesNothing() throws Exception {
		// A file stands where the save folder would be made.
		File folder = new File(Environment.getExternalStorageDirectory(), screen.getString(R.string.app_name));
		// A plain file at the folder's path makes creating the folder fail.
		assertTrue(folder.createNewFile());
		Screens.<View>view(screen, "saveBtn").performClick();
		assertEquals("Image Save Failed", ShadowToast.getTextOfLatestToast());
		Screens.<View>view(screen, "shareBtn").performClick();
		// After a failed save, share starts nothing; it only adds the second toast counted below.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(folder.isFile());
	}

	/** The pixel of the saved picture that shows the panel's point (x, y). */
	private static int pixelAt(Bitmap png, View panel, int x, int y) {
		// Maps panel coordinates to picture coordinates by the ratio of the sizes, using integer
		// division; for example, x = 240 on a 480-wide panel saved 720 wide reads column 360.
		return png.getPixel(x * png.getWidth() / panel.getWidth(), y * png.getHeight() / panel.getHeight());
	}
}
