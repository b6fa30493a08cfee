/*
 * Maps the built-in set ids to string resources. getTitle reads the localised name through
 * MyApplication.instance, and the factories build MusicSet objects for four of the ids.
 */
package com.prisario.music.util;

import android.content.Context;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;

import musicplayer.musicapp.playerpro.free.R;

/**
 * The built-in sets and categories with their localised names.
 */
public final class SetTitles {

	private SetTitles() {
	}

	private static int titleRes(int setId) {
		switch (setId) {
		// Negative ids are the library categories and 1 is favourites; -7 and any other id give 0,
		// which getTitle turns into "".
		case -1:
			return R.string.set_all_music;
		case -2:
			return R.string.set_recent_play;
		case -3:
			return R.string.set_recent_add;
		case -4:
			return R.string.set_artists;
		case -5:
			return R.string.set_albums;
		case -6:
			return R.string.set_folders;
		case -8:
			return R.string.set_genres;
		case 1:
			return R.string.set_favourite;
		default:
			return 0;
		}
	}

	/** The name of a built-in set or category, "" for other ids. */
	public static String getTitle(int setId) {
		int res = titleRes(setId);
		return res == 0 ? "" : MyApplication.instance.getString(res);
	}

	public static MusicSet getAllMusicSet(Context context) {
		// Each call builds a new MusicSet with the matching id from titleRes.
		return new MusicSet(-1);
	}

	public static MusicSet getRecentPlaySet(Context context) {
		return new MusicSet(-2);
	}

	public static MusicSet getRecentAddSet(Context context) {
		return new MusicSet(-3);
	}

	public static MusicSet getFavouriteSet(Context context) {
		return new MusicSet(1);
	}
}
