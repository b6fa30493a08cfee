// Stand-in for the outside utility library com.lb.library (no registry serves it).
package com.lb.library;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class ColorUtils {

	/** A background of the normal colour that turns to the pressed colour while pressed. */
	public static Drawable createSelector(int normal, int pressed) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(pressed));
		drawable.addState(new int[0], new ColorDrawable(normal));
		return drawable;
	}
}
