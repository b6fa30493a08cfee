/*
 * Re-scrolls the play screen's pager to the current song after the pager's width changes, posting
 * the scroll so it runs after the layout pass.
 */
package com.prisario.music.activity.fragment;

import android.view.View;

import com.prisario.music.activity.base.MyApplication;

/**
 * Keeps the current song's page in place when the pager changes width.
 */
final class PlayContentLayoutListener implements View.OnLayoutChangeListener, Runnable {
	private final PlayContentFragment owner;

	PlayContentLayoutListener(PlayContentFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Only a change of width triggers the scroll; a change of height alone does nothing.
		if (right - left != oldRight - oldLeft)
			view.post(this);
	}

	@Override
	public void run() {
		owner.recyclerViewPager.scrollToPage(owner.songs.indexOf(MyApplication.instance.getCurrentMusic()));
	}
}
