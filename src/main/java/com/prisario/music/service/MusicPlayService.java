/*
 * Plays the shared queue and player from MyApplication as a started service. Each static helper
 * wraps a request in an Intent with an action and a "value" extra, and onStartCommand passes it to
 * handle. handle changes the PlayerController, then calls open, start or pause, and reports
 * through dispatch. dispatch sends one of five event codes to every MusicStateListener in
 * MyApplication.instance.listeners. The service itself is the Runnable posted on the main-looper
 * handler to report progress while playing. sleepTask pauses playback when the sleep timer ends,
 * and onCompletion moves the queue on and opens the next song.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.prisario.music.activity.base.MusicStateListener;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.equalizer.EqualizerModel;
import com.prisario.music.model.player.PlayMode;
import com.prisario.music.model.player.Player;
import com.prisario.music.model.player.PlayerController;
import com.prisario.music.util.MusicDataManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Plays the queue of MyApplication with its Player, on actions sent by the static helpers, and
 * tells MyApplication's listeners of song, progress, play state, mode and list changes.
 */
public final class MusicPlayService extends Service implements MediaPlayer.OnCompletionListener, Runnable {
	/**
	 * Other actions appear only as literals in handle, so senders must use exactly the same text.
	 */
	private static final String ACTION_PLAY_SET = "music_action_play_set", ACTION_PLAY_AT = "music_action_play_at", ACTION_ENQUEUE = "music_action_enqueue",
			ACTION_REMOVE = "music_action_remove", ACTION_SWAP = "music_action_swap", ACTION_UPDATE_QUEUE = "opraton_action_update_music_queue";
	/**
	 * Event codes for dispatch; MODE is reached through the switch's default branch.
	 */
	private static final int SONG = 0, PROGRESS = 1, STATE = 2, LIST = 3, MODE = 4;
	/**
	 * Both the progress loop and the sleep task run on the main thread, so those listener calls
	 * come on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable sleepTask = new Runnable() {
		@Override
		public void run() {
			// Clears the stored timer first, so the saved end time reads 0 once the timer has
			// fired.
			setSleep(0);
			pause();
		}
	};
	private PlayerController queue;
	private Player player;

	private static Intent intent(Context context, String action) {
		return new Intent(context, MusicPlayService.class).setAction(action);
	}

	/**
	 * These overloads put their argument in "value"; handle reads it as an int, or as a
	 * Serializable for the actions that carry one.
	 */
	public static void sendAction(Context context, String action) {
		context.startService(intent(context, action));
	}

	public static void sendAction(Context context, String action, int value) {
		context.startService(intent(context, action).putExtra("value", value));
	}

	public static void sendAction(Context context, String action, Serializable value) {
		context.startService(intent(context, action).putExtra("value", value));
	}

	/** Plays the set's songs from the given one, or from the start when it is null. */
	public static void playMusicSet(Context context, MusicSet set, Music music) {
		context.startService(intent(context, ACTION_PLAY_SET).putExtra("set", set).putExtra("value", music));
	}

	/** Plays the song at that index of the queue. */
	public static void playAt(Context context, int index) {
		sendAction(context, ACTION_PLAY_AT, index);
	}

	/** Appends a song (Music) or a set's songs (MusicSet) to the queue. */
	public static void enqueue(Context context, Serializable musicOrSet) {
		sendAction(context, ACTION_ENQUEUE, musicOrSet);
	}

	public static void removeMusic(Context context, Music music) {
		sendAction(context, ACTION_REMOVE, music);
	}

	public static void swapMusic(Context context, int from, int to) {
		context.startService(intent(context, ACTION_SWAP).putExtra("value", from).putExtra("to", to));
	}

