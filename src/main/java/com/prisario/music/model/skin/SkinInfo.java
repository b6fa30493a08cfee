package com.prisario.music.model.skin;

/**
 * A background picture: type 0 a built-in image under assets, 1 an image file of the user's.
 */
public final class SkinInfo {
	public int type;
	/** The asset or file path. */
	public String path;

	@Override
	public boolean equals(Object o) {
		// Equal only with the same type and the same path; a null path equals nothing.
		return o instanceof SkinInfo && ((SkinInfo) o).type == type && path != null && path.equals(((SkinInfo) o).path);
	}

	@Override
	public int hashCode() {
		// Matches equals: the same type and path give the same hash.
		return path == null ? type : path.hashCode() + type;
	}
}
