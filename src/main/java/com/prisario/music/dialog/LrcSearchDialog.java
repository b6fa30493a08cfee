package com.prisario.music.dialog;

import android.os.Bundle;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;

/**
 * Searches lyrics for a song; a found file ends in the screens' updateLrc().
 */
public final class LrcSearchDialog extends BaseFragment {

	public static LrcSearchDialog newInstance(Music music) {
		// TODO step 2
		LrcSearchDialog dialog = new LrcSearchDialog();
		Bundle args = new Bundle();
		args.putSerializable("music", music);
		dialog.setArguments(args);
		return dialog;
	}
}
