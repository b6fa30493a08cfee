package com.prisario.music.model.lock;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

/**
 * Drags the layout's container sideways only; on release it settles fully open past half the width
 * and back otherwise.
 */
final class DragCallback extends ViewDragHelper.Callback {

	private final LockRightLayout owner;

	DragCallback(LockRightLayout owner) {
		this.owner = owner;
	}

	@Override
	public boolean tryCaptureView(View child, int pointerId) {
		// Only the container moves; other children are never captured.
		return child == owner.container;
	}

	@Override
	public int clampViewPositionHorizontal(View child, int left, int dx) {
		// Keeps the container between closed (0) and shifted by the full width.
		return Math.max(0, Math.min(left, owner.getWidth()));
	}

	@Override
	public int getViewHorizontalDragRange(View child) {
		return owner.getWidth();
	}

	@Override
	public void onViewReleased(View releasedChild, float xvel, float yvel) {
		int width = owner.getWidth();
		// Only the position decides, not the fling speed: with width 1080, left 541 opens and 540
		// closes.
		owner.opened = releasedChild.getLeft() > width / 2;
		owner.dragHelper.settleCapturedViewAt(owner.opened ? width : 0, releasedChild.getTop());
		owner.invalidate();
	}
}
