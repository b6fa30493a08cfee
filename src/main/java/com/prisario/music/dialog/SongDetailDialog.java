package com.prisario.music.dialog;

import android.os.Bundle;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;

/**
 * Shows a song's file details: path, size, duration, album and artist.
 */
public final class SongDetailDialog extends BaseFragment {

	public static SongDetailDialog newInstance(Music music) {
		// TODO step 2
		SongDetailDialog dialog = new SongDetailDialog();
		Bundle args = new Bundle();
		args.putSerializable("music", music);
		dialog.setArguments(args);
		return dialog;
	}
}
