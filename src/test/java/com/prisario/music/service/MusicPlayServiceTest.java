/*
 * Tests MusicPlayService through its static helpers. The test registers itself as a
 * MusicStateListener in app.listeners and logs each callback as a word in events, then checks the
 * PlayerController queue, the player and MusicSetManager's sets. Each helper call is followed by
 * TestHost.pump so the service has acted before the asserts. The songs are 2000 long, so idling
 * 2100 ms runs past the end of the current one.
 */
package com.prisario.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisario.music.TestHost;
import com.prisario.music.activity.base.MusicStateListener;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.player.PlayerController;
import com.prisario.music.util.MusicDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayServiceTest implements MusicStateListener {
	/**
	 * Collects the callbacks in the order they arrive, each word followed by a space. The tests
	 * compare it whole or by its end.
	 */
	private final StringBuilder events = new StringBuilder();
	private MyApplication app;
	private PlayerController queue;
	private ArrayList<Music> songs;

	@Override
	public void onMusicChanged(Music music) {
		events.append("song ");
	}

	@Override
	public void updateProgress(int progress) {
		events.append("progress ");
	}

	@Override
	public void setPlayingState(boolean playing) {
		events.append(playing ? "play " : "pause ");
	}

	@Override
	public void refreshData() {
		events.append("refresh ");
	}

	@Override
	public void updatePlayMode() {
		events.append("mode ");
	}

	@Before
	public void setUp() {
		app = MyApplication.instance;
		queue = app.getPlayQueue();
		// Three songs, a b c, each written with length 2000, which is the duration asserted later.
		MusicSetManager.getInstance().saveScanResult(Arrays.asList(TestHost.writeWav("Music/a.wav", 2000), TestHost.writeWav("Music/b.wav", 2000), TestHost.writeWav("Music/c.wav", 2000)), new AtomicBoolean(true));
		songs = MusicSetManager.getInstance().getAllMusic();
		app.listeners.add(this);
	}

	private void play(int index) {
		// Set -1 holds the whole library, so this plays all songs starting at the given index.
		MusicPlayService.playMusicSet(app, new MusicSet(-1), songs.get(index));
		TestHost.pump();
	}

	private void send(String action) {
		MusicPlayService.sendAction(app, action);
		TestHost.pump();
	}

	private String current() {
		return queue.getCurrentMusic().getTitle();
	}

	private static void idle(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	@Test
	public void nextPreviousAndShuffleMoveOverTheQueue() {
		play(1);
		assertEquals("b", current());
		assertTrue(app.getPlayer().isPlaying());
		assertEquals(2000, queue.getCurrentMusic().getDuration());
		// The first play reports refresh, then the song change, then playing, in that order.
		assertEquals("refresh song play ", events.toString());
		send("music_action_next");
		assertEquals("c", current());
		send("music_action_next");
		// Next from the last song wraps to a, and previous from a wraps back to c.
		assertEquals("a", current());
		send("music_action_previous");
		assertEquals("c", current());
		// Running past c's 2000 length moves on to a by itself.
		idle(2100);
		assertEquals("a", current());

		// The first mode change turns on shuffle. The shuffle order starts at the current index,
		// 0, and next and previous walk that order.
		send("opraton_action_change_mode");
		assertTrue(queue.getPlayMode().isShuffle());
		ArrayList<Integer> order = queue.getPlayOrder();
		assertEquals(0, (int) order.get(0));
		send("music_action_next");
		assertEquals((int) order.get(1), queue.getCurrentIndex());
		send("music_action_next");
		assertEquals((int) order.get(2), queue.getCurrentIndex());
		send("music_action_previous");
		assertEquals((int) order.get(1), queue.getCurrentIndex());

		send("opraton_action_change_mode");
		// The second change gives mode 0. Once the song ends, the same song is current and still
		// playing.
		assertEquals(0, queue.getPlayMode().getId());
		String song = current();
		idle(2100);
		assertEquals(song, current());
		assertTrue(app.getPlayer().isPlaying());
		assertTrue(events.toString().contains("progress mode "));
	}

	@Test
	public void removingOrMovingTheCurrentSongKeepsPlaying() {
		play(0);
		// Swapping indexes 0 and 2 moves the playing a to index 2, and the current index follows
		// it.
		MusicPlayService.swapMusic(app, 0, 2);
		TestHost.pump();
		assertEquals(2, queue.getCurrentIndex());
		assertEquals("a", current());
		// Removing the playing song makes c current, without stopping, and leaves two songs.
		MusicPlayService.removeMusic(app, songs.get(0));
		TestHost.pump();
		assertEquals("c", current());
		assertEquals(2, queue.getMusicList().size());
		assertTrue(app.getPlayer().isPlaying());
		// Removing b, which is not playing, keeps c current and shifts it to index 0.
		MusicPlayService.removeMusic(app, songs.get(1));
		TestHost.pump();
		assertEquals("c", current());
		assertEquals(0, queue.getCurrentIndex());
		// Clear stops the player and leaves no current index, -1.
		send("music_action_clear");
		assertFalse(app.getPlayer().isPlaying());
		assertEquals(-1, queue.getCurrentIndex());
	}

	@Test
	public void favouritesAndRecentlyPlayedFollowPlayback() throws InterruptedException {
		MusicSetManager manager = MusicSetManager.getInstance();
		play(1);
		MusicPlayService.sendAction(app, "opraton_action_change_favourite", songs.get(1));
		TestHost.pump();
		assertTrue(manager.isFavourite(songs.get(1).getId()));
		// A favourite toggle reports the song change, then refresh.
		assertTrue(events.toString().endsWith("song refresh "));
		MusicPlayService.sendAction(app, "opraton_action_change_favourite", songs.get(1));
		TestHost.pump();
		assertFalse(manager.isFavourite(songs.get(1).getId()));

		// Set -2 is the recent list, newest first. Right after play(1) it holds only b.
		assertEquals(Arrays.asList(songs.get(1)), manager.getMusicList(new MusicSet(-2)));
		// Play times are in wall-clock ms, so c's play must come at a later ms than b's for the
		// order to hold.
		Thread.sleep(5); // play times are wall-clock ms
		idle(2100);
		assertEquals(Arrays.asList(songs.get(2), songs.get(1)), manager.getMusicList(new MusicSet(-2)));
		// After this call the recent set counts 0.
		manager.updateMusic(0, 0L, -1);
		assertEquals(0, manager.getMusicCount(-2));
	}

	@Test
	public void sleepTimeStopsPlayback() {
		play(0);
		// A one-minute sleep sets an end time. The player still plays at 59 s, has stopped by 61
		// s, and the end time is back to 0.
		MusicPlayService.sendAction(app, "opraton_action_sleep", 1);
		TestHost.pump();
		assertTrue(MusicDataManager.getInstance().getSleepEndTime() > 0);
		idle(59000);
		assertTrue(app.getPlayer().isPlaying());
		idle(2000);
		assertFalse(app.getPlayer().isPlaying());
		assertEquals(0L, MusicDataManager.getInstance().getSleepEndTime());
	}
}
