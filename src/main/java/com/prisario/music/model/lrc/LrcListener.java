package com.prisario.music.model.lrc;

/**
 * Told by an LrcView when its current line changes.
 */
public interface LrcListener {

	/** The text of the line now sung, or null when there is none (before the first, or no lyrics). */
	void onLineChanged(String line);
}
