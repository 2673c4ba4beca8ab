package com.telmeno.photoedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picked photo in its slot, at first scaled to fit and centred. One finger drags it, two
 * fingers pinch to zoom it about the point between them.
 */
public class SandboxView extends View {

	final Bitmap mBitmap;
	private final Matrix mMatrix = new Matrix();
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	// Where the fingers were at the last event: the point between them and their distance (0 for
	// one finger).
	private float mX, mY, mSpan;

	public SandboxView(Context context, Bitmap bitmap) {
		super(context);
		mBitmap = bitmap;
	}

	/**
	 * Decodes the photo at path, halved as often as its shorter side still covers the screen's
	 * shorter side, so that a camera photo takes no more memory than a slot can show. Null where
	 * the file is no picture.
	 */
	static Bitmap decodeFile(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		DisplayMetrics screen = context.getResources().getDisplayMetrics();
		int side = Math.min(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		while (side / (options.inSampleSize * 2) >= Math.min(screen.widthPixels, screen.heightPixels)) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		float scale = Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate((w - mBitmap.getWidth() * scale) / 2, (h - mBitmap.getHeight() * scale) / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(mBitmap, mMatrix, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// A finger being lifted no longer counts from this event on.
		int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		float x = 0, y = 0, span = 0;
		int fingers = 0;
		for (int i = 0; i < event.getPointerCount() && fingers < 2; i++) {
			if (i == lifted) {
				continue;
			}
			if (fingers == 0) {
				x = event.getX(i);
				y = event.getY(i);
			} else {
				span = (float) Math.hypot(event.getX(i) - x, event.getY(i) - y);
				x = (x + event.getX(i)) / 2;
				y = (y + event.getY(i)) / 2;
			}
			fingers++;
		}
		if (action == MotionEvent.ACTION_MOVE) {
			mMatrix.postTranslate(x - mX, y - mY);
			if (span > 0 && mSpan > 0) {
				mMatrix.postScale(span / mSpan, span / mSpan, x, y);
			}
			invalidate();
		}
		mX = x;
		mY = y;
		mSpan = span;
		return true;
	}
}
