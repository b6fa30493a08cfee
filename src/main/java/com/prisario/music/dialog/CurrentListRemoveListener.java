/*
 * Click listener bound to one song of the play queue; a click asks MusicPlayService to drop that
 * song, using the adapter's dialog activity as context.
 */
package com.prisario.music.dialog;

import android.view.View;

import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;

/**
 * Removes a row's song from the play queue.
 */
final class CurrentListRemoveListener implements View.OnClickListener {
	private final CurrentListAdapter adapter;
	/**
	 * Fixed at construction, so each row needs its own listener.
	 */
	private final Music music;

	CurrentListRemoveListener(CurrentListAdapter adapter, Music music) {
		this.adapter = adapter;
		this.music = music;
	}

	@Override
	public void onClick(View view) {
		MusicPlayService.removeMusic(adapter.dialog.activity, music);
	}
}
