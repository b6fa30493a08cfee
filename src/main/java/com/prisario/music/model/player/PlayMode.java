package com.prisario.music.model.player;

import musicplayer.musicapp.playerpro.free.R;

/**
 * How the queue moves on when a song ends: repeat the song (id 0), the whole queue (1), or the
 * queue in shuffled order (2).
 */
public enum PlayMode {
	/**
	 * The ids follow this order: 0, 1, 2.
	 */
	REPEAT_ONE(R.drawable.ic_mode_repeat_one, R.string.mode_repeat_one),
	REPEAT_ALL(R.drawable.ic_mode_repeat_all, R.string.mode_repeat_all),
	SHUFFLE(R.drawable.ic_mode_shuffle, R.string.mode_shuffle);

	private final int iconRes, name;

	PlayMode(int iconRes, int name) {
		this.iconRes = iconRes;
		this.name = name;
	}

	public int getId() {
		// The id is the ordinal, so reordering the constants changes the stored ids.
		return ordinal();
	}

	public int getIconRes() {
		return iconRes;
	}

	/** The mode's name, a string resource id. */
	public int getName() {
		return name;
	}

	public boolean isShuffle() {
		return this == SHUFFLE;
	}

	/** The mode "change mode" switches to: repeat all, shuffle, repeat one, and round. */
	public PlayMode next() {
		return this == REPEAT_ONE ? REPEAT_ALL : this == REPEAT_ALL ? SHUFFLE : REPEAT_ONE;
	}
}
