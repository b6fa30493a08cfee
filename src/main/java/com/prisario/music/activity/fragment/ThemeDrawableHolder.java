package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;

/**
 * The views of one cell of ThemeDrawableAdapter and the position it shows.
 */
final class ThemeDrawableHolder {
	ImageView image;
	View addView;
	ImageView checkView;
	int position;

	/**
	 * position is the adapter index of the cell these views now show.
	 */
	ThemeDrawableHolder(ThemeDrawableAdapter adapter) {
	}
}
