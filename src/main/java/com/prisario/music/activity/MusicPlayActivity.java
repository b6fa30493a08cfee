package com.prisario.music.activity;

import com.prisario.music.activity.base.BaseActivity;

/**
 * The player screen: the song pager with lyrics, the controls and the play queue.
 */
public class MusicPlayActivity extends BaseActivity {

	public void refreshOptionState(boolean animate) {
		// TODO step 2
	}

	public void showExtraMenu() {
		// TODO step 2
	}
}
