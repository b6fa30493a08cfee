package com.prisario.music.dialog;

import android.content.Context;
import android.os.Handler;

import com.prisario.music.entity.Music;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicFileHelper;

import java.util.List;

/**
 * Deletes the files and library rows of a list of songs off the UI thread, then tells the
 * dialog's handler how many went.
 */
class DeleteMusicsThread extends Thread {
	private final Context context;
	private final Handler handler;
	private final List<Music> songs;

	/**
	 * The context and handler are taken now, from the UI thread, before the dialog can go.
	 */
	DeleteMusicsThread(ConfirmDialogFragment owner, List<Music> songs) {
		context = owner.activity;
		handler = owner.handler;
		this.songs = songs;
	}

	List<Music> getSongs() {
		return songs;
	}

	/**
	 * Only a deleteFile result of 1 counts. The row and queue entry go only after the file is
	 * gone, so a failed delete leaves the song listed. The count is sent in arg1.
	 */
	@Override
	public void run() {
		int deleted = 0;
		for (Music music : getSongs()) {
			if (MusicFileHelper.deleteFile(context, music.getPath()) == 1) {
				MusicSetManager.getInstance().deleteMusic(music.getId());
				MusicPlayService.removeMusic(context, music);
				deleted++;
			}
		}
		handler.obtainMessage(0, deleted, 0).sendToTarget();
	}
}
