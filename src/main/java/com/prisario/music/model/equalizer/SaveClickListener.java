/*
 * Handles OK on the save dialog with the same checks as rename: empty or existing names are
 * refused with a toast, and the dialog stays open. An accepted name is written into the playlist
 * given to showSaveDialog, which is then added as a new preset, and the activity label is set to
 * the typed text.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prisario.music.entity.Playlist;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.util.StringUtil;
import com.lb.library.ToastUtils;

import musicplayer.musicapp.playerpro.free.R;

final class SaveClickListener implements DialogInterface.OnClickListener {
	final EqualizerController controller;
	private final EditText editText;
	private final Playlist playlist;

	SaveClickListener(EqualizerController controller, EditText editText, Playlist playlist) {
		this.controller = controller;
		this.editText = editText;
		this.playlist = playlist;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		String text = this.editText.getText().toString();
		// Emptiness is tested first, so the duplicate lookup only ever sees non-empty names.
		if (StringUtil.isEmpty(text)) {
			ToastUtils.show( controller.activity, R.string.equize_edit_input_error);
		} else if (MusicSetManager.getInstance().containsPreset(text)) {
			ToastUtils.show(controller.activity, R.string.name_exist);
		} else {
			dialogInterface.dismiss();
			this.playlist.name = text;
			controller.model.addPreset(this.playlist);
			// Unlike RenameClickListener, the label comes straight from the typed text, not from
			// the model's current preset.
			controller.activity.updatePresetName(text);
			ToastUtils.show(controller.activity, R.string.equize_save_success);
		}
	}
}
