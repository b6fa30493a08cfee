package com.prisario.music.dialog;

import android.os.Bundle;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

/**
 * Picks a playlist to add a song or a set to, with a "new list" entry (PlaylistEditDialog target 3).
 */
public final class AddToPlaylistDialog extends BaseFragment {

	public static AddToPlaylistDialog newInstance(Music music) {
		// TODO step 2
		AddToPlaylistDialog dialog = new AddToPlaylistDialog();
		Bundle args = new Bundle();
		args.putSerializable("music", music);
		dialog.setArguments(args);
		return dialog;
	}

	public static AddToPlaylistDialog newInstance(MusicSet set) {
		// TODO step 2
		AddToPlaylistDialog dialog = new AddToPlaylistDialog();
		Bundle args = new Bundle();
		args.putSerializable("set", set);
		dialog.setArguments(args);
		return dialog;
	}
}
