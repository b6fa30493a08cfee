package com.prisario.music.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * View holder of {@link BaseRecyclerAdapter} rows.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

	/**
	 * Wraps any row view. Subclasses add their own view fields.
	 */
	public BaseViewHolder(View view) {
		super(view);
	}
}
