package com.prisario.music.view.recycle;

/**
 * Told by {@link ItemTouchCallback} when a dragged row moves; positions are adapter positions.
 */
public interface OnItemMoveListener {

	/**
	 * Called before notifyItemMoved, so the data must be reordered when it returns.
	 */
	void onItemMove(int from, int to);
}
