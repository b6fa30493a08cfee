package com.prisario.music.model.equalizer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Playlist;
import com.prisario.music.model.data.MusicSetManager;

import musicplayer.musicapp.playerpro.free.R;

/**
 * The equalizer, bass boost, virtualizer and preset reverb on the player's audio session, with the
 * current preset (levels and strengths), the reverb and the on/off state, all kept across starts.
 */
public final class EqualizerModel {
	private static EqualizerModel instance;
	private final Context context = MyApplication.instance;
	private final SharedPreferences prefs = context.getSharedPreferences("equalizer", Context.MODE_PRIVATE);
	public final State state = new State();
	private Equalizer equalizer;
	private BassBoost bassBoost;
	private Virtualizer virtualizer;
	private PresetReverb reverb;
	private Playlist current;

	/** Whether the effects are on, and the reverb: an index of R.array.reverb_names. */
	public static final class State {
		boolean enabled;
		int reverb;

		public boolean isEnabled() {
			return enabled;
		}

		public int getCurrentReverbIndex() {
			return reverb;
		}
	}

	private EqualizerModel() {
		// Every effect attaches to the player's audio session with priority 0.
		int session = MyApplication.instance.getPlayer().getAudioSessionId();
		try {
			equalizer = new Equalizer(0, session);
			bassBoost = new BassBoost(0, session);
			virtualizer = new Virtualizer(0, session);
			reverb = new PresetReverb(0, session);
		} catch (RuntimeException | UnsatisfiedLinkError e) {
			for (AudioEffect effect : new AudioEffect[] {equalizer, bassBoost, virtualizer, reverb})
				if (effect != null)
					effect.release();
			equalizer = null;
			return;
		}
		MusicSetManager manager = MusicSetManager.getInstance();
		// Effects are written only once, with flat first, so flat() can take index 0.
		if (manager.getEffects().isEmpty()) {
			// Flat has every band at 0 and no bass or virtualizer.
			manager.savePreset(new Playlist(0, context.getString(R.string.equize_flat), new short[equalizer.getNumberOfBands()], 0, 0), true);
			for (short i = 0; i < equalizer.getNumberOfPresets(); i++) {
				// usePreset changes the live equalizer so its levels can be read; apply() below
				// sets the current levels again.
				equalizer.usePreset(i);
				short[] levels = new short[equalizer.getNumberOfBands()];
				for (short band = 0; band < levels.length; band++)
					levels[band] = equalizer.getBandLevel(band);
				manager.savePreset(new Playlist(0, equalizer.getPresetName(i), levels, 0, 0), true);
			}
		}
		state.reverb = prefs.getInt("reverb", 0);
		// Without a stored name, the flat effect is current.
		current = prefs.contains("name") ? new Playlist(prefs.getInt("id", 0), prefs.getString("name", null), Playlist.parseLevels(prefs.getString("levels", "")),
				prefs.getInt("bass", 0), prefs.getInt("virtualizer", 0)) : flat();
		apply();
		// Uses the stored on/off choice without writing it back.
		setEnabled(prefs.getBoolean("enabled", false), false);
	}

	/** The model of the current app; it tries again to make the effects while they failed. */
	public static synchronized EqualizerModel getInstance() {
		// While the effects keep failing, each call makes a new model and tries again.
		if (instance == null || instance.context != MyApplication.instance || !instance.isAvailable())
			instance = new EqualizerModel();
		return instance;
	}

	/** False when the audio effects could not be made, e.g. on a device without them. */
	public boolean isAvailable() {
		return equalizer != null;
	}

	private Playlist flat() {
		return MusicSetManager.getInstance().getEffects().get(0);
	}

	private void apply() {
		for (short band = 0; band < current.levels.length; band++)
			equalizer.setBandLevel(band, current.levels[band]);
		bassBoost.setStrength((short) current.bass);
		virtualizer.setStrength((short) current.virtualizer);
		reverb.setPreset((short) state.reverb);
	}

	/** Keeps the state and current preset, and the row of a user preset. */
	private void store() {
		// Only user presets have a row; effects and custom settings are kept in prefs alone.
		if (current.id > 0)
			MusicSetManager.getInstance().savePreset(current, false);
		prefs.edit().putBoolean("enabled", state.enabled).putInt("reverb", state.reverb).putInt("id", current.id).putString("name", current.name)
				.putString("levels", current.getLevelText()).putInt("bass", current.bass).putInt("virtualizer", current.virtualizer).apply();
	}

	/** The current preset, to be changed: a built-in effect becomes custom settings first. */
	private Playlist edit() {
		// Id 0 with a stored name means a built-in effect. It becomes a custom copy with cloned
		// levels, so the effect itself stays unchanged.
		if (current.id == 0 && MusicSetManager.getInstance().containsPreset(current.name))
			current = new Playlist(0, context.getString(R.string.equize_custom), current.levels.clone(), current.bass, current.virtualizer);
		return current;
	}

	/** The upper end of the band level range (millibel); the lower end is its negative. */
	public int getMaxBandLevel() {
		return equalizer.getBandLevelRange()[1];
	}

	public void setBandLevel(int band, int level) {
		edit().levels[band] = (short) level;
		equalizer.setBandLevel((short) band, (short) level);
		store();
	}

	/** Strength from 0 to 1. */
	public void setBassStrength(double strength) {
		// For example, 0.5 becomes 500, within the 0 to 1000 range that Playlist holds.
		edit().bass = (int) Math.round(strength * 1000);
		bassBoost.setStrength((short) current.bass);
		store();
	}

	public float getBassStrength() {
		return current.bass / 1000f;
	}

	public void setVirtualizerStrength(double strength) {
		edit().virtualizer = (int) Math.round(strength * 1000);
		virtualizer.setStrength((short) current.virtualizer);
		store();
	}

	public float getVirtualizerStrength() {
		return current.virtualizer / 1000f;
	}

	void setReverb(int index) {
		state.reverb = index;
		reverb.setPreset((short) index);
		store();
	}

	/** Turns the effects on or off, keeping the choice when save is true. */
	public void setEnabled(boolean enabled, boolean save) {
		state.enabled = enabled;
		for (AudioEffect effect : new AudioEffect[] {equalizer, bassBoost, virtualizer, reverb})
			effect.setEnabled(enabled);
		if (save)
			store();
	}

	/** Back to the flat effect without reverb. */
	public void reset() {
		state.reverb = 0;
		// Reverb is reset before savePreset, so store keeps 0.
		savePreset(flat());
	}

	public Playlist getCurrentPreset() {
		return current;
	}

	/** Makes the preset current and keeps it, in its own row too when the user saved it. */
	public void savePreset(Playlist preset) {
		current = preset;
		apply();
		store();
	}

	/** Stores the preset as a new user preset and makes it current. */
	public void addPreset(Playlist preset) {
		// Id 0 makes savePreset insert a new row rather than overwrite the preset this one came
		// from.
		preset.id = 0;
		MusicSetManager.getInstance().savePreset(preset, false);
		savePreset(preset);
	}

	/** Deletes a user preset; when it was current, the flat effect takes its place. */
	public void deletePreset(Playlist preset) {
		MusicSetManager.getInstance().deletePreset(preset);
		// Matched by row id; the flat effect is applied and stored in place of the deleted preset.
		if (preset.id == current.id)
			savePreset(flat());
	}
}
