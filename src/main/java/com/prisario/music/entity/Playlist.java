package com.prisario.music.entity;

/**
 * An equalizer preset: a level per band (millibel) and the bass boost and virtualizer strengths
 * (0 to 1000). id is its row when the user saved it, 0 for a built-in effect or unsaved settings.
 */
public final class Playlist {
	public int id;
	public String name;
	public final short[] levels;
	public int bass;
	public int virtualizer;

	public Playlist(int id, String name, short[] levels, int bass, int virtualizer) {
		this.id = id;
		this.name = name;
		this.levels = levels;
		this.bass = bass;
		this.virtualizer = virtualizer;
	}

	/** The levels as stored, e.g. "300,0,-300". */
	public String getLevelText() {
		StringBuilder text = new StringBuilder();
		for (short level : levels)
			text.append(text.length() == 0 ? "" : ",").append(level);
		return text.toString();
	}

	public static short[] parseLevels(String text) {
		// "".split(",") gives one empty part that Short.parseShort would reject, so empty text
		// becomes an empty array.
		String[] parts = text.isEmpty() ? new String[0] : text.split(",");
		short[] levels = new short[parts.length];
		for (int i = 0; i < parts.length; i++)
			levels[i] = Short.parseShort(parts[i]);
		return levels;
	}
}
