package com.prisario.music.model.equalizer;

import android.media.audiofx.Visualizer;

/**
 * Captures the waveform of an audio session and hands it to a {@link VisualizerView}. Where the
 * device gives no visualizer (no permission, no session), it stays silent instead of failing.
 */
public final class VisualizerController implements Visualizer.OnDataCaptureListener {

	private Visualizer visualizer;
	/**
	 * Set by VisualizerView.setController; null until a view is attached.
	 */
	VisualizerView view;

	public VisualizerController(int audioSessionId) {
		try {
			visualizer = new Visualizer(audioSessionId);
			// Captures at most 256 samples, or fewer where the device's largest size is smaller.
			visualizer.setCaptureSize(Math.min(256, Visualizer.getCaptureSizeRange()[1]));
			// Uses half the fastest rate and asks for the waveform only, no FFT.
			visualizer.setDataCaptureListener(this, Visualizer.getMaxCaptureRate() / 2, true, false);
		} catch (RuntimeException | UnsatisfiedLinkError e) {
			// A failed setup leaves visualizer null, so every later call does nothing.
			release();
		}
	}

	public void setEnabled(boolean enabled) {
		if (visualizer != null) {
			try {
				visualizer.setEnabled(enabled);
			} catch (IllegalStateException e) {
				// A visualizer that fails to switch is dropped, and later calls do nothing.
				release();
			}
		}
		// Blanks the view so no stale waveform stays drawn.
		if (!enabled && view != null) {
			view.setWaveform(null);
		}
	}

	public void release() {
		if (visualizer != null) {
			visualizer.release();
			visualizer = null;
		}
	}

	@Override
	public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
		if (view != null) {
			view.setWaveform(waveform);
		}
	}

	@Override
	public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
		// never called: only the waveform is captured
	}
}
