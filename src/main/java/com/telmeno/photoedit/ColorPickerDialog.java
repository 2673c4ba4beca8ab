/*
 * Builds a dialog whose three seek bars hold the red, green and blue channels of a colour, with a
 * swatch view painted in the colour they make; OK passes that colour to the listener and closes
 * the dialog. The constructor makes the bars and sets them from the initial colour, so they exist
 * before onCreate lays them out and wires them. chosenColor reads the bars back, and both the
 * swatch updates and the OK button use it.
 */
package com.telmeno.photoedit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Background colour picker: a swatch of the current colour, red, green and blue bars from 0 to
 * 255, and an OK button that hands the chosen opaque colour to the listener. Cancelling calls
 * nothing.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorSelectedListener {
		void onColorSelected(int color);
	}

	private final OnColorSelectedListener mListener;
	/**
	 * Index 0 is red, 1 is green and 2 is blue, matching the channels array in the constructor and
	 * the argument order in chosenColor.
	 */
	private final SeekBar[] mBars = new SeekBar[3];
	private final View mSwatch;

	public ColorPickerDialog(Context context, int initialColor, OnColorSelectedListener listener) {
		super(context);
		mListener = listener;
		mSwatch = new View(context);
		// The alpha of initialColor is dropped here, and Color.rgb returns only opaque colours; so
		// a half-transparent white sets all bars to 255, and OK returns opaque white.
		int[] channels = { Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor) };
		for (int i = 0; i < mBars.length; i++) {
			mBars[i] = new SeekBar(context);
			mBars[i].setMax(255);
			mBars[i].setProgress(channels[i]);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getContext();
		// 16 dp converted to pixels; the swatch is four times this high (64 dp) and each bar three
		// times (48 dp).
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(mSwatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4 * pad));

		SeekBar.OnSeekBarChangeListener update = new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Runs on every progress change, whether it comes from the user or from
				// setProgress in code.
				mSwatch.setBackgroundColor(chosenColor());
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		};
		for (SeekBar bar : mBars) {
			bar.setOnSeekBarChangeListener(update);
			layout.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3 * pad));
		}
		// Paints the swatch once for the initial colour, because the constructor set the progress
		// before this listener was attached.
		mSwatch.setBackgroundColor(chosenColor());

		Button ok = new Button(context);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The listener is called without a null check, so the constructor must be given a
				// non-null one.
				mListener.onColorSelected(chosenColor());
				dismiss();
			}
		});
		layout.addView(ok);
		setContentView(layout);
	}

	private int chosenColor() {
		return Color.rgb(mBars[0].getProgress(), mBars[1].getProgress(), mBars[2].getProgress());
	}
}
