// Stand-in for the outside utility library com.lb.library (no registry serves it).
package com.lb.library.dialog;

import android.app.Activity;

public final class MessageDialog {

	public static void show(Activity activity, MessageDialogParams params) {
		params.show(activity, params.contentView != null ? params.contentView
				: DialogParams.text(activity, params.message, params.messageTextColor, params.messageTextSize),
				params.positiveText, params.positiveListener, params.negativeText, params.negativeListener);
	}
}
