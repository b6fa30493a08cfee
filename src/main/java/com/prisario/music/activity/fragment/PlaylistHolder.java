/*
 * Holds one row of the user's playlists. Skin colors and the menu icon come from the owner's skin
 * and are applied once, in the constructor. The menu button opens the playlist's menu dialog, and
 * a tap on the row shows the playlist's songs in MusicListFragment. While a drag is active the row
 * shows a grey background, and on release it takes the skin's item background.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.MusicMenuDialog2;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemSelectListener;
import com.lb.library.ViewUtils;

import musicplayer.musicapp.playerpro.free.R;

final class PlaylistHolder extends BaseViewHolder implements View.OnClickListener, ItemSelectListener {

	final PlaylistFragment owner;
	ImageView albumImage;
	ImageView menuButton;
	TextView titleText;
	TextView artistText;
	View splitLine;
	/**
	 * Not assigned in this class. It must be set before a tap, since both taps pass it on as it
	 * is.
	 */
	MusicSet playlist;

	public PlaylistHolder(PlaylistFragment owner, View contentView) {
		super(contentView);
		this.owner = owner;

		albumImage = (ImageView) contentView.findViewById(R.id.music_item_album);
		menuButton = (ImageView) contentView.findViewById(R.id.music_item_menu);
		titleText = (TextView) contentView.findViewById(R.id.music_item_title);
		artistText = (TextView) contentView.findViewById(R.id.music_item_artist);
		splitLine = contentView.findViewById(R.id.music_item_splite);

		itemView.setOnClickListener(this);
		// Colors are applied only at construction, never on bind, so a reused holder keeps the
		// skin it was built with.
		ViewUtils.setBackground(itemView, owner.skin.getItemBackground());
		menuButton.setImageResource(owner.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
		// This layout may not contain a split line, so a missing one is skipped.
		if (splitLine != null) {
			splitLine.setBackgroundColor(owner.skin.getDividerColor());
		}
		titleText.setTextColor(owner.skin.getTextColor());
		artistText.setTextColor(owner.skin.getSubTextColor());
	}

	@Override
	public final void onClick(View view) {
		if (view == menuButton) {
			MusicMenuDialog2.newInstance(playlist).show(owner.getFragmentManager(), null);
		} else {
			((MainActivity) owner.activity).showFragment(MusicListFragment.newInstance(playlist));
		}
	}

	@Override
	public final void onItemSelected() {
		// Shown while the row is selected for dragging.
		itemView.setBackgroundColor(0xCCCCCCCC);
	}

	@Override
	public final void onItemReleased() {
		ViewUtils.setBackground(itemView, owner.skin.getItemBackground());
	}

}
