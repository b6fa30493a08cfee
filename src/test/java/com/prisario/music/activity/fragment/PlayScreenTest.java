/*
 * Tests the full play screen: the song pager, its control bar, the lyrics pages and the queue
 * page, all driven against a three-song queue. start seeds the library and plays set -1 through
 * the service before building the activity, so the screen opens on a playing queue. Helpers read
 * the pager's page, find dialog fragments in the activity's fragment manager, and attach a line
 * listener to the lyrics view of the current song. seek sends a seek action and advances the
 * clock. After each click the service is pumped and the screen settled before queue, player, files
 * and views are checked.
 */
package com.prisario.music.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.TestHost;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.AddToPlaylistDialog;
import com.prisario.music.dialog.ConfirmDialogFragment;
import com.prisario.music.dialog.LrcSearchDialog;
import com.prisario.music.dialog.SongDetailDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.model.player.PlayMode;
import com.prisario.music.model.player.PlayerController;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicDataManager;
import com.prisario.music.view.recycle.ItemTouchCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import musicplayer.musicapp.playerpro.free.R;

@RunWith(RobolectricTestRunner.class)
public class PlayScreenTest {
	private final PlayerController queue = MyApplication.instance.getPlayQueue();
	private MusicPlayActivity activity;
	private FragmentManager fm;
	private PlayContentFragment content;

	private void start() {
		TestHost.library("Music/a.wav", "Music/b.wav", "Music/c.wav");
		MusicPlayService.playMusicSet(RuntimeEnvironment.getApplication(), new MusicSet(-1), null);
		TestHost.pump();
		// The activity is built only after playback starts, so its first layout already reflects
		// the current song.
		activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
		fm = activity.getSupportFragmentManager();
		content = (PlayContentFragment) fm.findFragmentById(R.id.music_play_content);
		TestHost.pump();
		TestHost.settle();
	}

	private void click(View root, int id) {
		root.findViewById(id).performClick();
		TestHost.pump();
		TestHost.settle();
	}

