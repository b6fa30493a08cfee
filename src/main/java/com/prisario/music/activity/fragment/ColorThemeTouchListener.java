package com.prisario.music.activity.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the colour theme screen from reaching the screens below it.
 */
final class ColorThemeTouchListener implements View.OnTouchListener {

	ColorThemeTouchListener(ColorThemeFragment owner) {
	}

	/**
	 * Returning true consumes every touch, so none reaches views beneath.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}
