package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Picks saturation and value for a hue: white at the left, the pure hue in the middle, black at
 * the right.
 */
public class SVSeekBar extends ColorSeekBar {

	private float hue;

	public SVSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Progress 0 to 100 raises saturation, and 100 to 200 lowers value.
		setMax(200);
		// The hue starts at 0 (red) until setHue is called.
		updateTrack();
	}

	public void setHue(float hue) {
		this.hue = hue;
		updateTrack();
	}

	public int getColor() {
		// p runs from 0 to 2: progress 50 gives saturation 0.5 and value 1, and 150 gives 1 and
		// 0.5.
		float p = 2f * getProgress() / getMax();
		return Color.HSVToColor(new float[] { hue, Math.min(1f, p), Math.min(1f, 2f - p) });
	}

	@Override
	int[] trackColors() {
		return new int[] { Color.WHITE, Color.HSVToColor(new float[] { hue, 1f, 1f }), Color.BLACK };
	}
}
