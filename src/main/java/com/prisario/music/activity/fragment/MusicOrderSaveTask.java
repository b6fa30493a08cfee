package com.prisario.music.activity.fragment;

import com.prisario.music.entity.Music;
import com.prisario.music.model.data.MusicSetManager;

import java.util.ArrayList;

/**
 * Stores a new order of the songs of the list's playlist, off the UI thread.
 */
final class MusicOrderSaveTask implements Runnable {
	private final MusicListAdapter adapter;
	private final ArrayList<Music> songs;

	/**
	 * The playlist is read from adapter.fragment when the task runs, not now. The list is kept as
	 * given, not copied, so it must not change while pending.
	 */
	MusicOrderSaveTask(MusicListAdapter adapter, ArrayList<Music> songs) {
		this.adapter = adapter;
		this.songs = songs;
	}

	@Override
	public void run() {
		MusicSetManager.getInstance().saveMusicOrder(adapter.fragment.musicSet, songs);
	}
}
