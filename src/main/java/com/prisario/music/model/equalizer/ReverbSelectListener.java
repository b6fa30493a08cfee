/*
 * Closes the reverb list and passes the clicked position to the model, which sets it on the
 * reverb, stores it and reports it as the current reverb index, then shows that reverb's name.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Sets the reverb picked in the reverb list and shows its name.
 */
final class ReverbSelectListener implements AdapterView.OnItemClickListener {
	private final EqualizerController controller;
	private final com.lb.library.dialog.ListDialogParams dialog;
	/**
	 * Kept in row order, so position i yields both the reverb preset and its label.
	 */
	private final List<String> names;

	ReverbSelectListener(EqualizerController controller, com.lb.library.dialog.ListDialogParams dialog, List<String> names) {
		this.controller = controller;
		this.dialog = dialog;
		this.names = names;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
		com.lb.library.dialog.ListDialog.dismiss(controller.activity, dialog);
		controller.model.setReverb(i);
		controller.activity.updateReverbName(names.get(i));
	}
}
