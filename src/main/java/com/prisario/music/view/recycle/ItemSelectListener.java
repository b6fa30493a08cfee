package com.prisario.music.view.recycle;

/**
 * A view holder that shows when it is picked up for a drag and when it is let go.
 */
public interface ItemSelectListener {

	/**
	 * Called when the row is picked up to be dragged.
	 */
	void onItemSelected();

	/**
	 * Called when the row is let go.
	 */
	void onItemReleased();
}
