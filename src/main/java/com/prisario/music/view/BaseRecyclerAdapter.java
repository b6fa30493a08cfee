/*
 * Wraps a subclass's data in a RecyclerView adapter that can show one header view at position 0.
 * Item count, view type, holder creation and binding each allow for the header, so subclasses deal
 * only with data positions.
 */
package com.prisario.music.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter with one optional header row at position 0; subclasses see data positions only.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

	/** View type of the header row; data rows use 0 unless a subclass says otherwise. */
	public static final int TYPE_HEADER = 1000;

	private View headerView;

	public void setHeaderView(View view) {
		headerView = view;
		notifyDataSetChanged();
	}

	public abstract void bindItem(BaseViewHolder holder, int dataPos);

	public abstract BaseViewHolder createViewHolder();

	public abstract int getDataCount();

	@Override
	public final int getItemCount() {
		// For example, 5 data rows with a header make 6 items.
		return getDataCount() + (headerView != null ? 1 : 0);
	}

	@Override
	public int getItemViewType(int position) {
		return headerView != null && position == 0 ? TYPE_HEADER : 0;
	}

	@Override
	public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The header holder always wraps the same headerView instance.
		BaseViewHolder holder = viewType == TYPE_HEADER ? new BaseViewHolder(headerView) : createViewHolder();
		// Rows inflated without a parent get params that fill the width.
		if (holder.itemView.getLayoutParams() == null) {
			holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return holder;
	}

	@Override
	public final void onBindViewHolder(BaseViewHolder holder, int position) {
		if (holder.getItemViewType() != TYPE_HEADER) {
			// With a header, position 3 binds data position 2; the header itself is never bound.
			bindItem(holder, headerView != null ? position - 1 : position);
		}
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		// In a grid the header spans the whole row.
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
			grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// The header takes every span and other rows take one; this only applies if
					// the layout manager is already a grid when the adapter is attached.
					return getItemViewType(position) == TYPE_HEADER ? grid.getSpanCount() : 1;
				}
			});
		}
	}
}
