package com.prisario.music.activity;

import com.prisario.music.activity.base.BaseActivity;

/**
 * Batch edit of a set's songs (Intent extra "set"): tick songs to play, enqueue, add to a playlist or delete.
 */
public class ActivityEdit extends BaseActivity {

	public void onPlaylistChanged() {
		// TODO step 2
	}
}
