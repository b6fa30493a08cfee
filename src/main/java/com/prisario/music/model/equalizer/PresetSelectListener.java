/*
 * Closes the preset list, then hands the clicked preset to the controller and shows its name.
 * Unlike the effect list, it applies the pick even when it is already current.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.Playlist;

import java.util.ArrayList;

/**
 * Applies the preset picked in the preset list and shows its name.
 */
final class PresetSelectListener implements AdapterView.OnItemClickListener {
	private final EqualizerController controller;
	private final com.lb.library.dialog.ListDialogParams dialog;
	/**
	 * Must hold the presets in the order the list rows show, since the clicked position indexes
	 * it.
	 */
	private final ArrayList<Playlist> presets;

	PresetSelectListener(EqualizerController controller, com.lb.library.dialog.ListDialogParams dialog, ArrayList<Playlist> presets) {
		this.controller = controller;
		this.dialog = dialog;
		this.presets = presets;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
		com.lb.library.dialog.ListDialog.dismiss(controller.activity, dialog);
		controller.applyPreset(presets.get(i));
		controller.activity.updatePresetName(presets.get(i).name);
	}
}
