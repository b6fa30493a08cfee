/*
 * Binds rows from items, which setItems replaces wholesale before redrawing. Each bind reads the
 * owner's existingSongs and selectedSongs afresh, so a row's tick and clickability follow those
 * collections whenever it is rebound. Picks are handled by the row's holder, which is the row's
 * click listener.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import musicplayer.musicapp.playerpro.free.R;

/**
 * The library's songs with a tick each; songs already in the playlist are shown ticked and can't
 * be picked.
 */
final class AddToListAdapter extends BaseRecyclerAdapter {
	private final AddToListFragment owner;
	private final LayoutInflater inflater;
	final List items = new ArrayList();

	AddToListAdapter(AddToListFragment owner, LayoutInflater inflater) {
		this.owner = owner;
		this.inflater = inflater;
	}

	void setItems(List list) {
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public void bindItem(BaseViewHolder viewHolder, int position) {
		SelectableSongHolder holder = (SelectableSongHolder) viewHolder;
		Music music = (Music) items.get(position);
		// Membership goes through Music.equals, so a song matches by id, or by path for a file
		// outside the library.
		boolean existing = owner.existingSongs.contains(music);
		holder.song = music;
		ImageLoader.loadMusicImage(holder.albumImage, music, owner.skin.getDefaultArtwork(-1, false));
		holder.titleView.setText(music.getTitle());
		holder.artistView.setText(music.getArtist());
		// A song already in the playlist always shows ticked, whether or not it is in
		// selectedSongs.
		holder.checkBox.setSelected(existing || owner.selectedSongs.contains(music));
		holder.itemView.setEnabled(!existing);
		// The listener must be cleared here because rows are recycled: a row once bound to a
		// pickable song would otherwise keep its click handler.
		holder.itemView.setOnClickListener(existing ? null : holder);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new SelectableSongHolder(owner, inflater.inflate(R.layout.fragment_music_list_item, null));
	}

	@Override
	public int getDataCount() {
		return items.size();
	}
}
