/*
 * Connects an equalizer screen to the EqualizerModel obtained from getInstance and to the system
 * music stream. Setters turn slider fractions into model or AudioManager units, and getters turn
 * them back. The show* methods build list or input dialogs through two shared styling helpers.
 * Each dialog then hands its result to a small listener class, which keeps this controller and
 * calls back into its model, its activity and showRenameDialog. Preset and effect lists come from
 * MusicSetManager, and reverb names come from a resource array loaded once in the constructor.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.daasuu.ei.R;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.entity.Playlist;
import com.prisario.music.model.data.MusicSetManager;
import com.lb.library.ColorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EqualizerController {
	/**
	 * model and activity are package-private so the listener classes in this package can reach
	 * them directly through the controller they hold.
	 */
	EqualizerModel model;
	ActivityEqualizer activity;
	private AudioManager audioManager;
	private int maxVolume;
	private String[] reverbNames;

	/**
	 * All four private and package fields are set here and never reassigned in this class, so
	 * every other method relies on this constructor having run.
	 */
	public EqualizerController(ActivityEqualizer activityEqualizer) {
		this.activity = activityEqualizer;
		this.audioManager = (AudioManager) activityEqualizer.getSystemService(Context.AUDIO_SERVICE);
		// The same music stream that getVolume and setVolume read and write, so this is their
		// divisor and multiplier.
		this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		this.model = EqualizerModel.getInstance();
		// showReverbDialog reads the same array. getCurrentReverbName indexes into this copy with
		// the model's current reverb index.
		this.reverbNames = activityEqualizer.getResources().getStringArray(R.array.reverb_names);
	}

	/**
	 * Shared look for every list dialog. Only the title and items change per caller.
	 */
	private com.lb.library.dialog.ListDialogParams createListDialog(String title, List items) {
		com.lb.library.dialog.ListDialogParams dialog = new com.lb.library.dialog.ListDialogParams();
		dialog.width = com.lb.library.ScreenUtils.getDialogWidth(activity);
		dialog.items = items;
		dialog.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.titleTextSize = com.lb.library.DensityUtils.dp2px(activity, 20.0f);
		dialog.itemTextSize = com.lb.library.DensityUtils.dp2px(activity, 16.0f);
		dialog.buttonTextSize = com.lb.library.DensityUtils.dp2px(activity, 16.0f);
		dialog.dividerColor = 0;
		dialog.itemTextColor = 0xFF666666;
		dialog.selectedTextColor = 0xFF1A9EF1;
		dialog.cancelable = true;
		dialog.canceledOnTouchOutside = true;
		dialog.dimAmount = 0.35f;
		dialog.negativeButtonBackground = ColorUtils.createSelector(0, 0x1A1A9EF1);
		dialog.negativeButtonTextColor = 0xFF1A9EF1;
		dialog.positiveButtonBackground = ColorUtils.createSelector(0, 0x1A1A9EF1);
		dialog.positiveButtonTextColor = 0xFF1A9EF1;
		dialog.titleColor = Color.BLACK;
		dialog.background = this.activity.getResources().getDrawable(musicplayer.musicapp.playerpro.free.R.drawable.popup_menu_bg);
		dialog.title = title;
		return dialog;
	}

	/**
	 * Uses the same look as createListDialog but for message dialogs. Callers fill in the title,
	 * the message or content view and the buttons; showFailedTip uses it with a plain message
	 * instead of a text field.
	 */
	private com.lb.library.dialog.MessageDialogParams createInputDialog() {
		com.lb.library.dialog.MessageDialogParams dialog = new com.lb.library.dialog.MessageDialogParams();
		dialog.width = com.lb.library.ScreenUtils.getDialogWidth(activity);
		dialog.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.cancelable = true;
		dialog.titleTextSize = com.lb.library.DensityUtils.dp2px(activity, 20.0f);
		dialog.messageTextSize = com.lb.library.DensityUtils.dp2px(activity, 16.0f);
		dialog.buttonTextSize = com.lb.library.DensityUtils.dp2px(activity, 16.0f);
		dialog.canceledOnTouchOutside = true;
		dialog.dimAmount = 0.35f;
		dialog.messageTextColor = 0xFF666666;
		dialog.negativeButtonBackground = ColorUtils.createSelector(0, 0x1A1A9EF1);
		dialog.negativeButtonTextColor = 0xFF1A9EF1;
		dialog.positiveButtonBackground = ColorUtils.createSelector(0, 0x1A1A9EF1);
		dialog.positiveButtonTextColor = 0xFF1A9EF1;
		dialog.titleColor = Color.BLACK;
		dialog.background = this.activity.getResources().getDrawable(musicplayer.musicapp.playerpro.free.R.drawable.popup_menu_bg);
		return dialog;
	}

	public final float getVolume() {
		// The cast makes this float division, so partial volumes survive. For example, maxVolume
		// 15 and a stream volume of 6 give 0.4, where integer division would give 0 for anything
		// below the maximum.
		return (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
	}

	public final void setBassStrength(double d) {
		this.model.setBassStrength(d);
	}

	public final void setVolume(float f) {
		// The product is truncated toward zero, so with maxVolume 15 an input of 0.5 sets 7, not
		// 8. Flags 0 changes the volume without asking for the system volume UI.
		this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * f), 0);
	}

	/**
	 * level is a fraction across the whole band range, and subtracting the max centres it on zero.
	 * With a max of 1500 the range is 3000, so 0 gives -1500, 0.5 gives 0 and 1 gives 1500.
	 */
	public final void setBandLevel(int index, float level) {
		this.model.setBandLevel(index, (int) (level * getBandLevelRange()) - this.model.getMaxBandLevel());
	}

	/**
	 * Only forwards to savePreset, the same model call RenameClickListener makes after changing a
	 * name.
	 */
	public final void applyPreset(Playlist playlist) {
		model.savePreset(playlist);
	}

	public final void showPresetMenu(Playlist playlist, boolean hasDelete) {
		// Item order is significant because PresetMenuClickListener treats position 0 as rename
		// and position 1 as delete. The delete entry exists only when hasDelete is true.
		List items = new ArrayList(2);
		items.add(activity.getString(musicplayer.musicapp.playerpro.free.R.string.equize_edit_rename));
		if (hasDelete) {
			items.add(activity.getString(musicplayer.musicapp.playerpro.free.R.string.equize_edit_delete));
		}
		com.lb.library.dialog.ListDialogParams dialog = createListDialog(activity.getString(musicplayer.musicapp.playerpro.free.R.string.equize_edit), items);
		dialog.onItemClickListener = new PresetMenuClickListener(this, dialog, playlist);
		com.lb.library.dialog.ListDialog.show( activity,  dialog);
	}

	public final void setEnabled(boolean enable) {
		model.setEnabled(enable, true);
	}

	public final void setVirtualizerStrength(double d) {
		this.model.setVirtualizerStrength(d);
	}

	protected final void showRenameDialog(Playlist playlist) {
		EditText editText = (EditText) activity.getLayoutInflater().inflate(musicplayer.musicapp.playerpro.free.R.layout.layout_edittext, null);
		editText.setText(playlist.name);
		// Puts the cursor after the existing name so typing appends; a null name puts it at 0.
		editText.setSelection(playlist.name != null ? playlist.name.length() : 0);
		com.lb.library.dialog.MessageDialogParams dialog = createInputDialog();
		dialog.title = activity.getString(musicplayer.musicapp.playerpro.free.R.string.equize_edit_rename);
		dialog.contentView = editText;
		// RenameClickListener dismisses the dialog itself, and only after the name passes its
		// checks, so a rejected name leaves the dialog open for another try.
		DialogInterface.OnClickListener onClickListener = new RenameClickListener(this, editText, playlist);
		DialogInterface.OnClickListener onClickListener2 = new RenameCancelListener(this);
		dialog.positiveText = activity.getString(musicplayer.musicapp.playerpro.free.R.string.ok);
		dialog.positiveListener = onClickListener;
		dialog.negativeText = activity.getString(musicplayer.musicapp.playerpro.free.R.string.cancel);
		dialog.negativeListener = onClickListener2;
		com.lb.library.dialog.MessageDialog.show( activity,  dialog);
	}

	public final boolean isEnabled() {
		return this.model.state.isEnabled();
	}

	public final Playlist getCurrentPreset() {
		return this.model.getCurrentPreset();
	}

	public final void showSaveDialog(Playlist playlist) {
		// Unlike showRenameDialog, the field starts empty. SaveClickListener writes the typed name
		// into the passed playlist and adds it as a new preset.
		EditText editText = (EditText) activity.getLayoutInflater().inflate(musicplayer.musicapp.playerpro.free.R.layout.layout_edittext, null);
		com.lb.library.dialog.MessageDialogParams dialog = createInputDialog();
		dialog.title = activity.getString(musicplayer.musicapp.playerpro.free.R.string.equize_save);
		dialog.contentView = editText;
		DialogInterface.OnClickListener onClickListener = new SaveClickListener(this, editText, playlist);
		DialogInterface.OnClickListener onClickListener2 = new SaveCancelListener(this, dialog);
		dialog.positiveText = activity.getString(musicplayer.musicapp.playerpro.free.R.string.ok);
		dialog.positiveListener = onClickListener;
		dialog.negativeText = activity.getString(musicplayer.musicapp.playerpro.free.R.string.cancel);
		dialog.negativeListener = onClickListener2;
		com.lb.library.dialog.MessageDialog.show( activity,  dialog);
	}

	public final void resetEqualizer() {
		this.model.reset();
	}

	/**
	 * Throws if the model's reverb index falls outside the names array.
	 */
	public final String getCurrentReverbName() {
		return this.reverbNames[this.model.state.getCurrentReverbIndex()];
	}

	public final int getBandLevelRange() {
		// Treats band levels as running from minus max to plus max, so the span is twice the max;
		// setBandLevel depends on this to centre its result.
		return model.getMaxBandLevel() * 2;
	}

	public final float getBassStrength() {
		return this.model.getBassStrength();
	}

	public final float getVirtualizerStrength() {
		return this.model.getVirtualizerStrength();
	}

	public final void showPresetListDialog() {
		// Names are collected in the same order as presets, so a clicked position also indexes the
		// presets list handed to PresetSelectListener.
		ArrayList presets = MusicSetManager.getInstance().getPresets();
		List names = new ArrayList(presets.size());
		for (int i = 0; i < presets.size(); i++) {
			names.add(((Playlist) presets.get(i)).name);
		}
		com.lb.library.dialog.ListDialogParams dialog = createListDialog(activity.getString(musicplayer.musicapp.playerpro.free.R.string.equize_edit), names);
		dialog.onItemClickListener = new PresetSelectListener(this, dialog, presets);
		com.lb.library.dialog.ListDialog.show( activity,  dialog);
	}

	public final void showReverbDialog() {
		// Arrays.asList wraps reverbNames without copying, so the dialog rows match the array
		// getCurrentReverbName indexes, and the model's current index can be preselected below.
		List<String> names = Arrays.asList(this.reverbNames);
		com.lb.library.dialog.ListDialogParams dialog = createListDialog(activity.getString(musicplayer.musicapp.playerpro.free.R.string.equize_reverb_msg), names);
		dialog.selectedIndex = this.model.state.getCurrentReverbIndex();
		dialog.onItemClickListener = new ReverbSelectListener(this, dialog, names);
		com.lb.library.dialog.ListDialog.show( activity,  dialog);
	}

	public final void showEffectDialog() {
		ArrayList effects = MusicSetManager.getInstance().getEffects();
		List names = new ArrayList(effects.size());
		// A null current name skips every comparison and leaves row 0 selected. If several effects
		// share the name, the loop keeps the last match; for example, matches at 1 and 3 select 3.
		String name = model.getCurrentPreset().name;
		int selected = 0;
		for (int i = 0; i < effects.size(); i++) {
			names.add(((Playlist) effects.get(i)).name);
			if (name != null && name.equals(((Playlist) effects.get(i)).name)) {
				selected = i;
			}
		}
		com.lb.library.dialog.ListDialogParams dialog = createListDialog(this.activity.getString(musicplayer.musicapp.playerpro.free.R.string.equize_effect_msg), names);
		// The same index is given to EffectSelectListener and set as the highlighted row, so both
		// see the preset that was current when the dialog opened.
		dialog.onItemClickListener = new EffectSelectListener(this, selected, dialog, effects);
		dialog.selectedIndex = selected;
		com.lb.library.dialog.ListDialog.show( this.activity,  dialog);
	}

	public final void showFailedTip() {
		// Reuses the input-dialog styling for a help message that has only an OK button and no
		// text field.
		com.lb.library.dialog.MessageDialogParams dialog = createInputDialog();
		dialog.title = activity.getString(musicplayer.musicapp.playerpro.free.R.string.help);
		dialog.message = activity.getString(musicplayer.musicapp.playerpro.free.R.string.equize_failed_tip);
		DialogInterface.OnClickListener onClickListener = new FailedTipListener(this, dialog);
		dialog.positiveText =activity.getString(musicplayer.musicapp.playerpro.free.R.string.ok);
		dialog.positiveListener = onClickListener;
		com.lb.library.dialog.MessageDialog.show( activity,  dialog);
	}
}
