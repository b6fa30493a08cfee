package com.prisario.music.dialog;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;

import java.util.List;

/**
 * Deletes every song of a set, files and rows, off the UI thread.
 */
final class DeleteSetThread extends DeleteMusicsThread {
	private final MusicSet set;

	/**
	 * No list is passed up: getSongs ignores the field and reads the set's songs on the delete
	 * thread, when the run starts.
	 */
	DeleteSetThread(ConfirmDialogFragment owner, MusicSet set) {
		super(owner, null);
		this.set = set;
	}

	@Override
	List<Music> getSongs() {
		return MusicSetManager.getInstance().getMusicList(set);
	}
}
