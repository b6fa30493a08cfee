package com.prisario.music.dialog;

import android.os.Bundle;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.model.artwork.ArtworkInfo;

/**
 * Shows and changes the picture of a song or a set.
 */
public final class ArtworkDialog extends BaseFragment {

	public static ArtworkDialog newInstance(ArtworkInfo artwork) {
		// TODO step 2
		ArtworkDialog dialog = new ArtworkDialog();
		Bundle args = new Bundle();
		args.putSerializable("artwork", artwork);
		dialog.setArguments(args);
		return dialog;
	}
}
