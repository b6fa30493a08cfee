/*
 * Builds the cells of MusicMenuDialog's action grid from a caller-supplied list of MenuItem icon
 * and text pairs. Each cell's view id is set from its item, and MusicMenuDialog.onItemClick
 * switches on that id to pick an action. As a result, the position in the list only decides where
 * an action appears, not which action runs.
 */
package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daasuu.ei.R;

import java.util.ArrayList;

final class MusicMenuAdapter extends BaseAdapter {
	final MusicMenuDialog menuDialog;
	/**
	 * Held by reference; the list stays owned by the dialog that built it.
	 */
	ArrayList<MenuItem> items;
	LayoutInflater inflater;

	public MusicMenuAdapter(MusicMenuDialog menuDialog, LayoutInflater layoutInflater, ArrayList<MenuItem> items) {
		this.menuDialog = menuDialog;
		this.items = items;
		this.inflater = layoutInflater;
	}

	private MenuItem getItemAt(int position) {
		return this.items.get(position);
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public final long getItemId(int position) {
		// Positions serve as ids; click handling relies on the view id set in getView instead.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new cell, and convertView is not consulted, so no holder tag is
		// needed.
		View view = this.inflater.inflate(R.layout.abc_search_view, null);
		ImageView icon = (ImageView) view.findViewById(musicplayer.musicapp.playerpro.free.R.id.item_image);
		TextView title = (TextView) view.findViewById(musicplayer.musicapp.playerpro.free.R.id.item_text);
		MenuItem item = getItemAt(position);
		icon.setImageResource(item.iconId);
		title.setText(item.titleId);
		// The item's text resource doubles as its view id for the click handler
		view.setId(item.titleId);
		return view;
	}
}
