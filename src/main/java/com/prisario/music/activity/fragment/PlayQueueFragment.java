/*
 * Shows the play queue. A header reads "title(current/total)", and there are buttons to clear the
 * queue through a confirm dialog, save it through a playlist edit dialog, and go back. refreshData
 * loads the queue's music list into the adapter and recounts. onMusicChanged only rebinds the
 * rows, so the highlight follows the new current song. Row reordering goes through
 * itemTouchHelper, which the fragment shares with PlayQueueHolder so each row can start its own
 * drag; long-press dragging is turned off on the callback.
 */
package com.prisario.music.activity.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.ConfirmDialogFragment;
import com.prisario.music.dialog.PlaylistEditDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.ViewUtils;

import musicplayer.musicapp.playerpro.free.R;

public class PlayQueueFragment extends BaseFragment2 implements View.OnClickListener {

	private View emptyView;
	PlayQueueAdapter adapter;
	TextView nowPlayingText;
	String title;
	ItemTouchHelper itemTouchHelper;
	/**
	 * The play-page skin is read once, when the fragment is created. The adapter and the holders
	 * read it through this field.
	 */
	SkinConfig skin = MyApplication.instance.skin.getPlayPageSkin();

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_play_extra, null);

		emptyView = contentView.findViewById(R.id.layout_list_empty);
		title = activity.getString(R.string.now_playing);
		nowPlayingText = (TextView) contentView.findViewById(R.id.music_play_now_playing);
		contentView.findViewById(R.id.music_play_clear).setOnClickListener(this);
		contentView.findViewById(R.id.music_play_save).setOnClickListener(this);

		contentView.findViewById(R.id.music_play_back).setOnClickListener(this);

		MusicRecyclerView recyclerView = (MusicRecyclerView) contentView.findViewById(R.id.recyclerview);
		// The recycler view is given the empty layout, and that layout gets the same play-page
		// skin as the rows.
		recyclerView.setEmptyView(emptyView);
		applyEmptyViewSkin(emptyView, skin);

		adapter = new PlayQueueAdapter(this, inflater);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(adapter);

		// dragging is started from the album image of each item
		ItemTouchCallback callback = new ItemTouchCallback(null);
		callback.disableLongPressDrag();
		itemTouchHelper = new ItemTouchHelper(callback);
		itemTouchHelper.attachToRecyclerView(recyclerView);

		View titleLayout = contentView.findViewById(R.id.main_title_layout);
		((BaseActivity) activity).setActionBarHeight(titleLayout);
		// dark to transparent gradient behind the title bar
		ViewUtils.setBackground(titleLayout, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xCC000000, 0x00000000 }));

		refreshData();
		return contentView;
	}

	@Override
	public final void onMusicChanged(Music playMusic) {
		// A null song leaves the list and the header unchanged.
		if (playMusic != null) {
			adapter.notifyDataSetChanged();
			int size = adapter.getItemCount();
			// For example, with 4 songs and current index 1 the header shows "(2/4)". An empty
			// queue shows "(0/0)" instead of current index + 1.
			int index = size == 0 ? 0 : MyApplication.instance.getPlayQueue().getCurrentIndex() + 1;
			nowPlayingText.setText(title + "(" + index + "/" + size + ")");
		}
	}

	@Override
	public final void refreshData() {
		// The adapter holds a copy of the queue: onItemMove swaps it and sends the same swap to
		// the service, which then has every screen reload.
		adapter.setSongs(MyApplication.instance.getPlayQueue().getMusicList());
		// This uses the same counting as onMusicChanged, so both paths write the header the same
		// way.
		int size = adapter.getItemCount();
		int index = size == 0 ? 0 : MyApplication.instance.getPlayQueue().getCurrentIndex() + 1;
		nowPlayingText.setText(title + "(" + index + "/" + size + ")");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.music_play_clear:
			ConfirmDialogFragment.newInstanceForMode(3).show(getFragmentManager(), null);
			break;
		case R.id.music_play_save:
			PlaylistEditDialog.newInstance(null, null, 2).show(getFragmentManager(), null);
			break;
		case R.id.music_play_back:
			activity.onBackPressed();
			break;
		default:
			break;
		}
	}
}
