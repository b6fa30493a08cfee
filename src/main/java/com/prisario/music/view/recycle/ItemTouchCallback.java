package com.prisario.music.view.recycle;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.prisario.music.view.BaseRecyclerAdapter;

/**
 * Drag-to-reorder for a list: moves go to the listener (or, without one, to the adapter if it is
 * an {@link OnItemMoveListener}); header rows stay in place; dragged holders that are
 * {@link ItemSelectListener}s are told when they are picked up and let go.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

	private final OnItemMoveListener listener;
	private boolean longPressDrag = true;

	public ItemTouchCallback(OnItemMoveListener listener) {
		this.listener = listener;
	}

	/** Drags then start only through ItemTouchHelper.startDrag. */
	public void disableLongPressDrag() {
		longPressDrag = false;
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return longPressDrag;
	}

	private static boolean isHeader(RecyclerView.ViewHolder holder) {
		return holder.getItemViewType() == BaseRecyclerAdapter.TYPE_HEADER;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
		if (isHeader(holder)) {
			return 0;
		}
		// Grid cells sit side by side, so only a GridLayoutManager adds LEFT and RIGHT; the swipe
		// flags are 0, so no row can be swiped.
		int grid = recyclerView.getLayoutManager() instanceof GridLayoutManager ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
		return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | grid, 0);
	}

	@Override
	public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
		// Refusing a header as target keeps a dragged row from trading places with it.
		return !isHeader(target);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
		RecyclerView.Adapter adapter = recyclerView.getAdapter();
		OnItemMoveListener target = listener != null ? listener : adapter instanceof OnItemMoveListener ? (OnItemMoveListener) adapter : null;
		// With no listener and an adapter that is no OnItemMoveListener, the drag moves nothing.
		if (target == null) {
			return false;
		}
		// The data is reordered first, then notifyItemMoved tells the RecyclerView to show the
		// swap; both use the positions from before the move.
		target.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
		adapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
		// never called: no row allows a swipe
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
		super.onSelectedChanged(holder, actionState);
		// When a drag ends this runs again with ACTION_STATE_IDLE and a null holder, which the
		// check skips; the release is reported from clearView.
		if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && holder instanceof ItemSelectListener) {
			((ItemSelectListener) holder).onItemSelected();
		}
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
		super.clearView(recyclerView, holder);
		if (holder instanceof ItemSelectListener) {
			((ItemSelectListener) holder).onItemReleased();
		}
	}
}
