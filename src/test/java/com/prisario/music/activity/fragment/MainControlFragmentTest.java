/*
 * Exercises the main screen's mini player and its current-list dialog against a three-song queue.
 * Each test seeds the library, starts the main activity and plays set -1 through the play service.
 * Then it clicks controls, pumping and settling after each so service commands and screen updates
 * finish before the shared queue, the player and the views are checked.
 */
package com.prisario.music.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.TestHost;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.player.PlayMode;
import com.prisario.music.model.player.PlayerController;
import com.prisario.music.service.MusicPlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import musicplayer.musicapp.playerpro.free.R;

@RunWith(RobolectricTestRunner.class)
public class MainControlFragmentTest {
	/**
	 * The application's single queue, read once per test instance and checked after each action.
	 */
	private final PlayerController queue = MyApplication.instance.getPlayQueue();

	/**
	 * Pumping then settling after each click lets the service act and the views refresh before
	 * assertions.
	 */
	private static void click(android.view.View root, int id) {
		root.findViewById(id).performClick();
		TestHost.pump();
		TestHost.settle();
	}

	@Test
	public void miniPlayerPlaysPausesSkipsAndOpensThePlayerAfterTheShake() {
		TestHost.library("Music/a.wav", "Music/b.wav", "Music/c.wav");
		MainActivity main = TestHost.startMain();
		android.view.View bar = main.findViewById(R.id.main_control_container);
		MusicPlayService.playMusicSet(main, new MusicSet(-1), null);
		TestHost.pump();
		TestHost.settle();
		assertTrue(MyApplication.instance.getPlayer().isPlaying());
		// The play/pause button's selected state mirrors whether the player is playing.
		assertTrue(bar.findViewById(R.id.main_play_pause).isSelected());

		click(bar, R.id.main_play_pause);
		assertFalse(MyApplication.instance.getPlayer().isPlaying());
		assertFalse(bar.findViewById(R.id.main_play_pause).isSelected());
		click(bar, R.id.main_next);
		assertEquals(1, queue.getCurrentIndex());
		// After next, index 0 becomes 1 and the bar's title follows the new current song.
		assertEquals(queue.getCurrentMusic().getTitle(), ((TextView) bar.findViewById(R.id.main_music_title)).getText().toString());

		bar.findViewById(R.id.main_album_layout).performClick();
		// The album click plays a shake first, so nothing is started until one second of
		// main-looper time has passed.
		assertNull(shadowOf(main).getNextStartedActivity());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(MusicPlayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void currentListChangesModePlaysRemovesAndClears() {
		TestHost.library("Music/a.wav", "Music/b.wav", "Music/c.wav");
		MainActivity main = TestHost.startMain();
		MusicPlayService.playMusicSet(main, new MusicSet(-1), null);
		click(main.findViewById(R.id.main_control_container), R.id.main_list);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.current_list_listview);
		// The dialog lists all three queued songs.
		assertEquals(3, list.getCount());

		click(dialog.getWindow().getDecorView(), R.id.current_list_mode);
		// One click on the mode button lands on SHUFFLE, and the title joins that mode's name with
		// the queue size, 3.
		assertEquals(PlayMode.SHUFFLE, queue.getPlayMode());
		assertEquals(main.getString(R.string.mode_shuffle) + " " + main.getString(R.string.music_queue, 3),
				((TextView) dialog.findViewById(R.id.current_list_title)).getText().toString());

		// Clicking position 2 makes the third song current.
		list.performItemClick(null, 2, 2);
		TestHost.pump();
		assertEquals(2, queue.getCurrentIndex());

		Music removed = queue.getMusicList().get(0);
		// The remove button of the first row takes that song out of both the dialog and the queue.
		list.getChildAt(0).findViewById(R.id.current_list_remove).performClick();
		TestHost.pump();
		TestHost.settle();
		assertEquals(2, list.getCount());
		assertFalse(queue.getMusicList().contains(removed));

		click(dialog.getWindow().getDecorView(), R.id.current_list_delete);
		// Delete asks for confirmation first; only its OK button empties the queue, after which
		// there is no current song.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		TestHost.pump();
		TestHost.settle();
		assertEquals(0, list.getCount());
		assertNull(queue.getCurrentMusic());
	}
}
