/*
 * Walks the app from its launcher activity. The splash must show without opening anything, then
 * open the start screen and finish. The start screen's two buttons must open the about screen and
 * the layout picker. Each of the picker's 24 entries must start the matching GridClg_Lay activity,
 * and its banner must be laid out.
 */
package com.telmeno.photoedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Test
	public void splashOpensStartScreenAndFinishes() throws Exception {
		long begin = System.currentTimeMillis();
		Activity splash = AppStart.splash();
		assertTrue(splash.findViewById(android.R.id.content).isShown());
		assertNull(shadowOf(splash).peekNextStartedActivity());
		Activity start = AppStart.afterSplash(splash);
		// At least 1900 ms must pass between launching the splash and reaching the start screen,
		// so the splash stays up for that long.
		assertTrue(System.currentTimeMillis() - begin >= 1900);
		assertTrue(start instanceof Start_Activity);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void startScreenOpensPickerAndAbout() throws Exception {
		Activity start = AppStart.launch();
		Screens.<View>view(start, "btn_about").performClick();
		Activity about = AppStart.follow(start);
		assertTrue(about instanceof AboutActivity);
		assertTrue(about.findViewById(android.R.id.content).isShown());

		Screens.<View>view(start, "btn_layouts").performClick();
		assertTrue(AppStart.follow(start) instanceof SelectFrame_Activity);
	}

	@Test
	public void pickerOpensEachLayout() throws Exception {
		Activity start = AppStart.launch();
		Screens.<View>view(start, "btn_layouts").performClick();
		Activity picker = AppStart.follow(start);
		View banner = Screens.view(picker, "adView");
		// The banner must be shown with a nonzero height, which means the picker lays it out
		// rather than collapsing it.
		assertTrue(banner.isShown() && banner.getHeight() > 0);
		for (int n = 1; n <= 24; n++) {
			Screens.<View>view(picker, "lay_" + n).performClick();
			// Each click is checked by the class name its intent targets, without starting that
			// screen.
			assertEquals(picker.getPackageName() + ".GridClg_Lay" + n,
					shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
