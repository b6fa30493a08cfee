/*
 * Shows the play queue as a full-screen dialog. Tapping a row plays that position, the mode icon
 * asks the service to change play mode, the delete button opens ConfirmDialogFragment in mode 3,
 * and close dismisses it. onCreateView takes the list and current track from the application's
 * play queue and hands them to CurrentListAdapter through the package fields musicList and
 * currentMusic. It then registers as a music-state listener, whose callbacks refresh those fields,
 * the rows and the title.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MusicStateListener;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.player.PlayerController;
import com.prisario.music.service.MusicPlayService;

import java.util.ArrayList;

import musicplayer.musicapp.playerpro.free.R;

public final class CurrentListDialog extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, MusicStateListener {
	/**
	 * Shared with the adapter and replaced by refreshData; it may be null, which the adapter and
	 * scrollToCurrent both tolerate.
	 */
	ArrayList musicList;
	private ListView listView;
	private TextView titleView;
	private CurrentListAdapter adapter;
	private PlayerController queue;
	private ImageView modeView;
	private String title;
	Music currentMusic;

	public static CurrentListDialog newInstance() {
		CurrentListDialog dialog = new CurrentListDialog();
		return dialog;
	}

	@Override
	protected final boolean isFullScreen() {
		return true;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(com.daasuu.ei.R.layout.notification_template_big_media, null);
		this.listView = ((ListView) contentView
				.findViewById(R.id.current_list_listview));
		this.titleView = ((TextView) contentView
				.findViewById(R.id.current_list_title));
		this.modeView = ((ImageView) contentView
				.findViewById(R.id.current_list_mode));
		this.queue = MyApplication.instance.getPlayQueue();
		this.musicList = queue.getMusicList();
		this.currentMusic = queue.getCurrentMusic();
		// Created after musicList and currentMusic are set, because getView reads both.
		this.adapter = new CurrentListAdapter(this);
		this.listView.setAdapter(this.adapter);
		// Must follow setAdapter, because updateTitle reads the adapter's count.
		updatePlayMode();
		contentView.findViewById(R.id.current_list_close)
				.setOnClickListener(this);
		contentView.findViewById(R.id.current_list_delete)
				.setOnClickListener(this);
		this.modeView.setOnClickListener(this);
		this.listView.setOnItemClickListener(this);
		// Runs after the adapter is attached so that setSelection has rows to move to.
		scrollToCurrent();
		// Registered here and removed in onDestroyView(); every creation must be matched by that call or the
		// dialog keeps receiving updates.
		MyApplication.instance.listeners.add(this);
		return contentView;
	}


	@Override
	public final void onMusicChanged(Music music) {
		// Only the highlight is redrawn; unlike refreshData, this does not scroll the list.
		this.currentMusic = music;
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public final void updateProgress(int progress) {

	}

	@Override
	public final void setPlayingState(boolean playing) {

	}

	@Override
	public final void refreshData() {
		// Re-fetches the list from the queue before redrawing, then scrolls to the current track
		// and refreshes the count in the title.
		this.musicList = this.queue.getMusicList();
		this.adapter.notifyDataSetChanged();
		scrollToCurrent();
		updateTitle();
	}

	@Override
	public final void onDestroyView() {
		// Unregisters before the base teardown, ending the updates started in onCreateView.
		MyApplication.instance.listeners.remove(this);
		super.onDestroyView();
	}

	@Override
	public final void updatePlayMode() {
		this.modeView.setImageResource(this.queue.getPlayMode().getIconRes());
		// The mode name is kept in a field so that updateTitle can later append a new count
		// without reading the mode again.
		this.title = this.activity.getString(this.queue.getPlayMode().getName());
		updateTitle();
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			default:
				return;
			case R.id.current_list_mode:
				// Only a request to the service; the icon and title are redrawn when
				// updatePlayMode is called.
				MusicPlayService.sendAction(this.activity, "opraton_action_change_mode");
				return;
			case R.id.current_list_delete:
				ConfirmDialogFragment.newInstanceForMode(3).show(getFragmentManager(), null);
				return;
			case R.id.current_list_close:
				dismiss();
				return;
		}
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The list position is used directly as the queue index, since rows map one-to-one onto
		// musicList.
		MusicPlayService.playAt(this.activity, position);
	}

	private void updateTitle() {
		// Play mode 0 shows only the mode name, the others add the queue size
		if (this.queue.getPlayMode().getId() != 0) {
			// For example, with 12 tracks the text is the mode name, a space, and the music_queue
			// string formatted with 12.
			this.titleView
					.setText(this.title + " " + getString(R.string.music_queue, this.adapter.getCount()));
		} else {
			this.titleView.setText(this.title);
		}
	}

	private void scrollToCurrent() {
		if ((this.currentMusic != null) && (this.musicList != null)) {
			int index = this.musicList.indexOf(this.currentMusic);
			// An index of 0 is already at the top, and -1 (track not in the list) is skipped.
			if (index > 0) {
				this.listView.setSelection(index);
			}
		}
	}
}
