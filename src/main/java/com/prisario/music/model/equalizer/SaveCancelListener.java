/*
 * Dismisses the equalizer's save dialog, through the controller's activity, when its cancel button
 * is pressed; the controller's settings are left as they were.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

/**
 * Closes the save dialog without saving.
 */
final class SaveCancelListener implements DialogInterface.OnClickListener {
	private final EqualizerController controller;
	private final com.lb.library.dialog.MessageDialogParams dialog;

	SaveCancelListener(EqualizerController controller, com.lb.library.dialog.MessageDialogParams dialog) {
		this.controller = controller;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		// The button index is ignored, so any click routed here only dismisses.
		com.lb.library.dialog.ListDialog.dismiss(controller.activity, dialog);
	}
}
