package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * SeekBar whose track shows the colours it picks from; user moves go to the colour listener.
 */
public abstract class ColorSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

	private OnColorChangeListener listener;

	public ColorSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The bar listens to itself; another SeekBar listener set later would stop the colour
		// notices.
		setOnSeekBarChangeListener(this);
	}

	public void setOnColorChangeListener(OnColorChangeListener listener) {
		this.listener = listener;
	}

	/** Colours of the track from left to right. */
	abstract int[] trackColors();

	final void updateTrack() {
		// A new drawable on each call, so a changed colour list is shown.
		GradientDrawable track = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, trackColors());
		// Rounds the corners by 4dp.
		track.setCornerRadius(getResources().getDisplayMetrics().density * 4);
		setProgressDrawable(track);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Changes made in code, such as setProgress, are not passed on.
		if (fromUser && listener != null) {
			listener.onColorChanged(this);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
