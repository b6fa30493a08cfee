package com.prisario.music.model.artwork;

import java.io.Serializable;

/**
 * What the artwork dialog works on: a song (type 0) or a set (type 1) by id, with the words to
 * search its picture by.
 */
public final class ArtworkInfo implements Serializable {
	public final int type;
	public final int id;
	public final String name;
	/**
	 * Search words filled in after construction; null until then.
	 */
	public String title;
	public String artist;
	public String album;

	public ArtworkInfo(int type, int id, String name) {
		this.type = type;
		this.id = id;
		this.name = name;
	}
}
