package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

/**
 * Closes the rename dialog, leaving the preset as it was.
 */
final class RenameCancelListener implements DialogInterface.OnClickListener {

	RenameCancelListener(EqualizerController controller) {
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		// It only dismisses, so the preset and its name stay as they were.
		dialogInterface.dismiss();
	}
}
