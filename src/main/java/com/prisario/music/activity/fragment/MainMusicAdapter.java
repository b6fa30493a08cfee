/*
 * Adapter for the main screen's playlist list. It binds each MusicSet to a MusicItemHolder2 styled
 * from the owning MainFragment's skin and layout mode. It also handles drag reordering by swapping
 * sets, renumbering their sort order, and posting a SaveOrderTask on EventBus.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.OnItemMoveListener;
import com.prisario.music.widget.EventBus;
import com.lb.library.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import musicplayer.musicapp.playerpro.free.R;

final class MainMusicAdapter extends BaseRecyclerAdapter implements OnItemMoveListener {

	private LayoutInflater inflater;
	private List items;
	/**
	 * Square size in pixels for loaded set artwork; it stays 0 until setItemSize is called.
	 */
	private int itemSize;
	private String allMusicLabel;
	final MainFragment owner;

	public MainMusicAdapter(MainFragment fragment, LayoutInflater inflater) {
		super();
		owner = fragment;
		this.inflater = inflater;
		allMusicLabel = " " + fragment.activity.getString(R.string.des_all_music);
	}

	public final void setItems(List list) {
		items = list;
		notifyDataSetChanged();
	}

	@Override
	public final void bindItem(BaseViewHolder viewHolder, int i) {
			MusicItemHolder2 holder = (MusicItemHolder2) viewHolder;
			MusicSet set = (MusicSet) items.get(i);
			holder.musicSet = set;
			// Row 0 always shows the fixed artwork type 1 instead of loading an image, and its tag
			// is cleared first. Other rows load artwork type 2 as the fallback.
			if (i == 0) {
				holder.albumImage.setTag("");
				holder.albumImage.setImageResource(owner.skin.getDefaultArtwork(1, owner.isWide));
			} else {
				ImageLoader.loadSetImageSized(holder.albumImage, set, itemSize, itemSize, owner.skin.getDefaultArtwork(2, owner.isWide));
			}
			holder.titleText.setText(set.getName());
			holder.artistText.setText(set.getMusicCount() + allMusicLabel);
			ViewUtils.setBackground(viewHolder.itemView, owner.skin.getItemBackground());
			holder.menuButton.setImageResource(owner.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
			if (holder.divider != null) {
				holder.divider.setBackgroundColor(owner.skin.getDividerColor());
				// Only row 0 hides its divider.
				holder.divider.setVisibility(i != 0 ? View.VISIBLE : View.GONE);
			}
			holder.titleText.setTextColor(owner.skin.getTextColor());
			holder.artistText.setTextColor(owner.skin.getSubTextColor());
	}

	@Override
	public final int getItemViewType(int i) {
		// Position 1 alone reports view type 2; every other position uses the base type.
		return i != 1 ? super.getItemViewType(i) : 2;
	}

	@Override
	public final void onItemMove(int fromPosition, int toPosition) {
		// Drag positions are one ahead of list indices, so dragging row 3 onto row 2 swaps items 2
		// and 1.
		int fromPos = fromPosition - 1;
		int toPos = toPosition - 1;
		if (items == null || fromPos >= getDataCount() || toPos >= getDataCount()) {
			return;
		}
		Collections.swap(items, fromPos, toPos);
		// The copy is shallow, so setSortIndex changes the same MusicSet objects this adapter
		// holds. Indices run from 1 to size in the new order.
		List newlist = new ArrayList(items);
		for (int i = 0; i < newlist.size(); i++) {
			((MusicSet) newlist.get(i)).setSortIndex(i + 1);
		}
		EventBus.post(new SaveOrderTask(newlist));
	}

	public final void setItemSize(int i) {
		itemSize = i;
	}

	@Override
	public final int getDataCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final BaseViewHolder createViewHolder() {
		// The grid or list layout is chosen by the owner's isWide flag when each holder is
		// created.
		View view = inflater.inflate(owner.isWide ? R.layout.fragment_main_grid_item : R.layout.fragment_main_list_item, null);
		return new MusicItemHolder2(owner, view);
	}
}
