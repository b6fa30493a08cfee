package com.prisario.music.view.recycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView whose items are whole pages: once the init calls have configured it, a drag or a
 * fling settles on a page boundary, and listeners hear of each change of the settled page.
 */
public class RecyclerViewPager extends RecyclerView {

	/** Told when the page the pager rests on changes through the user's paging. */
	public interface OnPageChangedListener {
		void onPageChanged(int oldPosition, int newPosition);
	}

	private final List<OnPageChangedListener> listeners = new ArrayList<>();
	/** Part of a page a drag must pass to turn the page. */
	private float triggerOffset = 0.5f;
	/** Scales a fling's velocity into the distance it travels. */
	private float flingFactor = 1f;
	private boolean singlePageFling;
	private boolean snap;
	private boolean dragged;
	/**
	 * Page nearest the start edge when the current drag began; drag and fling targets count from
	 * it.
	 */
	private int startPage;
	private int page;

	public RecyclerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** A drag past a quarter of a page turns it. */
	public void initScrollOffset() {
		triggerOffset = 0.25f;
	}

	/** Flings travel a fraction of their free distance. */
	public void initFlingSpeed() {
		flingFactor = 0.15f;
	}

	/** A fling turns one page at most. */
	public void initSinglePageFling() {
		singlePageFling = true;
	}

	/** Settles every scroll on a whole page. */
	public void initPageSnap() {
		snap = true;
	}

	public void addOnPageChangedListener(OnPageChangedListener listener) {
		listeners.add(listener);
	}

	/** Shows the page at once without telling the listeners; -1 (no such page) is ignored. */
	public void scrollToPage(int position) {
		if (position >= 0 && getAdapter() != null && position < getAdapter().getItemCount()) {
			page = position;
			scrollToPosition(position);
		}
	}

	private boolean horizontal() {
		return getLayoutManager() != null && getLayoutManager().canScrollHorizontally();
	}

	private int pageSize() {
		// At least 1, so the fling division never divides by zero before layout.
		return Math.max(1, horizontal() ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom());
	}

	/** Distance of a page's view from the start edge, or null when it is not laid out. */
	private Integer offsetOf(int position) {
		View view = getLayoutManager().findViewByPosition(position);
		return view == null ? null : horizontal() ? view.getLeft() - getPaddingLeft() : view.getTop() - getPaddingTop();
	}

	/** The laid-out page nearest to the start edge. */
	private int nearestPage() {
		// Falls back to the current page when no child is laid out with a position.
		int best = page, min = Integer.MAX_VALUE;
		for (int i = 0; i < getChildCount(); i++) {
			int position = getChildAdapterPosition(getChildAt(i));
			Integer offset = offsetOf(position);
			if (position != NO_POSITION && offset != null && Math.abs(offset) < min) {
				min = Math.abs(offset);
				best = position;
			}
		}
		return best;
	}

	private void settle(int target) {
		// Clamped to the first and last page, so a fling past either end stops there; an adapter
		// must be set.
		target = Math.max(0, Math.min(getAdapter().getItemCount() - 1, target));
		Integer offset = offsetOf(target);
		// A page not laid out is scrolled into view; that scroll ends in IDLE again, which settles
		// on the nearest page.
		if (offset == null) {
			smoothScrollToPosition(target);
		} else if (offset != 0) {
			smoothScrollBy(horizontal() ? offset : 0, horizontal() ? 0 : offset);
		} else {
			// Listeners hear of a page only once it rests exactly on its boundary, which a
			// smoothScrollBy reaches at its next IDLE.
			setPage(target);
		}
	}

	private void setPage(int position) {
		int old = page;
		page = position;
		if (old != position) {
			for (OnPageChangedListener listener : listeners) {
				listener.onPageChanged(old, position);
			}
		}
	}

	@Override
	public boolean fling(int velocityX, int velocityY) {
		int velocity = horizontal() ? velocityX : velocityY;
		// Without snapping, below the minimum velocity or with no adapter, the fling runs freely.
		if (!snap || Math.abs(velocity) < getMinFlingVelocity() || getAdapter() == null) {
			return super.fling(velocityX, velocityY);
		}
		// Cleared so the IDLE at the fling's end snaps to the nearest page instead of judging a
		// drag.
		dragged = false;
		// Example: a 1000 px page and factor 0.15: 4000 px/s gives 600/1000 = 0 plus the sign 1,
		// one page; 8000 px/s gives 1 + 1 = 2 pages.
		int pages = Integer.signum(velocity);
		if (!singlePageFling) {
			pages = (int) (velocity * flingFactor / pageSize()) + pages;
		}
		settle(startPage + pages);
		return true;
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		// With no pages there is nothing to settle on.
		if (getAdapter() == null || getAdapter().getItemCount() == 0) {
			return;
		}
		if (state == SCROLL_STATE_DRAGGING) {
			dragged = true;
			startPage = nearestPage();
		} else if (state == SCROLL_STATE_IDLE) {
			int target = nearestPage();
			Integer offset = offsetOf(startPage);
			// Example: trigger 0.25 and a 1000 px page: the start page at -260 turns to the next
			// page, at +260 to the previous.
			if (snap && dragged && offset != null) {
				// A drag short of the trigger offset springs back to the page it started on.
				target = offset < -triggerOffset * pageSize() ? startPage + 1 : offset > triggerOffset * pageSize() ? startPage - 1 : startPage;
			}
			dragged = false;
			if (snap) {
				settle(target);
			} else {
				setPage(target);
			}
		}
	}
}
