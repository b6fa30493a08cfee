package com.prisario.music.entity;

import java.io.Serializable;

/**
 * A song of the library; id 0 is a file that is not in the library. Equal by id, or by path for
 * such a file.
 */
public final class Music implements Serializable {
	private static final long serialVersionUID = 1L;
	private final int id;
	private final String title, artist, album, path;
	private int duration;

	public Music(int id, String title, String artist, String album, String path, int duration) {
		this.id = id;
		this.title = title;
		this.artist = artist;
		this.album = album;
		this.path = path;
		this.duration = duration;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getArtist() {
		return artist;
	}

	public String getAlbum() {
		return album;
	}

	public String getPath() {
		return path;
	}

	/** Length in ms; 0 until known. */
	public int getDuration() {
		return duration;
	}

	/**
	 * The only mutable field, so the length can be filled in once known.
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Music))
			return false;
		Music m = (Music) o;
		// Library songs compare by id alone. Id-0 files compare by path and never equal a library
		// song.
		return id != 0 ? id == m.id : m.id == 0 && path != null && path.equals(m.path);
	}

	@Override
	public int hashCode() {
		// Kept in step with equals: the id for library songs, the path's hash for id-0 files.
		return id != 0 || path == null ? id : path.hashCode();
	}
}
