package com.prisario.music.activity.fragment;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;

import java.util.List;

/**
 * Stores a new order of the playlists, off the UI thread.
 */
final class SaveOrderTask implements Runnable {
	private final List<MusicSet> sets;

	/**
	 * Kept as given, not copied; the list must not change while the task is pending.
	 */
	SaveOrderTask(List<MusicSet> sets) {
		this.sets = sets;
	}

	@Override
	public void run() {
		MusicSetManager.getInstance().savePlaylistOrder(sets);
	}
}
