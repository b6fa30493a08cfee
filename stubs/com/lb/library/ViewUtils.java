// Stand-in for the outside utility library com.lb.library (no registry serves it).
package com.lb.library;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ViewUtils {

	public static void setBackground(View view, Drawable drawable) {
		view.setBackground(drawable);
	}
}
