package com.prisario.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import musicplayer.musicapp.playerpro.free.R;

/**
 * Shared dialogs of the app.
 */
public final class DialogHelper {

	/** Asks whether to exit; the listener runs when the user says yes. */
	public static void showExitDialog(Activity activity, DialogInterface.OnClickListener onExit) {
		// The cancel button has no listener, so it only closes the dialog. onExit runs on OK
		// alone.
		new AlertDialog.Builder(activity)
				.setMessage(R.string.exit_confirm_message)
				.setPositiveButton(android.R.string.ok, onExit)
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
