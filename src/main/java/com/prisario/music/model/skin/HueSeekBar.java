/*
 * Maps the bar's progress, with a maximum of 360, straight to a hue, over a rainbow track.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Picks a hue, 0 to 360 degrees across the bar.
 */
public class HueSeekBar extends ColorSeekBar {

	public HueSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMax(360);
		updateTrack();
	}

	public float getHue() {
		// For example, progress 180 gives 180 degrees.
		return 360f * getProgress() / getMax();
	}

	@Override
	int[] trackColors() {
		// Seven stops at 0, 60 … 360 degrees, so the track ends on red as it starts.
		int[] colors = new int[7];
		for (int i = 0; i < colors.length; i++) {
			colors[i] = Color.HSVToColor(new float[] { i * 60f, 1f, 1f });
		}
		return colors;
	}
}
