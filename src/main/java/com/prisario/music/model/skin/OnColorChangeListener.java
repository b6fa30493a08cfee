package com.prisario.music.model.skin;

/**
 * Told when the user moves a {@link ColorSeekBar}.
 */
public interface OnColorChangeListener {

	/**
	 * The bar is passed, so one listener can serve several bars.
	 */
	void onColorChanged(ColorSeekBar bar);
}
