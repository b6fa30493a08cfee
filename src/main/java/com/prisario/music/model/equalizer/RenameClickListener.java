/*
 * Handles OK on the rename dialog. Empty text or a name MusicSetManager already holds is refused
 * with a toast, and the dialog stays open. Otherwise the dialog closes, the playlist is renamed in
 * place and saved through the model, and the activity label is refreshed.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prisario.music.entity.Playlist;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.util.StringUtil;
import com.lb.library.ToastUtils;

import musicplayer.musicapp.playerpro.free.R;

final class RenameClickListener implements DialogInterface.OnClickListener {
	final EqualizerController controller;
	private final EditText editText;
	private final Playlist playlist;

	RenameClickListener(EqualizerController controller, EditText editText, Playlist playlist) {
		this.controller = controller;
		this.editText = editText;
		this.playlist = playlist;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		String text = this.editText.getText().toString();
		// Emptiness is checked before the duplicate lookup, so containsPreset is never asked about
		// empty text.
		if (StringUtil.isEmpty(text)) {
			ToastUtils.show(controller.activity, R.string.equize_edit_input_error);
		} else if (MusicSetManager.getInstance().containsPreset(text)) {
			ToastUtils.show(controller.activity, R.string.name_exist);
		} else {
			dialogInterface.dismiss();
			// The name is written onto the same Playlist object that showRenameDialog received, so
			// anything already holding that object sees the new name.
			this.playlist.name = text;
			controller.model.savePreset(this.playlist);
			// The label follows whichever preset the model reports as current, which need not be
			// the playlist just renamed.
			controller.activity.updatePresetName(controller.model.getCurrentPreset().name);
			ToastUtils.show(controller.activity, R.string.equize_edit_rename_success);
		}
	}
}
