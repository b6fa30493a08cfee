/*
 * When the pager lands on a new page, starts that page's song at its position in the play queue's
 * list, unless it is already the current song.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.player.PlayerController;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.recycle.RecyclerViewPager;

/**
 * Plays the song the user pages to.
 */
final class PlayContentPageListener implements RecyclerViewPager.OnPageChangedListener {
	private final PlayContentFragment owner;

	PlayContentPageListener(PlayContentFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPageChanged(int oldPosition, int newPosition) {
		Object music = owner.songs.get(newPosition);
		PlayerController queue = MyApplication.instance.getPlayQueue();
		// Comparing with the current song first means landing on the song that is already playing
		// does not call playAt again.
		if (!music.equals(queue.getCurrentMusic()))
			MusicPlayService.playAt(owner.activity, queue.getMusicList().indexOf(music));
	}
}
