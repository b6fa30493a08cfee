// Stand-in for the outside utility library com.lb.library (no registry serves it).
package com.lb.library;

import android.content.Context;

public final class DensityUtils {

	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
