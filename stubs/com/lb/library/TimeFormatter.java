// Stand-in for the outside utility library com.lb.library (no registry serves it).
package com.lb.library;

import java.util.Locale;

public final class TimeFormatter {

	/** Milliseconds as m:ss, e.g. 75000 gives "1:15". */
	public static String format(long ms) {
		long seconds = ms / 1000;
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}
}
