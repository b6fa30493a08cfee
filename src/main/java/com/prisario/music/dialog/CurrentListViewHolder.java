package com.prisario.music.dialog;

import android.view.View;
import android.widget.TextView;

/**
 * The views of one row of CurrentListAdapter.
 */
final class CurrentListViewHolder {
	TextView title;
	TextView artist;
	View removeButton;

	/**
	 * The constructor assigns no views; all three start null.
	 */
	CurrentListViewHolder(CurrentListAdapter adapter) {
	}
}
