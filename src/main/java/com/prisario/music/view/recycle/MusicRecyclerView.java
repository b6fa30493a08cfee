/*
 * Keeps an empty view and the list itself so that only one of them is visible. An observer
 * registered on the current adapter rechecks the item count, and setAdapter and setEmptyView
 * recheck it too.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that shows an empty view instead of itself while its adapter has no rows.
 */
public class MusicRecyclerView extends RecyclerView {

	private View emptyView;

	/**
	 * Only full changes, inserts and removals trigger a recheck; moves and updates of single items
	 * keep the count, so they cannot change which view shows.
	 */
	private final AdapterDataObserver observer = new AdapterDataObserver() {
		@Override
		public void onChanged() {
			updateEmptyView();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			updateEmptyView();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			updateEmptyView();
		}
	};

	public MusicRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEmptyView(View view) {
		emptyView = view;
		updateEmptyView();
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// Unregistering from the old adapter first stops a replaced adapter from toggling these
		// views.
		if (getAdapter() != null) {
			getAdapter().unregisterAdapterDataObserver(observer);
		}
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerAdapterDataObserver(observer);
		}
		updateEmptyView();
	}

	private void updateEmptyView() {
		if (emptyView != null) {
			// With no adapter at all the list counts as empty.
			boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
			emptyView.setVisibility(empty ? VISIBLE : GONE);
			setVisibility(empty ? GONE : VISIBLE);
		}
	}
}
