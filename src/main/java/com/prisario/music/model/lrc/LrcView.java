package com.prisario.music.model.lrc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lb.library.DensityUtils;

import java.util.TreeMap;

import musicplayer.musicapp.playerpro.free.R;

/**
 * Lyrics: the line sung at the play time is drawn in the current colour in the middle row (the
 * top one of two), the others around it; "no lyrics" when there are none.
 */
public class LrcView extends View {
	private static final int NORMAL_COLOR = 0xB3FFFFFF;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private long[] times = new long[0];
	private String[] texts = new String[0];
	private int current = -1;
	private int currentColor = 0xFFFFFFFF;
	private Style style;
	private LrcListener listener;

	/** Text size in px and the rows shown when the height is not fixed. */
	public static final class Style {
		final float textSize;
		final int rows;

		Style(float textSize, int rows) {
			this.textSize = textSize;
			this.rows = rows;
		}
	}

	public LrcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		applyStyle(createFullStyle(context));
	}

	/** Many larger lines, for the whole screen. */
	public static Style createFullStyle(Context context) {
		return new Style(DensityUtils.dp2px(context, 17), 9);
	}

	/** Two lines, for a strip at the bottom. */
	public static Style createBottomStyle(Context context) {
		return new Style(DensityUtils.dp2px(context, 15), 2);
	}

	public void applyStyle(Style style) {
		this.style = style;
		paint.setTextSize(style.textSize);
		requestLayout();
		invalidate();
	}

	public void setCurrentColor(int color) {
		currentColor = color;
		invalidate();
	}

	/** Null allowed. */
	public void setLrcListener(LrcListener listener) {
		this.listener = listener;
	}

	/** Takes the lines, by time in ms; none shows "no lyrics". */
	void setLrc(TreeMap<Long, String> lines) {
		// A TreeMap gives its values and keys both in ascending time, so texts[i] belongs to
		// times[i].
		texts = lines.values().toArray(new String[0]);
		times = new long[texts.length];
		int i = 0;
		for (long time : lines.keySet())
			times[i++] = time;
		// Resets to before the first line, telling the listener null if a line was current.
		setCurrent(-1);
		invalidate();
	}

	/** Moves to the line sung at this play time. */
	public void updateTime(long ms) {
		int line = -1;
		while (line + 1 < times.length && times[line + 1] <= ms)
			line++;
		setCurrent(line);
	}

	private void setCurrent(int line) {
		if (line == current)
			return;
		current = line;
		invalidate();
		if (listener != null)
			listener.onLineChanged(line < 0 ? null : texts[line]);
	}

	private int lineHeight() {
		// At least 1, since onDraw divides by it.
		return Math.max(1, (int) (paint.getFontSpacing() * 1.6f));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The wanted height; resolveSize lets an exact or smaller parent size win.
		int height = style.rows * lineHeight() + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int lineHeight = lineHeight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Keeps at least one row, even when the view is shorter than a line.
		int rows = Math.max(1, height / lineHeight);
		float x = getWidth() / 2f;
		// Baseline of the first row: the rows are centred in the padded height and the text in its
		// row (ascent is negative).
		float top = getPaddingTop() + (height - rows * lineHeight) / 2f + (lineHeight - paint.ascent() - paint.descent()) / 2f;
		// The highlighted row: 9 rows put it at 4, and 2 rows at the top (0).
		int middle = (rows - 1) / 2;
		paint.setColor(NORMAL_COLOR);
		if (texts.length == 0)
			canvas.drawText(getContext().getString(R.string.lrc_empty), x, top + middle * lineHeight, paint);
		for (int row = 0; row < rows; row++) {
			int i = Math.max(current, 0) - middle + row;
			if (i >= 0 && i < texts.length) {
				paint.setColor(i == current ? currentColor : NORMAL_COLOR);
				canvas.drawText(texts[i], x, top + row * lineHeight, paint);
			}
		}
	}
}
