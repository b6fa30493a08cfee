/*
 * Lists the songs of the MusicSet passed in the "set" extra, lets the user tick and untick them,
 * and hands a copy of the ticked songs to AddToPlaylistDialog or, for deletion, to
 * ConfirmDialogFragment. The adapter and the click handlers share the songs and selected lists,
 * and each change goes through updateSelection, which keeps the select-all icon, the count text
 * and the rows in step. onPlaylistChanged reloads the songs and clears the ticks; it needs the
 * adapter and views found first, which is why onCreate calls it last.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lb.library.ToastUtils;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.AddToPlaylistDialog;
import com.prisario.music.dialog.ConfirmDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.model.skin.SkinConfig;

import java.io.File;
import java.util.ArrayList;

import musicplayer.musicapp.playerpro.free.R;

/**
 * Batch edit of a set's songs (Intent extra "set"): tick songs, then add them to a playlist or
 * delete them.
 */
public class ActivityEdit extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private MusicSet musicSet;
	private final ArrayList<Music> songs = new ArrayList<>();
	private final ArrayList<Music> selected = new ArrayList<>();
	/**
	 * Read once when the activity is built; MyApplication.notifySkinChanged assigns a new skin
	 * object, so this screen keeps the colours it started with.
	 */
	private final SkinConfig skin = MyApplication.instance.skin;
	private BaseAdapter adapter;
	private TextView tipText;
	private View selectAll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		musicSet = (MusicSet) getIntent().getSerializableExtra("set");
		View titleLayout = findViewById(R.id.main_title_layout);
		titleLayout.setBackgroundColor(skin.getTitleColor());
		setActionBarHeight(titleLayout);
		((TextView) findViewById(R.id.main_info_title)).setText(musicSet.getId() == -6 ? new File(musicSet.getName()).getName() : musicSet.getName());
		tipText = (TextView) findViewById(R.id.main_info_tip);
		selectAll = findViewById(R.id.main_info_selectall);
		((ImageView) selectAll).setImageDrawable(skin.getSelectAllDrawable(this));
		for (int id : new int[] {R.id.main_info_back, R.id.main_info_selectall, R.id.edit_add, R.id.edit_delete})
			findViewById(id).setOnClickListener(this);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return songs.size();
			}

			@Override
			public Object getItem(int position) {
				return songs.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View view, ViewGroup parent) {
				// A recycled row keeps its check drawable, so only a new row sets it; artwork,
				// title, artist and tick are bound again every time.
				if (view == null) {
					view = getLayoutInflater().inflate(R.layout.fragment_music_list_item, parent, false);
					((ImageView) view.findViewById(R.id.music_item_menu)).setImageDrawable(skin.getCheckDrawable(ActivityEdit.this));
				}
				Music music = songs.get(position);
				ImageLoader.loadMusicImage((ImageView) view.findViewById(R.id.music_item_album), music, skin.getDefaultArtwork(-1, false));
				((TextView) view.findViewById(R.id.music_item_title)).setText(music.getTitle());
				((TextView) view.findViewById(R.id.music_item_artist)).setText(music.getArtist());
				// The tick comes from List.contains, so it follows Music's equals, and each row
				// costs a scan of selected.
				view.findViewById(R.id.music_item_menu).setSelected(selected.contains(music));
				return view;
			}
		};
		ListView list = (ListView) findViewById(R.id.edit_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		onPlaylistChanged();
	}

	/** Reloads the set's songs after a playlist change or a delete, with nothing ticked. */
	public void onPlaylistChanged() {
		songs.clear();
		songs.addAll(MusicSetManager.getInstance().getMusicList(musicSet));
		// Ticks are dropped because the reloaded list may no longer hold the ticked songs.
		selected.clear();
		updateSelection();
	}

	private void updateSelection() {
		// An empty list leaves select-all unticked, though 0 ticked of 0 songs would otherwise
		// count as all.
		selectAll.setSelected(!songs.isEmpty() && selected.size() == songs.size());
		tipText.setText(getString(R.string.select_musics, selected.size()));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// remove returns false when the song was not ticked, so one tap adds it and the next
		// removes it.
		if (!selected.remove(songs.get(position)))
			selected.add(songs.get(position));
		updateSelection();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.main_info_back) {
			finish();
		} else if (id == R.id.main_info_selectall) {
			// The icon's state decides: ticked means all were selected, so the tap clears them;
			// otherwise every song is ticked.
			boolean all = !selectAll.isSelected();
			selected.clear();
			if (all)
				selected.addAll(songs);
			updateSelection();
		} else if (selected.isEmpty()) {
			ToastUtils.show(this, R.string.edit_select_none);
		} else if (id == R.id.edit_add) {
			// A copy, so ticks changed while the dialog is open do not change the songs it was
			// given.
			AddToPlaylistDialog.newInstance(new ArrayList<>(selected)).show(getSupportFragmentManager(), null);
		} else {
			ConfirmDialogFragment.newInstanceForMusics(new ArrayList<>(selected)).show(getSupportFragmentManager(), null);
		}
	}
}
