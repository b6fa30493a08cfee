/*
 * Overflow menu for a music set list. Sets with a positive id get an add-songs row and no sort
 * row; other sets get a sort row with an arrow that opens MusicSortPopup. onClick dispatches on
 * the clicked view's id, and most rows dismiss the menu and then start an activity, a dialog or
 * playback for the set held in musicSet.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.common.DialogHelper;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.AddToListFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ScreenUtils;

import musicplayer.musicapp.playerpro.free.R;

public final class MoreMenuPopup extends PopupMenu implements View.OnClickListener {
	/**
	 * Dereferenced in createContentView without a null check, so the constructor must receive a
	 * non-null set.
	 */
	private MusicSet musicSet;

	public MoreMenuPopup(Activity activity, MusicSet set) {
		super(activity, 0);
		musicSet = set;
	}

	@Override
	protected final View createContentView(Activity activity) {
		View view = LayoutInflater.from(activity).inflate(R.layout.popup_music_more, null);
		view.findViewById(R.id.more_shuffle_all).setOnClickListener(this);
		view.findViewById(R.id.more_equalizer).setOnClickListener(this);
		view.findViewById(R.id.more_setting).setOnClickListener(this);
		view.findViewById(R.id.more_exit).setOnClickListener(this);
		view.findViewById(R.id.more_betch_edit).setOnClickListener(this);
		TextView sortBy = (TextView) view.findViewById(R.id.more_sort_by);
		TextView addSong = (TextView) view.findViewById(R.id.more_add_songs);
		if (musicSet.getId() > 0) {
			addSong.setOnClickListener(this);
			sortBy.setVisibility(View.GONE);
		} else {
			addSong.setVisibility(View.GONE);
			sortBy.setCompoundDrawables(null, null, getArrowDrawable(), null);
			sortBy.setOnClickListener(this);
		}
		return view;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.more_shuffle_all:
			popupWindow.dismiss();
			if (musicSet != null) {
				// Shuffle starts this set when it is not the queue's current set; otherwise it
				// asks the service to skip to a random next song.
				if (!musicSet.equals(MyApplication.instance.getPlayQueue().getMusicSet())) {
					MusicPlayService.playMusicSet(activity, musicSet, null);
				} else {
					MusicPlayService
							.sendAction(activity, "music_action_next_with_random");
				}
			}
			break;
		case R.id.more_equalizer:
			popupWindow.dismiss();
			activity.startActivity(new Intent(activity, ActivityEqualizer.class));
			break;
		case R.id.more_setting:
			popupWindow.dismiss();
			activity.startActivity(new Intent(activity, SettingActivity.class));
			break;
		case R.id.more_exit:
			popupWindow.dismiss();
			DialogHelper.showExitDialog(activity, new ExitListener(activity));
			break;
		case R.id.more_sort_by:
			// In landscape the menu stays open and the sort popup is placed beside it; in portrait
			// the menu closes first.
			if (!ScreenUtils.isLandscape(activity))
				popupWindow.dismiss();
			// The clicked row and the anchor are passed so that MusicSortPopup.show can position
			// itself against them.
			new MusicSortPopup(activity).show(view, anchorView);
			break;
		case R.id.more_betch_edit:
			popupWindow.dismiss();
			Intent intent = new Intent(activity, ActivityEdit.class);
			// The edit screen receives the set in the intent under the key "set".
			intent.putExtra("set", musicSet);
			activity.startActivity(intent);
			break;
		case R.id.more_add_songs:
			popupWindow.dismiss();
			((MainActivity) activity).showFragment(AddToListFragment.newInstance(musicSet));
			break;
		}
	}
}
