package com.prisario.music.view;

/**
 * Told of {@link SeekBar} progress changes; fromUser is true only while the user drags.
 */
public interface OnProgressChangeListener {

	/**
	 * Called only when the clamped progress actually changes.
	 */
	void onProgressChanged(int progress, boolean fromUser);
}
