/*
 * Draws a waveform that a VisualizerController pushes in from its capture callback, as a polyline
 * across the full width centred on the middle. The view holds a private copy of the latest samples
 * and a reusable array of line points.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the latest waveform from its {@link VisualizerController} as a line in one colour.
 */
public class VisualizerView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private byte[] waveform;
	private float[] points;

	public VisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
		paint.setColor(0xFFFFFFFF);
	}

	public void setController(VisualizerController controller) {
		controller.view = this;
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	void setWaveform(byte[] data) {
		// Copying keeps a later capture from changing the array while it is drawn; postInvalidate
		// lets the call come from outside the UI thread.
		waveform = data == null ? null : data.clone();
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The field is read once into a local, so a waveform swapped in meanwhile cannot change
		// the data mid-draw.
		byte[] data = waveform;
		if (data == null || data.length < 2) {
			return;
		}
		// Each segment takes 4 floats; 256 samples give 255 segments, so 1020 floats.
		if (points == null || points.length != (data.length - 1) * 4) {
			points = new float[(data.length - 1) * 4];
		}
		float w = getWidth(), h = getHeight();
		for (int i = 0; i < data.length - 1; i++) {
			// Samples are unsigned 8-bit, 128 being silence.
			points[i * 4] = w * i / (data.length - 1);
			// The shift maps unsigned samples to offsets from the centre: 0x80 becomes 0, the
			// middle row; 0xFF becomes 127, near the bottom.
			points[i * 4 + 1] = h / 2 + ((byte) (data[i] + 128)) * (h / 2) / 128;
			points[i * 4 + 2] = w * (i + 1) / (data.length - 1);
			points[i * 4 + 3] = h / 2 + ((byte) (data[i + 1] + 128)) * (h / 2) / 128;
		}
		canvas.drawLines(points, paint);
	}
}
