package com.prisario.music.activity.base;

import com.prisario.music.entity.Music;

/**
 * Told by MusicPlayService, on the UI thread, of what happens to playback; registered in
 * MyApplication.instance.listeners.
 */
public interface MusicStateListener {

	/**
	 * BaseFragment2 gives every method an empty body, so screens override only what they use.
	 */
	void onMusicChanged(Music music);

	/** The play position in ms. */
	void updateProgress(int progress);

	void setPlayingState(boolean playing);

	/** The library or the queue changed. */
	void refreshData();

	void updatePlayMode();
}
