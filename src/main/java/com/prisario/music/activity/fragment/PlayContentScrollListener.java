/*
 * Sets the title bar's alpha from the pager's scroll state: 1 while idle and 0.5 while it is
 * dragged or settling.
 */
package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import musicplayer.musicapp.playerpro.free.R;

/**
 * Dims the title bar while the user pages through the songs.
 */
final class PlayContentScrollListener extends RecyclerView.OnScrollListener {
	private final PlayContentFragment owner;

	PlayContentScrollListener(PlayContentFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int state) {
		View view = owner.getView();
		// getView is null before the view is made and after it is torn down; then there is no
		// title bar to dim.
		if (view != null)
			view.findViewById(R.id.main_title_layout).setAlpha(state == RecyclerView.SCROLL_STATE_IDLE ? 1f : 0.5f);
	}
}
