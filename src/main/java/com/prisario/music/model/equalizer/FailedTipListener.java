package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

/**
 * Closes the tip that the effects are unavailable, and with it the equalizer screen.
 */
final class FailedTipListener implements DialogInterface.OnClickListener {
	private final EqualizerController controller;
	private final com.lb.library.dialog.MessageDialogParams dialog;

	FailedTipListener(EqualizerController controller, com.lb.library.dialog.MessageDialogParams dialog) {
		this.controller = controller;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		// The tip closes before the screen finishes, since without effects the screen has nothing
		// to show.
		com.lb.library.dialog.ListDialog.dismiss(controller.activity, dialog);
		controller.activity.finish();
	}
}
