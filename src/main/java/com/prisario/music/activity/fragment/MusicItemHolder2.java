/*
 * Holds one playlist row of MainFragment's list and handles clicks on it. Clicks are wired only
 * when the owner's targetTab is 0. The menu button then opens MusicMenuDialog2 for musicSet, and
 * any other click on the row opens MusicListFragment for it, so musicSet must be set before the
 * row can be clicked.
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

final class MusicItemHolder2 extends BaseViewHolder implements View.OnClickListener, ItemSelectListener
{

	ImageView albumImage, menuButton;
	TextView titleText, artistText;
	View divider;
	MusicSet musicSet;
	final MainFragment owner;

	public MusicItemHolder2(MainFragment owner, View itemView)
	{
		super(itemView);
		this.owner = owner;
		albumImage = (ImageView) itemView.findViewById(R.id.music_item_album);
		menuButton = (ImageView) itemView.findViewById(R.id.music_item_menu);
		titleText = (TextView) itemView.findViewById(R.id.music_item_title);
		artistText = (TextView) itemView.findViewById(R.id.music_item_artist);
		divider = itemView.findViewById(R.id.music_item_splite);

		if (owner.targetTab == 0)
		{
			this.itemView.setOnClickListener(this);
			menuButton.setOnClickListener(this);
		}
	}

	@Override
	public final void onClick(View v)
	{
		if (v == menuButton)
		{
			MusicMenuDialog2.newInstance(musicSet).show(owner.getFragmentManager(), null);
		} else
		{
			((MainActivity) owner.activity).showFragment(MusicListFragment.newInstance(musicSet));
		}
	}

	@Override
	public final void onItemSelected()
	{
		// While the row is selected it gets a translucent grey background.
		itemView.setBackgroundColor(0xcccccccc);
	}

	@Override
	public final void onItemReleased()
	{
		// On release the background comes from the owner's current skin field, not from a colour
		// saved when the row was selected.
		ViewUtils.setBackground(itemView, owner.skin.getItemBackground());
	}
}
