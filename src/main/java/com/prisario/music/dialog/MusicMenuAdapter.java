package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daasuu.ei.R;

import java.util.ArrayList;

/**
 * Grid adapter for the song menu; each cell shows one item's icon and text.
 */
final class MusicMenuAdapter extends BaseAdapter {
	final MusicMenuDialog menuDialog;
	ArrayList items;
	LayoutInflater inflater;

	public MusicMenuAdapter(MusicMenuDialog menuDialog, LayoutInflater layoutInflater, ArrayList items) {
		this.menuDialog = menuDialog;
		this.items = items;
		this.inflater = layoutInflater;
	}

	private MenuItem getItemAt(int paramInt) {
		return (MenuItem) this.items.get(paramInt);
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		return getItemAt(paramInt);
	}

	@Override
	public final long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		// A new view is inflated for every cell and the convert view is ignored; the list has at
		// most six items.
		View localView = this.inflater.inflate(R.layout.abc_search_view, null);
		ImageView localImageView = (ImageView) localView.findViewById(musicplayer.musicapp.playerpro.free.R.id.item_image);
		TextView localTextView = (TextView) localView.findViewById(musicplayer.musicapp.playerpro.free.R.id.item_text);
		MenuItem localMusicMenuItem = getItemAt(paramInt);
		localImageView.setImageResource(localMusicMenuItem.iconId);
		localTextView.setText(localMusicMenuItem.titleId);
		// The item's text resource doubles as its view id for the click handler
		localView.setId(localMusicMenuItem.titleId);
		return localView;
	}
}
