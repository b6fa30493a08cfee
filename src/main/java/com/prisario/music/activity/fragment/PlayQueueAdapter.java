/*
 * Backs the play queue list. It binds each song's title and artist and marks the row at the
 * queue's current index with the theme color and a playing state. It also applies drag moves: a
 * move swaps the two entries in its list, sends the same swap to MusicPlayService, and rewrites
 * the owner's "title(n/total)" header. The list comes from setSongs and may be null, in which case
 * the row count is 0.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.OnItemMoveListener;

import java.util.Collections;
import java.util.List;

import musicplayer.musicapp.playerpro.free.R;

final class PlayQueueAdapter extends BaseRecyclerAdapter implements OnItemMoveListener {

	/**
	 * The owner supplies the skin, the activity for service calls, the header text view and the
	 * title. These are read directly from its fields.
	 */
	final PlayQueueFragment owner;
	private List songs;
	private LayoutInflater inflater;

	public PlayQueueAdapter(PlayQueueFragment owner, LayoutInflater inflater) {
		this.owner = owner;
		this.inflater = inflater;
	}

	@Override
	public final void bindItem(BaseViewHolder holder, int position) {
		PlayQueueHolder viewHolder = (PlayQueueHolder) holder;
		Music music = (Music) songs.get(position);
		viewHolder.music = music;
		viewHolder.titleText.setText(music.getTitle());
		viewHolder.artistText.setText(music.getArtist());
		// The row position is compared with the queue's index, so the highlight is only right
		// while this list is in the same order as the queue.
		if (position == MyApplication.instance.getPlayQueue().getCurrentIndex()) {
			viewHolder.titleText.setTextColor(owner.skin.themeColor);
			viewHolder.artistText.setTextColor(owner.skin.themeColor);
			viewHolder.stateView.setPlaying(true);
		} else {
			viewHolder.titleText.setTextColor(owner.skin.getTextColor());
			viewHolder.artistText.setTextColor(owner.skin.getSubTextColor());
			viewHolder.stateView.setPlaying(false);
		}
	}

	@Override
	public final int getDataCount() {
		return songs != null ? songs.size() : 0;
	}

	@Override
	public final BaseViewHolder createViewHolder() {
		// The row is inflated without a parent; the recycler view lays it out once it is attached.
		View contentView = inflater.inflate(R.layout.fragment_play_list_item, null);
		return new PlayQueueHolder(owner, contentView);
	}

	public final void setSongs(List list) {
		songs = list;
		notifyDataSetChanged();
	}

	@Override
	public final void onItemMove(int fromPosition, int toPosition) {
		// A move with either index at or past the end of the list is ignored, so neither the list
		// nor the service changes.
		if (songs != null && fromPosition < getDataCount() && toPosition < getDataCount()) {
			Collections.swap(songs, fromPosition, toPosition);
			MusicPlayService.swapMusic(owner.activity, fromPosition, toPosition);
			// The current song is found again after the swap. For example, if it is now at index 2
			// of 5 songs, the header reads title + "(3/5)". If it is not found, indexOf gives -1
			// and the number shown is 0.
			owner.nowPlayingText.setText(owner.title + "(" + (songs.indexOf(MyApplication.instance.getPlayQueue().getCurrentMusic()) + 1) + "/"
			        + owner.adapter.getDataCount() + ")");
		}
	}
}
