/*
 * Handles a tap in the preset edit menu built by showPresetMenu. It closes the menu first, then
 * opens the rename dialog or deletes the preset. After a delete it shows a toast and refreshes the
 * activity's preset label.
 */
package com.prisario.music.model.equalizer;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.Playlist;
import com.lb.library.ToastUtils;

import musicplayer.musicapp.playerpro.free.R;

final class PresetMenuClickListener implements AdapterView.OnItemClickListener {
	final EqualizerController controller;
	private final com.lb.library.dialog.ListDialogParams dialog;
	private final Playlist playlist;

	PresetMenuClickListener(EqualizerController controller, com.lb.library.dialog.ListDialogParams dialog, Playlist playlist) {
		this.controller = controller;
		this.dialog = dialog;
		this.playlist = playlist;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
		com.lb.library.dialog.ListDialog.dismiss((Activity)  controller.activity, (com.lb.library.dialog.DialogParams) dialog);
		// Positions follow the order showPresetMenu adds items. Without hasDelete, there is no
		// position 1, so only rename can be reached.
		if (i == 0) {
			controller.showRenameDialog(playlist);
		} else if (i == 1) {
			controller.model.deletePreset(playlist);
			ToastUtils.show(controller.activity, R.string.equize_edit_delete_success);
			// The label is read back from the model after the delete, not from the removed
			// playlist, so it shows whatever preset the model now reports as current.
			controller.activity.updatePresetName(controller.model.getCurrentPreset().name);
		}
	}
}
