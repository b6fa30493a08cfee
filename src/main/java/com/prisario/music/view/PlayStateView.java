/*
 * Draws three bars whose heights follow the sine of uptime. While playing, each onDraw schedules
 * another in 60 ms, so the animation runs until setPlaying(false) hides the view and ends the
 * chain.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * "Now playing" marker: three bars that rise and fall while playing; hidden otherwise.
 */
public class PlayStateView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int stateColor = 0xFFFFFFFF;
	private boolean playing;

	public PlayStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(stateColor);
		setVisibility(GONE);
	}

	public void setStateColor(int color) {
		// The stored colour takes effect only when applyColor is called.
		stateColor = color;
	}

	public void applyColor() {
		paint.setColor(stateColor);
		invalidate();
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
		setVisibility(playing ? VISIBLE : GONE);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The width is split into fifths: the bars sit in the 1st, 3rd and 5th, with gaps between
		// them.
		float w = getWidth() / 5f;
		float h = getHeight();
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 3; i++) {
			// The level stays between 0.3 and 1; the i * 1.3 phase offset keeps the bars out of
			// step.
			float level = 0.3f + 0.7f * (float) Math.abs(Math.sin(t / 300.0 + i * 1.3));
			canvas.drawRect(w * 2 * i, h * (1 - level), w * (2 * i + 1), h, paint);
		}
		if (playing) {
			postInvalidateDelayed(60);
		}
	}
}
