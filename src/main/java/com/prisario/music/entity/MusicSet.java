package com.prisario.music.entity;

import com.prisario.music.util.SetTitles;

import java.io.Serializable;

/**
 * A list of songs: a built-in set (-1 all, -2 recently played, -3 recently added), one artist
 * (-4), album (-5), folder (-6, named by its path) or genre (-8) picked by name, Favourites (1) or
 * a user playlist (above 1).
 */
public final class MusicSet implements Serializable {
	private static final long serialVersionUID = 1L;
	private final int id;
	private String name;
	private final int musicCount;
	private int sortIndex;

	public MusicSet(int id) {
		// Built-in sets and Favourites take their title from SetTitles, so their name is only for
		// display.
		this(id, SetTitles.getTitle(id));
	}

	public MusicSet(int id, String name) {
		this(id, name, 0);
	}

	public MusicSet(int id, String name, int musicCount) {
		this.id = id;
		this.name = name;
		this.musicCount = musicCount;
	}

	/** True for the ids whose sets are told apart by name. */
	private static boolean isCategory(int id) {
		return id == -4 || id == -5 || id == -6 || id == -8;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Songs in the set when it was loaded. */
	public int getMusicCount() {
		return musicCount;
	}

	/** The folder of a folder set, else null. */
	public String getPath() {
		return id == -6 ? name : null;
	}

	/** Position in the playlist order, from 1. */
	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MusicSet))
			return false;
		MusicSet s = (MusicSet) o;
		// Category sets match on id and name, e.g. two artist sets with different names differ;
		// every other set matches on id alone, so a renamed playlist still equals itself.
		return id == s.id && (!isCategory(id) || (name == null ? s.name == null : name.equals(s.name)));
	}

	@Override
	public int hashCode() {
		// Kept in step with equals: the name counts only for category ids, e.g. artist "A" hashes
		// to "A".hashCode() - 4.
		return isCategory(id) && name != null ? name.hashCode() + id : id;
	}
}
