package com.prisario.music.dialog;

import android.view.View;

/**
 * The song menu's details button: closes the menu and shows the song's details.
 */
final class MusicMenuDetailClickListener implements View.OnClickListener {
	private final MusicMenuDialog owner;

	MusicMenuDetailClickListener(MusicMenuDialog owner) {
		this.owner = owner;
	}

	/**
	 * The menu is dismissed first; the details open through the owner's dialog fragment manager.
	 */
	@Override
	public void onClick(View view) {
		owner.dismiss();
		SongDetailDialog.newInstance(owner.music).show(owner.getDialogFragmentManager(), null);
	}
}
