package com.prisario.music.activity.fragment;

import com.prisario.music.activity.base.BaseFragment2;

/**
 * Reloads a screen, posted with a delay.
 */
final class DelayedReload implements Runnable {
	private final BaseFragment2 fragment;

	DelayedReload(BaseFragment2 fragment) {
		this.fragment = fragment;
	}

	/**
	 * Runs refreshData on the thread of the handler this was posted to.
	 */
	@Override
	public void run() {
		fragment.refreshData();
	}
}
