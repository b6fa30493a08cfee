/*
 * Shows the whole music library as a multi-select list for adding songs to one playlist, which
 * comes in through newInstance. It keeps two lists: songs already in the playlist, and songs
 * picked in this session. The select-all button and the tip text are derived from both lists.
 * Saving shows a loading dialog and starts SaveSelectionTask on this fragment. The picked songs
 * outlive recreation through CacheStore rather than the Bundle.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.util.CacheStore;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.ColorUtils;
import com.lb.library.ViewUtils;
import com.lb.library.progress.ProgressDialogHelper;

import java.util.ArrayList;

import musicplayer.musicapp.playerpro.free.R;

public final class AddToListFragment extends BaseFragment2 implements View.OnClickListener {

	private AddToListAdapter adapter;
	private TextView saveButton;
	private View titleLayout;
	private MusicRecyclerView recyclerView;
	private TextView tipText;
	private ImageView selectAllButton;
	private View emptyView;
	MusicSet playlist;//目标播放列表
	/**
	 * Songs picked here; select-all keeps these disjoint from existingSongs by removing playlist
	 * members after adding every item.
	 */
	final ArrayList selectedSongs = new ArrayList();
	/**
	 * Snapshot of the playlist's contents, reloaded on each refresh and on recreation.
	 */
	final ArrayList existingSongs = new ArrayList();
	SkinConfig skin = MyApplication.instance.skin; 
	
	/**
	 * Called after every change to either list so the header matches them.
	 */
	final void updateSelectionState() {
		// Lit only when something is picked and picked plus existing covers every row. For
		// example, 10 songs with 3 in the playlist and 7 picked gives 7+3=10, so it is lit. If all
		// 10 are already in the playlist, nothing can be picked and it stays off.
		selectAllButton.setSelected(selectedSongs.isEmpty()?false:selectedSongs.size()+existingSongs.size()==adapter.getItemCount());
		tipText.setText(getString(R.string.select_musics, selectedSongs.size()));
	}

	public static AddToListFragment newInstance(MusicSet set) {
		AddToListFragment fragment = new AddToListFragment();
		Bundle args = new Bundle();
		args.putSerializable("set", set);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle arg = getArguments();
		if (arg != null) {
			playlist = (MusicSet) arg.getSerializable("set");
		}
		// With no "set" argument, a MusicSet built from -1 is used, so the title and the loads
		// below never see null.
		if (playlist == null) {
			playlist = new MusicSet(-1);
		}
		View rootView = inflater.inflate(com.daasuu.ei.R.layout.select_dialog_multichoice_material, null);
		emptyView = rootView.findViewById(R.id.layout_list_empty);
		recyclerView = (MusicRecyclerView) rootView.findViewById(R.id.recyclerview);
		recyclerView.setEmptyView(rootView.findViewById(R.id.layout_list_empty));
		recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		adapter = new AddToListAdapter(this, inflater);
		recyclerView.setAdapter(adapter);

		titleLayout = rootView.findViewById(R.id.main_title_layout);
		titleLayout.findViewById(R.id.main_info_back).setOnClickListener(this);
		tipText = (TextView) titleLayout.findViewById(R.id.main_info_tip);
		TextView titleText = (TextView) titleLayout.findViewById(R.id.main_info_title);
		titleText.setText(activity.getString(R.string.add_to) + " " + playlist.getName());
		selectAllButton = (ImageView) titleLayout.findViewById(R.id.main_info_selectall);
		selectAllButton.setOnClickListener(this);

		saveButton = (TextView) rootView.findViewById(R.id.main_info_save);
		saveButton.setOnClickListener(this);

		((MainActivity) activity).setActionBarHeight(titleLayout);
		// On recreation the selection comes back from CacheStore, while the playlist contents and
		// the song list are reloaded fresh, so songs added elsewhere meanwhile still count as
		// existing. After the process was killed the cache holds nothing, and all loads afresh.
		if (savedInstanceState != null && CacheStore.get("FragmentAddToList_select") != null) {
			selectedSongs.clear();
			selectedSongs.addAll((ArrayList) CacheStore.get("FragmentAddToList_select"));
			existingSongs.clear();
			existingSongs.addAll(MusicSetManager.getInstance().getMusicList(playlist));
			adapter.setItems(MusicSetManager.getInstance().getAllMusic());
			updateSelectionState();
		} else {
			refreshData();
		}
		applySkin();
		return rootView;
	}

	/**
	 * Drops any selection and rebuilds both the existing list and the adapter rows from
	 * MusicSetManager.
	 */
	@Override
	public final void refreshData() {
		selectedSongs.clear();
		existingSongs.clear();
		existingSongs.addAll(MusicSetManager.getInstance().getMusicList(playlist));
		adapter.setItems(MusicSetManager.getInstance().getAllMusic());
		updateSelectionState();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the key onCreateView checks; nothing is written to outState.
		CacheStore.put("FragmentAddToList_select", selectedSongs);
	}

	@Override
	public final void applySkin() {
		skin = MyApplication.instance.skin;
		titleLayout.setBackgroundColor(skin.getTitleColor());
		selectAllButton.setImageDrawable(skin.getSelectAllDrawable(activity));
		adapter.notifyDataSetChanged();
		ViewUtils.setBackground(saveButton, ColorUtils.createSelector(0x1affffff, 0x0dffffff));
		applyEmptyViewSkin(emptyView, skin);
	}

	@Override
	public final void onDestroyView() {
		// Closes the loading dialog opened by save, so it does not outlive the view if the task is
		// still running.
		ProgressDialogHelper.dismiss();
		super.onDestroyView();
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_info_back:
			((MainActivity) activity).goBack();
			break;
			
		case R.id.main_info_selectall:
			// The new state is only a request; updateSelectionState below recomputes it. It falls
			// back to off when every song is already in the playlist and nothing could be picked.
			v.setSelected(!v.isSelected());
			selectedSongs.clear();
			if (v.isSelected()) {
				selectedSongs.addAll(adapter.items);
				selectedSongs.removeAll(existingSongs);
			}
			adapter.notifyDataSetChanged();
			updateSelectionState();
			break;
			
		case R.id.main_info_save:
			// The dialog goes up before the task starts, so it covers the whole save;
			// onDestroyView dismisses it if the view goes first.
			ProgressDialogHelper.show(activity, activity.getString(R.string.loading));
			(new SaveSelectionTask(this)).start();
			break;
		}
	}
}
