package com.prisario.music.model.display;

/**
 * Sizes taken from the display when the app starts.
 */
public final class DisplayConfig {
	/** A list row's height in px. */
	public static int itemHeight;

	/**
	 * Only static values are kept here, so no instance is made.
	 */
	private DisplayConfig() {
	}
}
