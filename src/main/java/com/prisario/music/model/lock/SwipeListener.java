package com.prisario.music.model.lock;

/**
 * Told once the lock panel has been swiped open.
 */
public interface SwipeListener {
	/**
	 * Carries nothing; the layout's own opened flag tells its state.
	 */
	void onSwipe();
}
