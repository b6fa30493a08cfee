/*
 * Drives the equalizer screen under Robolectric and checks the shown preset name, the stored
 * presets and the state of the model's audio effects. The tests click its buttons, type into and
 * pick from the AlertDialogs it opens, and move its SeekBars by calling their listeners. Each test
 * starts from a freshly set up activity. The dialog helpers all read the latest AlertDialog, so
 * each must be called while the dialog it means is the newest one.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.music.entity.Playlist;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.equalizer.EqualizerModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import musicplayer.musicapp.playerpro.free.R;

@RunWith(RobolectricTestRunner.class)
public class ActivityEqualizerTest {
	private ActivityEqualizer activity;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(ActivityEqualizer.class).setup().get();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * Returns the most recently shown AlertDialog, which is why the helpers below act on whatever
	 * dialog opened last.
	 */
	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Types into the open name dialog and presses OK. */
	private static void type(String name) {
		((EditText) shadowOf(dialog()).getView()).setText(name);
		// Pressing OK lets the screen check the name; when the name is refused, the dialog stays
		// open.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static ListView list() {
		return (ListView) shadowOf(dialog()).getView();
	}

	private String shown() {
		return ((TextView) activity.findViewById(R.id.equalizer_preset_name)).getText().toString();
	}

	private static String presets() {
		// Joins the stored preset names in order, separated by spaces, so an empty store gives an
		// empty string.
		StringBuilder text = new StringBuilder();
		for (Playlist preset : MusicSetManager.getInstance().getPresets())
			text.append(preset.name).append(' ');
		return text.toString().trim();
	}

	/** The model's effect in that field: on SDK 35 the host keeps no list of the effects made. */
	private static <T extends AudioEffect> T effect(String field) {
		return ReflectionHelpers.getField(EqualizerModel.getInstance(), field);
	}

	private static void slide(SeekBar bar, int progress) {
		// Calls the listener directly with fromUser true, as a user's drag would, without setting
		// the bar's own progress.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
	}

	@Test
	public void savesRenamesAndDeletesAPreset() {
		// A fresh screen shows the built-in Flat preset.
		assertEquals("Flat", shown());
		click(R.id.equalizer_save);
		type("Mine");
		assertEquals("Mine", shown());
		assertEquals("Mine", presets());

		// The preset menu's first item renames the preset, and its dialog comes filled with the
		// current name.
		click(R.id.equalizer_menu);
		shadowOf(list()).performItemClick(0);
		assertEquals("Mine", ((EditText) shadowOf(dialog()).getView()).getText().toString());
		type("Yours");
		assertEquals("Yours", shown());
		assertEquals("Yours", presets());
		// Reset goes back to Flat but keeps the saved preset, which the presets dialog then offers
		// as its single entry and brings back when picked.
		click(R.id.equalizer_reset);
		assertEquals("Flat", shown());
		click(R.id.equalizer_presets);
		assertEquals(1, list().getAdapter().getCount());
		shadowOf(list()).performItemClick(0);
		assertEquals("Yours", shown());

		// The menu's second item deletes the current preset, which leaves Flat shown and no
		// presets stored.
		click(R.id.equalizer_menu);
		shadowOf(list()).performItemClick(1);
		assertEquals("Flat", shown());
		assertEquals("", presets());
	}

	@Test
	public void emptyOrTakenNamesAreRefusedWithTheDialogKeptOpen() {
		click(R.id.equalizer_save);
		type("Mine");
		// A blank name gives the input error toast, while Mine (already saved) and Flat (the
		// built-in name) give the name-exists toast. Each time the dialog stays open until Cancel
		// closes it.
		for (String name : new String[] {" ", "Mine", "Flat"}) {
			click(R.id.equalizer_save);
			type(name);
			assertTrue(dialog().isShowing());
			assertEquals(activity.getString(name.trim().isEmpty() ? R.string.equize_edit_input_error : R.string.name_exist), ShadowToast.getTextOfLatestToast());
			dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			assertFalse(dialog().isShowing());
		}
		// Renaming Mine to Flat is refused too, and neither the shown name nor the stored name
		// changes.
		click(R.id.equalizer_menu);
		shadowOf(list()).performItemClick(0);
		type("Flat");
		assertTrue(dialog().isShowing());
		assertEquals("Mine", shown());
		assertEquals("Mine", presets());
	}

	@Test
	public void aBandFractionMapsOntoTheLevelRange() {
		Equalizer equalizer = effect("equalizer");
		// With a level range of -1500..1500 and 1000 taken as the full bar, progress p maps to
		// -1500 + p * 3000 / 1000. So 750 gives 750, 0 gives -1500 and 1000 gives 1500.
		equalizer.setParameter(new int[] {Equalizer.PARAM_LEVEL_RANGE}, new short[] {-1500, 1500});
		LinearLayout bands = activity.findViewById(R.id.equalizer_bands);
		// There is one SeekBar for each band of the equalizer.
		assertEquals(equalizer.getNumberOfBands(), bands.getChildCount());
		SeekBar band = (SeekBar) bands.getChildAt(1);
		slide(band, 750);
		assertEquals(750, equalizer.getBandLevel((short) 1));
		slide(band, 0);
		assertEquals(-1500, equalizer.getBandLevel((short) 1));
		slide(band, 1000);
		assertEquals(1500, equalizer.getBandLevel((short) 1));
		// Moving a band by hand leaves the named preset, and the screen shows Custom.
		assertEquals("Custom", shown());
	}

	@Test
	public void aChosenReverbAndEffectTakeEffect() {
		PresetReverb reverb = effect("reverb");
		BassBoost bass = effect("bassBoost");
		// Switching the equalizer on enables the reverb and the bass boost along with it.
		click(R.id.equalizer_enabled);
		assertTrue(reverb.getEnabled() && bass.getEnabled());
		click(R.id.equalizer_reverb);
		// Item 4 of the reverb list sets reverb preset 4, and the button shows its name.
		shadowOf(list()).performItemClick(4);
		assertEquals(4, reverb.getPreset());
		assertEquals("Reverb: Medium hall", ((TextView) activity.findViewById(R.id.equalizer_reverb)).getText().toString());

		// A bass strength of 700 also marks the preset Custom. Picking the Flat effect then sets
		// both the strength and the bar back to 0.
		slide((SeekBar) activity.findViewById(R.id.equalizer_bass), 700);
		assertEquals(700, bass.getRoundedStrength());
		assertEquals("Custom", shown());
		click(R.id.equalizer_effect);
		assertEquals("Flat", list().getAdapter().getItem(0));
		shadowOf(list()).performItemClick(0);
		assertEquals(0, bass.getRoundedStrength());
		assertEquals("Flat", shown());
		assertEquals(0, ((SeekBar) activity.findViewById(R.id.equalizer_bass)).getProgress());

		// Clearing the singleton makes getInstance build a new model from what was stored, which
		// shows that the switch, the reverb index and the preset survive.
		ReflectionHelpers.setStaticField(EqualizerModel.class, "instance", null);
		EqualizerModel model = EqualizerModel.getInstance();
		assertTrue(model.state.isEnabled());
		assertEquals(4, model.state.getCurrentReverbIndex());
		assertEquals("Flat", model.getCurrentPreset().name);
	}
}