	/** The library or the queue changed: the listeners reload. */
	public static void notifyDataChanged(Context context) {
		sendAction(context, ACTION_UPDATE_QUEUE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		queue = MyApplication.instance.getPlayQueue();
		player = MyApplication.instance.getPlayer();
		// Set on the shared player so that the natural end of every song reaches onCompletion.
		player.setOnCompletionListener(this);
		// The saved equalizer settings apply to the player's session from the start.
		EqualizerModel.getInstance();
	}

	@Override
	public void onDestroy() {
		// Drops both the progress loop and any pending sleep task, so neither runs after the
		// service is gone.
		handler.removeCallbacksAndMessages(null);
		pause();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart can deliver a null intent; that case and an intent with no action do
		// nothing.
		if (intent != null && intent.getAction() != null)
			handle(intent.getAction(), intent);
		return START_STICKY;
	}

	private void handle(String action, Intent intent) {
		// Read once for every action; a missing extra gives 0.
		int value = intent.getIntExtra("value", 0);
		switch (action) {
		case ACTION_PLAY_SET:
			MusicSet set = (MusicSet) intent.getSerializableExtra("set");
			ArrayList<Music> songs = MusicSetManager.getInstance().getMusicList(set);
			// An empty set leaves the queue and playback as they are, and no listener is told.
			if (!songs.isEmpty()) {
				queue.setMusicList(set, songs, (Music) intent.getSerializableExtra("value"));
				dispatch(LIST);
				open(true);
			}
			break;
		case ACTION_PLAY_AT:
			queue.setCurrentIndex(value);
			open(true);
			break;
		case "music_action_play_pause":
			// Three cases: if playing, it pauses; if loaded but paused, start resumes from the
			// current position; if nothing is loaded, as after a clear, open loads the current
			// song and plays it.
			if (player.isPlaying())
				pause();
			else if (player.isPrepared())
				start();
			else
				open(true);
			break;
		case "music_action_next":
			// A user skip passes false here, while onCompletion passes true.
			queue.next(false);
			open(true);
			break;
		case "music_action_previous":
			queue.previous();
			open(true);
			break;
		case "music_action_next_with_random":
			// Shuffle is forced before advancing, so listeners hear of the mode as well as the
			// list.
			queue.setPlayMode(PlayMode.SHUFFLE);
			queue.next(false);
			dispatch(MODE);
			dispatch(LIST);
			open(true);
			break;
		case "music_action_seek":
			// When the player is not prepared, the seek is dropped but listeners are still given
			// the player's position.
			if (player.isPrepared())
				player.seekTo(value);
			dispatch(PROGRESS);
			break;
		case "music_action_clear":
			queue.clear();
			// With the queue cleared, open resets the player and only reports the state.
			open(false);
			dispatch(LIST);
			break;
		case "opraton_action_change_mode":
			queue.setPlayMode(queue.getPlayMode().next());
			dispatch(MODE);
			break;
		case "opraton_action_change_favourite":
			MusicSetManager.getInstance().toggleFavourite(((Music) intent.getSerializableExtra("value")).getId());
			dispatch(SONG);
			dispatch(LIST);
			break;
		case "opraton_action_update_music":
			dispatch(SONG);
			break;
		case ACTION_UPDATE_QUEUE:
			dispatch(LIST);
			break;
		case "opraton_action_sleep":
			setSleep(value);
			break;
		case ACTION_ENQUEUE:
			Serializable item = intent.getSerializableExtra("value");
			boolean empty = queue.getCurrentMusic() == null;
			queue.add(item instanceof MusicSet ? MusicSetManager.getInstance().getMusicList((MusicSet) item) : Collections.singletonList((Music) item));
			// empty was taken before the add, so into an empty queue the first added song is
			// loaded but not started.
			if (empty)
				open(false);
			dispatch(LIST);
			break;
		case ACTION_REMOVE:
			Music current = queue.getCurrentMusic();
			queue.remove((Music) intent.getSerializableExtra("value"));
			// current was taken before the removal. Removing the song that is playing opens the
			// new current one and keeps it playing; removing any other song leaves playback alone.
			if (current != null && !current.equals(queue.getCurrentMusic()))
				open(player.isPlaying());
			dispatch(LIST);
			break;
		case ACTION_SWAP:
			queue.swap(value, intent.getIntExtra("to", 0));
			dispatch(LIST);
			break;
		}
	}

	/** Loads the current song, starting it when asked, or stops when the queue is empty. */
	private void open(boolean play) {
		Music music = queue.getCurrentMusic();
		// Stops the progress loop before the reset; start posts it again.
		handler.removeCallbacks(this);
		player.reset();
		if (music != null) {
			try {
				player.open(music.getPath());
				// A stored duration of 0 is filled in from the opened file.
				if (music.getDuration() == 0)
					music.setDuration(player.getDuration());
			} catch (Exception e) {
				// A failed open leaves the player reset, and play then goes on only if isPrepared
				// reports true.
				player.reset();
			}
			// Sent even when loading failed, so listeners still show the queue's current song.
			dispatch(SONG);
		}
		if (play && player.isPrepared())
			start();
		else
			dispatch(STATE);
	}

	/** Starts the loaded song, recording it as played when it starts from the beginning. */
	private void start() {
		Music music = queue.getCurrentMusic();
		// A resume from mid-song is not counted again, and songs with id 0 are skipped.
		if (player.getCurrentPosition() == 0 && music.getId() != 0)
			MusicSetManager.getInstance().updateMusic(music.getId(), System.currentTimeMillis(), 1);
		player.start();
		// Posting at once starts the 500 ms progress loop straight away.
		handler.post(this);
		dispatch(STATE);
	}

	private void pause() {
		if (player.isPlaying())
			player.pause();
		// The state is sent even when nothing was playing.
		handler.removeCallbacks(this);
		dispatch(STATE);
	}

	/** Stops playback after that many minutes; 0 turns the timer off. */
	private void setSleep(int minutes) {
		// Only one timer runs at a time; each call replaces the one before.
		handler.removeCallbacks(sleepTask);
		MusicDataManager.getInstance().setSleepMinutes(minutes);
		// For example, 30 minutes stores now + 1,800,000 ms; the long multiplication keeps large
		// values from overflowing int.
		MusicDataManager.getInstance().setSleepEndTime(minutes == 0 ? 0L : System.currentTimeMillis() + minutes * 60000L);
		if (minutes > 0)
			handler.postDelayed(sleepTask, minutes * 60000L);
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		queue.next(true);
		open(true);
	}

	/** Posts the play position to the listeners about every 500 ms while playing. */
	@Override
	public void run() {
		// The loop ends by not posting again once the player stops.
		if (player.isPlaying()) {
			dispatch(PROGRESS);
			handler.postDelayed(this, 500);
		}
	}

	/** Tells every listener of the event; a song change only when there is a song. */
	private void dispatch(int event) {
		// Listeners are never called with onMusicChanged(null).
		if (event == SONG && queue.getCurrentMusic() == null)
			return;
		for (MusicStateListener listener : MyApplication.instance.listeners) {
			switch (event) {
			case SONG:
				listener.onMusicChanged(queue.getCurrentMusic());
				break;
			case PROGRESS:
				listener.updateProgress(player.getCurrentPosition());
				break;
			case STATE:
				listener.setPlayingState(player.isPlaying());
				break;
			case LIST:
				listener.refreshData();
				break;
			default:
				listener.updatePlayMode();
			}
		}
	}
}
