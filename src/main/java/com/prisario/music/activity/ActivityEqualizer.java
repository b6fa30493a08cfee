/*
 * Builds the equalizer screen on an EqualizerController; if EqualizerModel reports the effect
 * unavailable it shows the failure tip and stops before any view is bound. Otherwise it adds one
 * slider per level of the current preset and binds the bass, virtualizer and volume sliders, all
 * running from 0 to MAX. A user's slider move becomes a fraction sent to the controller, while
 * updatePresetName maps the controller's values back onto the sliders. The reset button reruns
 * both label updates after the controller resets.
 */
package com.prisario.music.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.prisario.music.entity.Playlist;
import com.prisario.music.model.equalizer.EqualizerController;
import com.prisario.music.model.equalizer.EqualizerModel;

import musicplayer.musicapp.playerpro.free.R;

/**
 * The equalizer screen: on/off, a slider per band, bass boost, virtualizer and volume, the current
 * preset's name and the preset, reverb and effect dialogs of its EqualizerController.
 */
public class ActivityEqualizer extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {
	/** Every slider runs from 0 to this, a fraction in thousandths. */
	private static final int MAX = 1000;
	private EqualizerController controller;
	private TextView presetName;
	private TextView reverb;
	private LinearLayout bands;
	private SeekBar bass;
	private SeekBar virtualizer;
	private SeekBar volume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equalizer);
		controller = new EqualizerController(this);
		if (!EqualizerModel.getInstance().isAvailable()) {
			controller.showFailedTip();
			return;
		}
		Switch enabled = (Switch) findViewById(R.id.equalizer_enabled);
		enabled.setChecked(controller.isEnabled());
		enabled.setOnCheckedChangeListener(this);
		presetName = (TextView) findViewById(R.id.equalizer_preset_name);
		reverb = (TextView) findViewById(R.id.equalizer_reverb);
		bands = (LinearLayout) findViewById(R.id.equalizer_bands);
		// The band count comes from the current preset at start; updatePresetName later reads
		// preset.levels by slider position, so each preset needs at least this many levels.
		for (int i = 0; i < controller.getCurrentPreset().levels.length; i++)
			bands.addView(bar(new SeekBar(this)));
		bass = bar((SeekBar) findViewById(R.id.equalizer_bass));
		virtualizer = bar((SeekBar) findViewById(R.id.equalizer_virtualizer));
		volume = bar((SeekBar) findViewById(R.id.equalizer_volume));
		// Volume is set only here, e.g. 0.5 becomes 500; preset changes leave this slider alone.
		volume.setProgress((int) (controller.getVolume() * MAX));
		for (int id : new int[] {R.id.equalizer_presets, R.id.equalizer_menu, R.id.equalizer_save, R.id.equalizer_reverb, R.id.equalizer_effect, R.id.equalizer_reset})
			findViewById(id).setOnClickListener(this);
		updateReverbName(controller.getCurrentReverbName());
		updatePresetName(controller.getCurrentPreset().name);
	}

	private SeekBar bar(SeekBar bar) {
		bar.setMax(MAX);
		bar.setOnSeekBarChangeListener(this);
		return bar;
	}

	/** Shows the name, and the levels and strengths of the current preset. */
	public void updatePresetName(String name) {
		presetName.setText(name);
		Playlist preset = controller.getCurrentPreset();
		int range = controller.getBandLevelRange();
		for (int i = 0; i < bands.getChildCount(); i++)
			((SeekBar) bands.getChildAt(i)).setProgress((int) ((preset.levels[i] + range / 2) * (float) MAX / range));
		bass.setProgress((int) (controller.getBassStrength() * MAX));
		virtualizer.setProgress((int) (controller.getVirtualizerStrength() * MAX));
	}

	public void updateReverbName(String name) {
		reverb.setText(getString(R.string.equize_reverb_name, name));
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		controller.setEnabled(checked);
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// setProgress calls made by this screen also arrive here, with fromUser false; skipping
		// them keeps those values from being written back to the controller.
		if (!fromUser)
			return;
		// e.g. progress 250 becomes 0.25.
		float fraction = (float) progress / MAX;
		// Bass, virtualizer and volume are matched by identity; any other slider is a band, and
		// its position in bands is the band index.
		if (bar == bass)
			controller.setBassStrength(fraction);
		else if (bar == virtualizer)
			controller.setVirtualizerStrength(fraction);
		else if (bar == volume)
			controller.setVolume(fraction);
		else
			controller.setBandLevel(bands.indexOfChild(bar), fraction);
		// a changed built-in effect is shown as custom settings
		presetName.setText(controller.getCurrentPreset().name);
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.equalizer_presets:
			controller.showPresetListDialog();
			break;
		case R.id.equalizer_menu:
			controller.showPresetMenu(controller.getCurrentPreset(), controller.getCurrentPreset().id > 0);
			break;
		case R.id.equalizer_save:
			controller.showSaveDialog(controller.getCurrentPreset());
			break;
		case R.id.equalizer_reverb:
			controller.showReverbDialog();
			break;
		case R.id.equalizer_effect:
			controller.showEffectDialog();
			break;
		// Only the reset view reaches here, the one listened id left; reset changes the
		// controller's state, so the reverb label, preset name and preset sliders are redrawn.
		default:
			controller.resetEqualizer();
			updateReverbName(controller.getCurrentReverbName());
			updatePresetName(controller.getCurrentPreset().name);
		}
	}
}
