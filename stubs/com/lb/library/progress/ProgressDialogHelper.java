// Stand-in for the outside utility library com.lb.library (no registry serves it).
package com.lb.library.progress;

import android.app.Activity;
import android.app.ProgressDialog;

/** One progress dialog at a time. */
public final class ProgressDialogHelper {

	private static ProgressDialog dialog;

	public static void show(Activity activity, String message) {
		dismiss();
		dialog = ProgressDialog.show(activity, null, message, true, false);
	}

	public static void dismiss() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
