package com.prisario.music.model.player;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The app's MediaPlayer; it knows whether a song is loaded.
 */
public final class Player extends MediaPlayer {
	private boolean prepared;

	/** Loads the file, ready to start; throws when it cannot be played. */
	public void open(String path) throws IOException {
		reset();
		setDataSource(path);
		prepare();
		// Set only after prepare returns, so a throw leaves it false.
		prepared = true;
	}

	public boolean isPrepared() {
		return prepared;
	}

	@Override
	public void reset() {
		prepared = false;
		super.reset();
	}
}
