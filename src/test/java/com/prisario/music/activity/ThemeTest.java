/*
 * Drives the theme screen through Robolectric and checks that what is chosen there reaches the
 * shared skin state and the main screen's title bar. Each test starts the main activity and clicks
 * its skin menu item. It then builds the theme activity from the intent that click started, so
 * both screens are alive and colours can be read from each. Pages of the theme pager are found by
 * the tags the pager adapter gives them. Preset colours, the hue and saturation bars and the
 * picture grid are then driven by clicks, key presses and returned pick results.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.prisario.music.TestHost;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import musicplayer.musicapp.playerpro.free.R;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
	/**
	 * Stays alive behind the theme screen, so its title bar shows whether a skin change was passed
	 * back to it.
	 */
	private MainActivity main;
	private ActivityTheme theme;

	@Before
	public void openThemes() {
		main = TestHost.startMain();
		main.findViewById(R.id.menu_skin).performClick();
		// Built from the intent the menu click actually started rather than a fresh one, so
		// anything the main screen put into it is present.
		theme = Robolectric.buildActivity(ActivityTheme.class, shadowOf(main).getNextStartedActivity()).setup().get();
		TestHost.settle();
	}

	private View page(int position) {
		// "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives each page
		// it adds; a page that was never created yields null here, and getView() then throws.
		Fragment page = theme.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.theme_pager + ":" + position);
		return page.getView();
	}

	private int mainTitleColor() {
		// The cast holds only while the title bar's background is a plain ColorDrawable; any other
		// drawable kind fails here.
		return ((ColorDrawable) main.findViewById(R.id.main_title_layout).getBackground()).getColor();
	}

	@Test
	public void presetAndCustomColoursRecolourTheApp() {
		RecyclerView colours = (RecyclerView) page(0).findViewById(R.id.recyler_view);
		colours.getChildAt(0).performClick();
		assertEquals(0xFFE62F17, MyApplication.instance.skin.themeColor);
		assertEquals(0xFFE62F17, mainTitleColor());

		// Row 12 may lie off screen, so the list is scrolled and the looper idled to lay it out;
		// without that, findViewHolderForAdapterPosition can return null.
		colours.scrollToPosition(12);
		ShadowLooper.idleMainLooper();
		colours.findViewHolderForAdapterPosition(12).itemView.performClick();
		ViewFlipper bars = (ViewFlipper) page(0).findViewById(R.id.color_bottom);
		// Clicking that swatch flips the bottom area to its second child, the custom colour bars.
		assertEquals(1, bars.getDisplayedChild());
		// One DPAD_RIGHT press moves the hue bar one step, which must already give a colour other
		// than the preset and reach the title bar at once.
		bars.findViewById(R.id.HueSeekBar).onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		int custom = SkinManager.getThemeColor(theme);
		assertNotEquals(0xFFE62F17, custom);
		assertEquals(custom, mainTitleColor());
		bars.findViewById(R.id.SaturationSeekBar).onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		// The saturation step must change the colour again, so the value saved in custom is stale
		// and the stored colour is read afresh below.
		assertNotEquals(custom, mainTitleColor());
		assertEquals(SkinManager.getThemeColor(theme), mainTitleColor());
	}

	@Test
	public void pictureSkinsCanBeUsedAddedAndDeleted() throws IOException {
		// The view of page 2 is itself the grid; child 0 is the add tile used at the pick loop,
		// and the pictures follow it.
		GridView pictures = (GridView) page(2);
		pictures.getChildAt(1).performClick();
		assertFalse(MyApplication.instance.skin.isLightTheme());
		// Under a picture skin the title bar takes this fixed translucent colour, not the theme
		// colour.
		assertEquals(0x4D000000, mainTitleColor());
		assertEquals("skin/skin_1.png", SkinManager.getSelectedSkin(theme).path);
		// the colour over a picture
		((RecyclerView) page(1).findViewById(R.id.recyler_view)).getChildAt(3).performClick();
		assertEquals(0xFF90CA0A, MyApplication.instance.skin.themeColor);

		// a built-in picture: the dialog uses it and has no delete
		pictures.getChildAt(2).performLongClick();
		// The long-click dialog appears only once the main looper runs, so getLatestDialog would
		// otherwise return an older one.
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, dialog.findViewById(R.id.skin_delete).getVisibility());
		dialog.findViewById(R.id.skin_select).performClick();
		assertEquals("skin/skin_2.png", SkinManager.getSelectedSkin(theme).path);

		// a picked file is added and used; one it cannot read is not
		File file = new File(Environment.getExternalStorageDirectory(), "mine.png");
		// Copies a bundled picture to external storage so the second pick returns a file the app
		// can decode.
		try (InputStream in = theme.getAssets().open("skin/skin_3.png")) {
			Files.copy(in, file.toPath());
		}
		// Each round clicks the add tile anew, because each click starts one pick request; the
		// first URI names a provider that serves nothing, the second the copied file.
		for (Uri picked : new Uri[] {Uri.parse("content://nowhere/1"), Uri.fromFile(file)}) {
			pictures.getChildAt(0).performClick();
			// Taking the request off Robolectric's queue lets each round see only its own pick.
			ShadowActivity.IntentForResult pick = shadowOf(theme).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
			shadowOf(theme).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		}
		// only the first, unreadable one, told
		assertEquals("Could not load the image", ShadowToast.getTextOfLatestToast());
		ShadowLooper.idleMainLooper();
		// Four grid entries before the picks plus one added picture gives 5; the unreadable pick
		// adds none.
		assertEquals(5, pictures.getAdapter().getCount());
		assertEquals(file.getPath(), SkinManager.getSelectedSkin(theme).path);

		// and deleted again
		pictures.getChildAt(4).performLongClick();
		ShadowLooper.idleMainLooper();
		ShadowDialog.getLatestDialog().findViewById(R.id.skin_delete).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(4, pictures.getAdapter().getCount());
		// Deleting the selected picture falls back to skin_1, whose grid tile at index 1 then
		// shows its check mark.
		assertEquals("skin/skin_1.png", SkinManager.getSelectedSkin(theme).path);
		assertTrue(pictures.getChildAt(1).findViewById(R.id.theme_check).isShown());
	}
}
