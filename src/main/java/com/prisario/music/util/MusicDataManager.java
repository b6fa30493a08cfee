package com.prisario.music.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.music.activity.base.MyApplication;

/**
 * Stored preferences: sort order of songs, albums and artists, view mode per set, play screen
 * options, sleep timer and desktop lyrics.
 */
public final class MusicDataManager {
	/**
	 * Rebuilt whenever MyApplication.instance changes, so it never holds an earlier application
	 * context.
	 */
	private static MusicDataManager instance;
	private final Context context = MyApplication.instance;
	/**
	 * All settings live in one private preferences file.
	 */
	private final SharedPreferences prefs = context.getSharedPreferences("music_data", Context.MODE_PRIVATE);

	public static synchronized MusicDataManager getInstance() {
		if (instance == null || instance.context != MyApplication.instance)
			instance = new MusicDataManager();
		return instance;
	}

	/**
	 * The value's type picks the editor method. Anything not a String, Boolean or Integer is cast
	 * to Long, so other types, and null, throw.
	 */
	private void put(String key, Object value) {
		SharedPreferences.Editor editor = prefs.edit();
		if (value instanceof String)
			editor.putString(key, (String) value);
		else if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else if (value instanceof Integer)
			editor.putInt(key, (Integer) value);
		else
			editor.putLong(key, (Long) value);
		// apply writes in the background. Reads in this process see the new value at once.
		editor.apply();
	}

	/** A column of musictbl: title, artist, album, folder_path, date or year. */
	public String getMusicSortColumn() {
		// Default "title" when no sort was ever chosen.
		return prefs.getString("music_sort", "title");
	}

	public void setMusicSortColumn(String column) {
		put("music_sort", column);
	}

	public boolean isMusicReverse() {
		return prefs.getBoolean("music_reverse", false);
	}

	public void setMusicReverse(boolean reverse) {
		put("music_reverse", reverse);
	}

	/** album, artist, year or count(musictbl._id). */
	public String getAlbumSortColumn() {
		return prefs.getString("album_sort", "album");
	}

	public void setAlbumSortColumn(String column) {
		put("album_sort", column);
	}

	public boolean isAlbumReverse() {
		return prefs.getBoolean("album_reverse", false);
	}

	public void setAlbumReverse(boolean reverse) {
		put("album_reverse", reverse);
	}

	/** artist or count(musictbl._id). */
	public String getArtistSortColumn() {
		return prefs.getString("artist_sort", "artist");
	}

	public void setArtistSortColumn(String column) {
		put("artist_sort", column);
	}

	public boolean isArtistReverse() {
		return prefs.getBoolean("artist_reverse", false);
	}

	public void setArtistReverse(boolean reverse) {
		put("artist_reverse", reverse);
	}

	/** 0 list, 1 grid. */
	public int getViewMode(int setId) {
		// One key per set id, e.g. set -5 is stored under "view_mode-5". Unset sets show as a
		// list.
		return prefs.getInt("view_mode" + setId, 0);
	}

	public void setViewMode(int setId, int mode) {
		put("view_mode" + setId, mode);
	}

	public boolean isLyricFullScreen() {
		return prefs.getBoolean("lyric_full_screen", true);
	}

	public void setLyricFullScreen(boolean fullScreen) {
		put("lyric_full_screen", fullScreen);
	}

	/** What the play screen's pages show, toggled by a tap on them. */
	public boolean getContentOption() {
		return prefs.getBoolean("content_option", false);
	}

	public void setContentOption(boolean option) {
		put("content_option", option);
	}

	public void setSleepMinutes(int minutes) {
		// Stored with the end time written by the play service's setSleep.
		put("sleep_minutes", minutes);
	}

	/** When the sleep timer stops playback (System.currentTimeMillis), 0 when off. */
	public long getSleepEndTime() {
		// A timer that fired or was turned off reads back as 0.
		return prefs.getLong("sleep_end", 0L);
	}

	public void setSleepEndTime(long time) {
		put("sleep_end", time);
	}

	public boolean isDeskLrcShown() {
		// Off until the user turns it on. DeskLrcService.refresh reads it.
		return prefs.getBoolean("desk_lrc", false);
	}

	public void setDeskLrcShown(boolean shown) {
		put("desk_lrc", shown);
	}

	/** True until the first start has shown the guide. */
	public boolean isFirstStart() {
		// Stays true until setFirstStart(false) is called.
		return prefs.getBoolean("first_start", true);
	}

	public void setFirstStart(boolean first) {
		put("first_start", first);
	}
}
