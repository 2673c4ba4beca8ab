package com.telmeno.photoedit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app with Robolectric as its host: the launcher activity that the manifest names, then,
 * once the splash has run out, the activity it opened. Prints which activity is then in front.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		System.out.println(launch().getClass().getSimpleName());
	}

	static Activity launch() throws Exception {
		return afterSplash(splash());
	}

	/** Starts the launcher activity that the manifest names. */
	static Activity splash() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/** Waits for the splash to open the next activity, and starts that. */
	static Activity afterSplash(Activity splash) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			if (shadowOf(splash).peekNextStartedActivity() != null) {
				return follow(splash);
			}
		}
		throw new AssertionError("the splash opened nothing");
	}

	/** Starts the activity that the given one asked for last, as the host would. */
	static Activity follow(Activity from) throws Exception {
		return start(shadowOf(from).getNextStartedActivity());
	}

	private static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
