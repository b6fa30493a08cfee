package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.Playlist;

import java.util.ArrayList;

/**
 * Applies the built-in effect picked in the effect list, unless it is the current one already.
 */
final class EffectSelectListener implements AdapterView.OnItemClickListener {
	private final EqualizerController controller;
	/**
	 * The row that was marked as current when the list opened.
	 */
	private final int selected;
	private final com.lb.library.dialog.ListDialogParams dialog;
	private final ArrayList<Playlist> effects;

	EffectSelectListener(EqualizerController controller, int selected, com.lb.library.dialog.ListDialogParams dialog, ArrayList<Playlist> effects) {
		this.controller = controller;
		this.selected = selected;
		this.dialog = dialog;
		this.effects = effects;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
		// The list closes first, whether or not the pick changes anything.
		com.lb.library.dialog.ListDialog.dismiss(controller.activity, dialog);
		Playlist effect = effects.get(i);
		// The first row is marked when nothing matched, so it is current only if its name matches.
		if (i != selected || !effect.name.equals(controller.getCurrentPreset().name)) {
			controller.applyPreset(effect);
			controller.activity.updatePresetName(effect.name);
		}
	}
}
