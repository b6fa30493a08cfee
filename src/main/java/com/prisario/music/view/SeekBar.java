/*
 * Holds progress in the range 0..max and draws it as a track and thumb at a matching x position,
 * turning touch x back into progress. update clamps the value and tells the listener only when it
 * changes. The dragging flag blocks setProgress while a finger is down.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Thin horizontal progress track with a round thumb that the user can drag to seek.
 */
public class SeekBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private Drawable background;
	private OnProgressChangeListener listener;
	private int max = 100;
	private int progress;
	private boolean dragging;

	public SeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		paint.setColor(0xFFFFFFFF);
	}

	public void setOnProgressChangeListener(OnProgressChangeListener listener) {
		this.listener = listener;
	}

	public void setMax(int max) {
		// A max of at least 1 keeps onDraw and onTouchEvent from dividing by zero.
		this.max = Math.max(1, max);
		invalidate();
	}

	/** Ignored while the user drags, so playback updates do not fight the finger. */
	public void setProgress(int progress) {
		if (!dragging) {
			update(progress, false);
		}
	}

	public void setProgressBackground(Drawable drawable) {
		background = drawable;
		invalidate();
	}

	public void setProgressColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	private void update(int value, boolean fromUser) {
		value = Math.max(0, Math.min(max, value));
		// Values that are equal after clamping cause no redraw and no callback.
		if (value != progress) {
			progress = value;
			invalidate();
			if (listener != null) {
				listener.onProgressChanged(value, fromUser);
			}
		}
	}

	private float radius() {
		// The thumb radius is 6 dp, or half the height if that is smaller.
		return Math.min(getHeight() / 2f, 6 * density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height defaults to 20 dp unless the parent's spec decides otherwise.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (20 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = radius();
		float cy = getHeight() / 2f;
		float track = Math.max(1, density);
		// For example, width 200, r 10, max 100 and progress 50 give x = 10 + 180 * 50 / 100 =
		// 100.
		float x = r + (getWidth() - 2 * r) * progress / max;
		if (background != null) {
			background.setBounds((int) r, (int) (cy - track), (int) (getWidth() - r), (int) (cy + track));
			background.draw(canvas);
		}
		canvas.drawRect(r, cy - track, x, cy + track, paint);
		canvas.drawCircle(x, cy, r, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragging = true;
			// Stops a scrolling parent from taking the drag away.
			getParent().requestDisallowInterceptTouchEvent(true);
			// falls through: the touch-down already moves the thumb
		case MotionEvent.ACTION_MOVE:
			float r = radius();
			// This is the inverse of onDraw's mapping: a touch at x 100 with r 10 and width 200
			// gives round(90 * 100 / 180) = 50.
			update(Math.round((event.getX() - r) * max / Math.max(1, getWidth() - 2 * r)), true);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clearing the flag lets playback updates through setProgress again.
			dragging = false;
			return true;
		}
		return false;
	}
}