	private int page() {
		// The page shown is the first item the pager's layout manager shows completely.
		return ((LinearLayoutManager) content.recyclerViewPager.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
	}

	private boolean shown(Class<?> type) {
		// Dialog fragments are added to the activity's fragment manager, so their presence is
		// found there.
		for (Fragment fragment : fm.getFragments())
			if (type.isInstance(fragment))
				return true;
		return false;
	}

	/** The lyrics of the song now playing, with the lines its view moves to from now on. */
	private LyricsFragment lyrics(List<String> lines) {
		for (Fragment fragment : content.getChildFragmentManager().getFragments())
			if (queue.getCurrentMusic().equals(fragment.getArguments().getSerializable("music"))) {
				((LrcView) fragment.getView().findViewById(R.id.music_play_lrc)).setLrcListener(lines::add);
				return (LyricsFragment) fragment;
			}
		return null;
	}

	/** Seeks and lets the service's next progress tick reach the screens. */
	private void seek(int ms) {
		MusicPlayService.sendAction(activity, "music_action_seek", ms);
		// Pumping first lets the service carry out the seek before the clock moves.
		TestHost.pump();
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
	}

	@Test
	public void pagerFollowsTheSongAndControlsActOnTheService() {
		start();
		View controls = activity.findViewById(R.id.music_play_control);
		assertEquals(0, page());
		assertEquals("a", ((TextView) content.getView().findViewById(R.id.music_play_title)).getText().toString());
		click(controls, R.id.music_play_control_next);
		// Next and previous move the pager with the song, from 0 to 1 and back.
		assertEquals(1, page());
		click(controls, R.id.music_play_control_previous);
		assertEquals(0, page());
		// A fast horizontal fling moves the pager one page forward, and the pager in turn moves
		// the queue to index 1.
		content.recyclerViewPager.fling(5000, 0);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		TestHost.pump();
		assertEquals(1, queue.getCurrentIndex());

		click(controls, R.id.music_play_control_play_pause);
		assertFalse(MyApplication.instance.getPlayer().isPlaying());
		click(controls, R.id.music_play_control_model);
		assertEquals(PlayMode.SHUFFLE, queue.getPlayMode());
		click(controls, R.id.music_play_control_favourite);
		assertTrue(MusicSetManager.getInstance().isFavourite(queue.getCurrentMusic().getId()));
		assertTrue(controls.findViewById(R.id.music_play_control_favourite).isSelected());
		View bar = controls.findViewById(R.id.music_play_progress);
		long t = SystemClock.uptimeMillis();
		// A tap halfway along the bar should seek to half the song; the check expects 1500 ms
		// within 20 ms.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2, 5, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, bar.getWidth() / 2, 5, 0));
		TestHost.pump();
		TestHost.settle();
		assertEquals(1500, MyApplication.instance.getPlayer().getCurrentPosition(), 20);

		for (int id : new int[] {R.id.music_play_control_add, R.id.music_play_control_detail, R.id.music_play_control_remove})
			click(controls, id);
		// Add, detail and remove each open their own dialog fragment.
		assertTrue(shown(AddToPlaylistDialog.class) && shown(SongDetailDialog.class) && shown(ConfirmDialogFragment.class));
		click(controls, R.id.music_play_control_equalizer);
		assertEquals(ActivityEqualizer.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void lyricsFollowProgressAreFoundOnTheStorageAndATapTogglesThem() throws Exception {
		// b.lrc sits in a separate lyrics folder, where a search for song b is expected to find
		// it.
		File lrc = new File(Environment.getExternalStorageDirectory(), "Other/lyrics/b.lrc");
		lrc.getParentFile().mkdirs();
		Files.write(lrc.toPath(), "[00:01.00]bee\n".getBytes());
		start();
		// a.lrc is written beside a.wav after start, so the first song has its own lyrics file to
		// show.
		Files.write(new File(queue.getCurrentMusic().getPath().replace(".wav", ".lrc")).toPath(), "[00:00.50]one\n[00:01.50]two\n".getBytes());
		((ViewGroup) content.recyclerViewPager.findViewHolderForAdapterPosition(0).itemView).getChildAt(0).performClick();
		TestHost.settle();
		// Tapping the artwork switches the content option to lyrics, and the option label then
		// offers artwork.
		assertTrue(MusicDataManager.getInstance().getContentOption());
		assertEquals(activity.getString(R.string.play_show_artwork), ((TextView) activity.findViewById(R.id.music_play_option)).getText().toString());
		List<String> lines = new ArrayList<>();
		lyrics(lines);
		seek(1600);
		// Seeking to 1600 ms passes the 1.50 s stamp, so the last line reached is "two".
		assertEquals("two", lines.get(lines.size() - 1));

		click(activity.findViewById(R.id.music_play_control), R.id.music_play_control_next);
		// After next the current song is b, and the list is cleared so only b's lines are counted.
		lines.clear();
		// the search button lies below the title bar and its queue button
		View search = lyrics(lines).getView().findViewById(R.id.play_lrc_search), bar = content.getView().findViewById(R.id.main_title_layout);
		int[] searchAt = new int[2], barAt = new int[2];
		search.getLocationInWindow(searchAt);
		bar.getLocationInWindow(barAt);
		// The search button must be visible and begin no higher than the bottom edge of the title
		// bar.
		assertTrue(search.isShown() && searchAt[1] >= barAt[1] + bar.getHeight());
		click(lyrics(lines).getView(), R.id.play_lrc_search);
		ListView found = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lrc_search_list);
		assertTrue(shown(LrcSearchDialog.class));
		// Exactly one lyrics file, b.lrc, is offered.
		assertEquals(1, found.getCount());
		found.performItemClick(null, 0, 0);
		TestHost.settle();
		// Choosing the result copies its text into b.lrc beside b.wav.
		assertEquals("[00:01.00]bee\n", new String(Files.readAllBytes(new File(queue.getCurrentMusic().getPath().replace(".wav", ".lrc")).toPath())));
		seek(1200);
		// At 1200 ms the 1.00 s stamp of the copied file has passed, so "bee" is the last line.
		assertEquals("bee", lines.get(lines.size() - 1));

		lyrics(lines).getView().findViewById(R.id.music_play_lrc).performClick();
		TestHost.settle();
		// Tapping the lyrics turns the option off, and all lyrics pages leave the content
		// fragment.
		assertFalse(MusicDataManager.getInstance().getContentOption());
		assertTrue(content.getChildFragmentManager().getFragments().isEmpty());
	}

	@Test
	public void queuePageDragsRemovesSavesAndClears() {
		start();
		click(content.getView(), R.id.music_play_extra);
		View page = fm.findFragmentById(R.id.music_play_queue).getView();
		RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerview);
		List<Music> songs = queue.getMusicList();
		// Calling onMove directly stands in for a drag of row 0 onto row 1; the playing song a
		// moves to index 1.
		new ItemTouchCallback(null).onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
		TestHost.pump();
		TestHost.settle();
		assertEquals(Arrays.asList(songs.get(1), songs.get(0), songs.get(2)), queue.getMusicList());
		assertEquals(1, queue.getCurrentIndex());
		// The label counts from 1, so index 1 of 3 reads "(2/3)".
		assertEquals("Now playing (2/3)", ((TextView) page.findViewById(R.id.music_play_now_playing)).getText().toString());

		click(list.findViewHolderForAdapterPosition(2).itemView, R.id.music_item_menu);
		// The menu button of the third row removes it, leaving two rows.
		assertEquals(2, list.getAdapter().getItemCount());
		click(page, R.id.music_play_save);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) dialog.findViewById(R.id.new_playlist_edittext)).setText("Queue");
		click(dialog, R.id.dialog_button_ok);
		// The newly saved playlist comes first from getPlaylists(false) and holds the queue as it
		// stands now.
		MusicSet saved = MusicSetManager.getInstance().getPlaylists(false).get(0);
		assertEquals("Queue", saved.getName());
		assertEquals(queue.getMusicList(), MusicSetManager.getInstance().getMusicList(saved));

		click(page, R.id.music_play_clear);
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_button_ok);
		// Clear also asks for confirmation; after OK the queue page lists nothing.
		assertEquals(0, list.getAdapter().getItemCount());
		// with no song, the controls that act on the current song do nothing
		int dialogs = fm.getFragments().size();
		for (int id : new int[] {R.id.music_play_control_favourite, R.id.music_play_control_add, R.id.music_play_control_share, R.id.music_play_control_detail, R.id.music_play_control_remove})
			click(activity.findViewById(R.id.music_play_control), id);
		// An unchanged fragment count shows that no dialog opened, and share started no activity.
		assertEquals(dialogs, fm.getFragments().size());
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.onBackPressed();
		TestHost.settle();
		// Back closes the queue page before it leaves the activity.
		assertNull(fm.findFragmentById(R.id.music_play_queue));
	}
}
