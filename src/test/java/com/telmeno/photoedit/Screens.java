package com.telmeno.photoedit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The gallery's side of a pick, and a screen's views by their names. */
final class Screens {

	/** Answers the screen's last pick with a new photo of one colour from the media provider. */
	static void pick(Activity screen, int color, int width, int height) throws Exception {
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		photo.eraseColor(color);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		answer(screen, photo(screen, png.toByteArray()));
	}

	/** A new row of the media provider's images, holding the given bytes. */
	static Uri photo(Activity screen, byte[] bytes) throws Exception {
		ContentResolver resolver = screen.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo" + System.nanoTime() + ".png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (OutputStream out = resolver.openOutputStream(uri)) {
			out.write(bytes);
		}
		return uri;
	}

	/** Answers the screen's last pick, a gallery pick, with the given item. */
	static void answer(Activity screen, Uri uri) {
		IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, request.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, request.intent.getData());
		shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	static <T> T view(Activity screen, String name) {
		return (T) screen.findViewById(screen.getResources().getIdentifier(name, "id", screen.getPackageName()));
	}

	/** The seek bars and buttons under a view, in order. */
	static List<View> controls(View view, List<View> found) {
		if (view instanceof SeekBar || view instanceof Button) {
			found.add(view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				controls(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}
}
