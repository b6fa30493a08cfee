/*
 * Robolectric tests that drive MainActivity by clicking views, dialogs and menus, then check the
 * results in MusicSetManager, in toasts and in started intents. Each UI step goes through tap,
 * which clicks and then calls done, so posted work runs before the next assert. type fills the
 * newest dialog's name field and presses OK. menu and pick choose an entry in the open menu grid
 * or dialog list. names renders the playlists as name:count. Work that runs off the main thread is
 * awaited with waitFor, which polls a condition. Each test starts from a fresh library of three
 * wav files and a newly started MainActivity.
 */
package com.prisario.music.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.TestHost;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.player.PlayerController;
import com.prisario.music.util.CacheStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import musicplayer.musicapp.playerpro.free.R;

/**
 * Jobs 4 and 5 from MainActivity: playlists made, reordered, renamed, deleted and filled; the
 * song and set menus; the batch edit screen; with the refusals and failures they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistMenuTest {
	/**
	 * Set by open before each test and replaced in the restore test, so screen() and tap(int)
	 * always read the activity currently in use.
	 */
	private MainActivity main;

	@Before
	public void open() {
		// Three songs, so the counts of 3 asserted later for select-all, the recent list, the one
		// album and the folder all come from this library.
		TestHost.library("Music/a.wav", "Music/b.wav", "Music/c.wav");
		main = TestHost.startMain();
	}

	private static void done() {
		// Pump comes before settle; every helper that clicks ends here, so toasts, dialogs and
		// fragment changes exist before they are read.
		TestHost.pump();
		TestHost.settle();
	}

	private View screen() {
		// Resolved again on each call, so after a banner or back click it returns the fragment
		// that is now in main_container, not an earlier one.
		return main.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
	}

	private static void tap(View view) {
		view.performClick();
		done();
	}

	/**
	 * Looks the id up only inside the current fragment's view, not in dialogs or the activity's
	 * own views.
	 */
	private void tap(int id) {
		tap(screen().findViewById(id));
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static void type(String name) {
		((EditText) dialog().findViewById(R.id.new_playlist_edittext)).setText(name);
		// An invalid name leaves the dialog open: the playlists test calls type twice in a row
		// without reopening it.
		tap(dialog().findViewById(R.id.dialog_button_ok));
	}

	/** Picks the entry with that title in the open song or set menu. */
	private static void menu(int title) {
		// The entries are matched by view id against the string resource id of their title. The
		// test fails if no entry has that id.
		GridView grid = (GridView) dialog().findViewById(R.id.music_menu_grid);
		for (int i = 0; i < grid.getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			if (item.getId() == title) {
				grid.performItemClick(item, i, i);
				done();
				return;
			}
		}
		fail("no menu entry " + title);
	}

	private static void pick(String name) {
		ListView list = (ListView) dialog().findViewById(R.id.dialog_list);
		for (int i = 0; i < list.getCount(); i++)
			if (name.equals(list.getAdapter().getItem(i))) {
				// The entry is matched by the adapter item's string and clicked with a null view.
				// A missing name fails the test.
				list.performItemClick(null, i, i);
				done();
				return;
			}
		fail("no entry " + name);
	}

	private static String names() {
		StringBuilder text = new StringBuilder();
		// Passing false leaves out Favourites (MusicSetManagerTest shows that true puts it first),
		// so a fresh store renders as an empty string.
		for (MusicSet set : MusicSetManager.getInstance().getPlaylists(false))
			text.append(set.getName()).append(':').append(MusicSetManager.getInstance().getMusicCount(set.getId())).append(' ');
		return text.toString().trim();
	}

	private RecyclerView.ViewHolder row(int position) {
		RecyclerView list = (RecyclerView) screen().findViewById(R.id.recyclerview);
		// This is an adapter position, not a child index, and the result is null if that row is
		// not laid out.
		return list.findViewHolderForAdapterPosition(position);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Lets background threads finish: pumps and settles until the condition holds. */
	private static void waitFor(BooleanSupplier condition) {
		// At most 500 rounds of a 10 ms sleep plus a pump, about five seconds in all. The final
		// assert fails the test if the condition still does not hold.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			SystemClock.sleep(10);
			done();
		}
		assertTrue(condition.getAsBoolean());
	}

	private void rowMenu(int position, int title) {
		// Opens the row's overflow menu, then picks the entry with that title.
		tap(row(position).itemView.findViewById(R.id.music_item_menu));
		menu(title);
	}

	@Test
	public void playlists() {
		tap(R.id.main_playlist_add);
		// A blank name is refused with the input-error toast, and the same dialog stays up for the
		// next try.
		type(" ");
		assertEquals(main.getString(R.string.equize_edit_input_error), toast());
		type("Road");
		tap(R.id.main_playlist_add);
		type("Road");
		// A duplicate name is refused with name_exist, and no second Road is made.
		assertEquals(main.getString(R.string.name_exist), toast());
		type("Gym");
		// Playlists are listed in the order they were created.
		assertEquals("Road:0 Gym:0", names());
		tap(R.id.main_list_banner);
		// On this screen Road and Gym are rows 1 and 2, which is why the drag and the row menus
		// below start at position 1.
		RecyclerView list = (RecyclerView) screen().findViewById(R.id.recyclerview);
		ItemTouchHelper.Callback drag = null;
		// Finds the ItemTouchHelper among the item decorations and reads its private mCallback
		// field by reflection. Calling onMove directly reorders the rows without a real gesture.
		for (int i = 0; i < list.getItemDecorationCount(); i++)
			if (list.getItemDecorationAt(i) instanceof ItemTouchHelper)
				drag = ReflectionHelpers.getField(list.getItemDecorationAt(i), "mCallback");
		// Moving row 1 onto row 2 swaps the two, and the saved order becomes Gym then Road.
		drag.onMove(list, row(1), row(2));
		done();
		assertEquals("Gym:0 Road:0", names());
		// After the swap, row 2 is the old Road, so Road is the one renamed to Run. Row 1, Gym, is
		// then deleted after its confirm.
		rowMenu(2, R.string.list_rename);
		type("Run");
		rowMenu(1, R.string.list_delete);
		tap(dialog().findViewById(R.id.dialog_button_ok));
		assertEquals("Run:0", names());
		// Opens Run; its empty_button leads to the add-songs screen, where all three songs are
		// selected and saved.
		tap(row(1).itemView);
		tap(R.id.empty_button);
		tap(R.id.main_info_selectall);
		tap(R.id.main_info_save);
		// The save finishes in the background, so the test waits for its set_fav_tips toast before
		// counting.
		waitFor(() -> main.getString(R.string.set_fav_tips).equals(toast()));
		assertEquals("Run:3", names());
		// Inside the playlist, row 0 is a song, and dlg_remove takes it out of Run: 3 becomes 2.
		rowMenu(0, R.string.dlg_remove);
		assertEquals("Run:2", names());
		tap(R.id.music_back);
		tap(R.id.list_recent_add_menu);
		menu(R.string.add_to);
		// Add to, then New playlist, creates Mix and fills it with the recent list's three songs
		// in one step.
		pick(main.getString(R.string.new_playlist));
		type("Mix");
		assertEquals("Run:2 Mix:3", names());
	}

	@Test
	public void addSongsScreenComesBackAfterTheProcessWasKilled() {
		tap(R.id.main_playlist_add);
		type("Road");
		tap(R.id.main_list_banner);
		tap(row(1).itemView);
		tap(R.id.empty_button);
		Bundle state = new Bundle();
		// onSaveInstanceState is protected, so it is called by reflection to capture the bundle a
		// real process death would keep.
		ReflectionHelpers.callInstanceMethod(main, "onSaveInstanceState", ClassParameter.from(Bundle.class, state));
		// a new process: the selection kept in memory is gone, the saved state is not
		CacheStore.put("FragmentAddToList_select", null);
		// The activity is rebuilt from the saved bundle alone, so the add-songs screen must come
		// back from it: three songs listed and zero selected.
		main = Robolectric.buildActivity(MainActivity.class).setup(state).get();
		done();
		assertEquals(3, ((RecyclerView) screen().findViewById(R.id.recyclerview)).getAdapter().getItemCount());
		assertEquals(main.getString(R.string.select_musics, 0), ((TextView) screen().findViewById(R.id.main_info_tip)).getText().toString());
	}

	@Test
	public void addToPlaylistAndBatchEdit() {
		tap(R.id.main_playlist_add);
		type("Road");
		tap(R.id.main_local_banner);
		// The second add of the same row to Road is refused with list_contains_music, so the count
		// stays at 1.
		for (int i = 0; i < 2; i++) {
			rowMenu(0, R.string.add_to);
			pick("Road");
		}
		assertEquals("Road:1", names());
		assertEquals(main.getString(R.string.list_contains_music), toast());
		tap(R.id.music_more);
		// Batch edit sits in the more popup. Its click only starts ActivityEdit, which the next
		// line builds from that started intent.
		tap(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.more_betch_edit));
		ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView songs = (ListView) edit.findViewById(R.id.edit_list);
		// Positions 1 and 2 give two selected songs. Adding them on top of the song already there
		// gives Road:3, and the selection is cleared afterwards.
		songs.performItemClick(null, 1, 1);
		songs.performItemClick(null, 2, 2);
		TextView tip = (TextView) edit.findViewById(R.id.main_info_tip);
		assertEquals(edit.getString(R.string.select_musics, 2), tip.getText().toString());
		tap(edit.findViewById(R.id.edit_add));
		pick("Road");
		assertEquals("Road:3", names());
		assertEquals(edit.getString(R.string.select_musics, 0), tip.getText().toString());
		tap(edit.findViewById(R.id.main_info_selectall));
		// Deleting every song runs in the background. It removes the files and their playlist
		// rows, so the list empties and Road drops to 0.
		tap(edit.findViewById(R.id.edit_delete));
		tap(dialog().findViewById(R.id.dialog_button_ok));
		waitFor(() -> songs.getCount() == 0);
		assertEquals(main.getString(R.string.equize_edit_delete_success), toast());
		assertEquals("Road:0", names());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Music/a.wav").exists());
	}

	@Test
	public void songMenu() {
		PlayerController queue = MyApplication.instance.getPlayQueue();
		File a = new File(Environment.getExternalStorageDirectory(), "Music/a.wav");
		ContentValues media = new ContentValues();
		media.put(MediaStore.MediaColumns.DISPLAY_NAME, "d.wav");
		media.put(MediaStore.MediaColumns.RELATIVE_PATH, "Music/");
		// A MediaStore row is inserted so that one song has a content URI that can be set as the
		// ringtone.
		Uri tone = main.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, media);
		// the media store knows the file as the device's scanner would: by the name it gives
		Cursor file = main.getContentResolver().query(tone, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
		file.moveToFirst();
		// The library is rebuilt with a fourth file named after the DATA path the store chose, so
		// the file and the media row match. Its name sorts last, which makes it row 3.
		TestHost.library("Music/a.wav", "Music/b.wav", "Music/c.wav", "Music/" + new File(file.getString(0)).getName());
		file.close();
		tap(R.id.main_local_banner);
		rowMenu(0, R.string.operation_enqueue);
		assertEquals(1, queue.getMusicList().size());
		rowMenu(3, R.string.dlg_ringtone);
		assertEquals(main.getString(R.string.dlg_ringtone_success), toast());
		// Only the last segments, the row ids, are compared, since the two URIs may differ in
		// their form.
		assertEquals(tone.getLastPathSegment(), RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE).getLastPathSegment());
		rowMenu(0, R.string.dlg_manage_artwork);
		tap(dialog().findViewById(R.id.artwork_pick));
		// The artwork pick starts a GET_CONTENT request for a result. It is answered below with a
		// file URI to an 8x8 PNG written beside the song.
		Intent get = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
		File png = new File(a.getParent(), "cover.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		shadowOf(main).receiveResult(get, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		done();
		String album = main.getString(R.string.unknown);
		// The artwork is keyed by set id -5 and the unknown-name string, the same key that the
		// remove step below clears.
		assertEquals(png.getPath(), MusicSetManager.getInstance().getArtworkPath(-5, album));
		ImageView image = (ImageView) dialog().findViewById(R.id.artwork_image);
		// The picked image loads in the background, so the test waits until the dialog shows a
		// bitmap.
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
		tap(dialog().findViewById(R.id.artwork_remove));
		assertNull(MusicSetManager.getInstance().getArtworkPath(-5, album));
		tap(dialog().findViewById(R.id.dialog_button_cancel));
		rowMenu(0, R.string.dlg_share_music);
		// Sharing starts a chooser, and the actual send intent is carried in its EXTRA_INTENT with
		// the song file as the stream.
		Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(a), send.getParcelableExtra(Intent.EXTRA_STREAM));
		tap(row(0).itemView.findViewById(R.id.music_item_menu));
		tap(dialog().findViewById(R.id.music_menu_detail));
		String text = ((TextView) dialog().findViewById(R.id.dialog_message)).getText().toString();
		assertTrue(text.contains("Title: a\n") && text.contains(a.getPath()) && text.contains("Format: WAV"));
		// b.wav is removed from disk first, so deleting row 1 fails with the failed toast and the
		// library keeps all four songs.
		assertTrue(new File(a.getParent(), "b.wav").delete());
		rowMenu(1, R.string.dlg_delete_file);
		tap(dialog().findViewById(R.id.dialog_button_ok));
		assertEquals(main.getString(R.string.equize_edit_delete_failed), toast());
		assertEquals(4, MusicSetManager.getInstance().getAllMusic().size());
		// Deleting a.wav succeeds: the file goes, and both the library and the visible list drop
		// to three.
		rowMenu(0, R.string.dlg_delete_file);
		tap(dialog().findViewById(R.id.dialog_button_ok));
		assertEquals(main.getString(R.string.equize_edit_delete_success), toast());
		assertFalse(a.exists());
		assertEquals(3, MusicSetManager.getInstance().getAllMusic().size());
		assertEquals(3, ((RecyclerView) screen().findViewById(R.id.recyclerview)).getAdapter().getItemCount());
	}

	@Test
	public void setMenu() {
		PlayerController queue = MyApplication.instance.getPlayQueue();
		tap(R.id.main_album_banner);
		// All three untagged songs share one album, so row 0 holds the whole library and
		// enqueueing it gives three.
		rowMenu(0, R.string.operation_enqueue);
		assertEquals(3, queue.getMusicList().size());
		rowMenu(0, R.string.operation_play);
		assertTrue(MyApplication.instance.getPlayer().isPlaying());
		// Sharing a set sends every song as one ACTION_SEND_MULTIPLE wrapped in a chooser.
		rowMenu(0, R.string.slidingmenu_share);
		Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertEquals(3, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

		// a folder deleted from its menu leaves the Folders screen at once
		main.onBackPressed();
		// Back returns to the main screen so that the folders banner can be clicked.
		done();
		tap(R.id.main_folder_banner);
		// All songs sit in one folder, so deleting row 0 empties the Folders list once the
		// background delete ends.
		rowMenu(0, R.string.equize_edit_delete);
		tap(dialog().findViewById(R.id.dialog_button_ok));
		waitFor(() -> ((RecyclerView) screen().findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 0);

		// the clear dialog made from its mode alone has no set, and OK clears nothing
		ConfirmDialogFragment.newInstanceForMode(4).showNow(main.getSupportFragmentManager(), null);
		// With no set behind it, OK only closes the dialog.
		tap(dialog().findViewById(R.id.dialog_button_ok));
		assertFalse(dialog().isShowing());
	}
}
