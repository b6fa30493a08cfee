package com.prisario.music.dialog;

/**
 * An entry of the song and set menus; its title id is also its view id.
 */
final class MenuItem {
	final int titleId;
	final int iconId;

	/**
	 * Both are resource ids. The title id must be unique within a menu, as it also serves as the
	 * view id.
	 */
	MenuItem(int titleId, int iconId) {
		this.titleId = titleId;
		this.iconId = iconId;
	}
}
