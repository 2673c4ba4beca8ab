/*
 * Drives a photo slot of the first collage screen with built touch events and reads back where the
 * view paints its photo. A red 40 by 40 photo must first fill the view's shorter side and be
 * centred. A pinch from 120 to 60 pixels apart must halve it about the point between the fingers.
 * A one-finger drag must then move it by the drag's distance. A second test moves a colour bar and
 * cancels the dialog.
 */
package com.telmeno.photoedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Placing a picked photo in its slot, and a colour dialog left without OK. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SandboxViewTest {

	private Activity screen;

	@Before
	public void open() {
		screen = Robolectric.buildActivity(GridClg_Lay1.class).setup().get();
	}

	@Test
	public void pinchZoomsAndDragMovesThePhoto() throws Exception {
		Screens.<View>view(screen, "img11").performClick();
		Screens.pick(screen, Color.RED, 40, 40);
		FrameLayout slot = Screens.view(screen, "framelay11");
		View photo = slot.getChildAt(slot.getChildCount() - 1);
		Rect fitted = redBounds(photo);
		// A square photo scaled to fit spans the view's shorter side, within one pixel because of
		// filtered edges.
		assertEquals(Math.min(photo.getWidth(), photo.getHeight()), fitted.width(), 1);
		assertEquals(photo.getWidth() / 2f, fitted.exactCenterX(), 1);
		assertEquals(photo.getHeight() / 2f, fitted.exactCenterY(), 1);

		float cx = fitted.exactCenterX(), cy = fitted.exactCenterY();
		// Pointer index 1, shifted into the action's index bits, marks the second finger as the
		// one going down or up.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx - 60, cy));
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, cx - 60, cy, cx + 60, cy));
		// The fingers close from 120 to 60 pixels apart around the same midpoint, so SandboxView
		// scales by 60 / 120 = 0.5 about cx and moves by zero.
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cx - 30, cy, cx + 30, cy));
		// Lifting the second finger leaves a span of 0, so the events that follow do not scale.
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, cx - 30, cy, cx + 30, cy));
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, cx - 30, cy));
		Rect zoomed = redBounds(photo);
		assertEquals(fitted.width() / 2f, zoomed.width(), 1);
		assertEquals(cx, zoomed.exactCenterX(), 1);

		// A fresh down resets the last point, so the drag moves the photo by exactly 25 and 15
		// pixels.
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx, cy));
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cx + 25, cy + 15));
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, cx + 25, cy + 15));
		Rect dragged = redBounds(photo);
		assertEquals(zoomed.width(), dragged.width());
		assertEquals(zoomed.left + 25, dragged.left, 1);
		assertEquals(zoomed.top + 15, dragged.top, 1);
	}

	@Test
	public void cancelledColourDialogChangesNothing() {
		View panel = Screens.view(screen, "mainpanelsub");
		Drawable before = panel.getBackground();
		Screens.<View>view(screen, "ColorBtn").performClick();
		ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		((SeekBar) Screens.controls(dialog.getWindow().getDecorView(), new ArrayList<View>()).get(0)).setProgress(0);
		dialog.cancel();
		assertFalse(dialog.isShowing());
		// The same drawable object, and not merely the same colour, shows that cancelling left the
		// background untouched.
		assertSame(before, panel.getBackground());
	}

	/** Where the view draws its red photo now. */
	private static Rect redBounds(View view) {
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		Rect bounds = new Rect();
		for (int y = 0; y < shot.getHeight(); y++) {
			for (int x = 0; x < shot.getWidth(); x++) {
				// Only exactly red pixels count, so edge pixels blended by filtering are left out;
				// this is why sizes are compared within one pixel.
				if (shot.getPixel(x, y) == Color.RED) {
					// The rectangle starts empty, so the first red pixel becomes its bounds, and
					// each later one grows them.
					bounds.union(x, y, x + 1, y + 1);
				}
			}
		}
		return bounds;
	}

	/** A touch event with one finger per (x, y) pair. */
	private static MotionEvent touch(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down and event times, meta state, button state, device, edge flags, source and flags are
		// 0, and both precisions are 1.
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
