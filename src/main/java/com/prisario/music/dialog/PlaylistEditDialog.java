/*
 * Dialog with a single name field that either renames a playlist or creates one, as chosen by the
 * target argument. Target 1 renames musicSet, and 2 saves the whole play queue into a new set.
 * Target 3 adds the track, else the set, else the track list to a new set, while any other value
 * creates an empty set. Before any database work, OK requires a trimmed name that is non-empty and
 * not already in use. It then notifies the service and closes.
 */
package com.prisario.music.dialog;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtils;

import java.util.ArrayList;

import musicplayer.musicapp.playerpro.free.R;

public final class PlaylistEditDialog extends BaseFragment implements View.OnClickListener {
	private EditText nameEdit;
	private MusicSet musicSet;
	private Music music;
	/**
	 * 1 renames; 2 and 3 create a set and fill it; other values only create a set.
	 */
	private int target;
	private ArrayList musicList;

	public static PlaylistEditDialog newInstance(MusicSet set, Music music, int target) {
		PlaylistEditDialog dialog = new PlaylistEditDialog();
		Bundle args = new Bundle();
		args.putSerializable("set", set);
		args.putSerializable("music", music);
		args.putInt("target", target);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			this.musicSet = ((MusicSet) getArguments().getSerializable("set"));
			this.music = ((Music) getArguments().getSerializable("music"));
			// Null when the arguments hold no "musics" entry; it is used only for target 3 when
			// neither a track nor a set is given.
			this.musicList = ((ArrayList) getArguments().getSerializable("musics"));
			this.target = getArguments().getInt("target", 0);
		}
		View view = inflater.inflate(com.daasuu.ei.R.layout.notification_media_cancel_action, null);
		view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		this.nameEdit = ((EditText) view.findViewById(R.id.new_playlist_edittext));
		if (1 == this.target) {
			((TextView) view.findViewById(R.id.new_playlist_title)).setText(R.string.list_rename);
			this.nameEdit.setText(this.musicSet.getName());
			// In rename mode the field starts with the current name and the cursor at its end.
			this.nameEdit.setSelection(this.musicSet.getName().length());
		}
		return view;
	}

	@Override
	public final void onClick(View view) {
		boolean result = false;
		switch (view.getId()) {
		default:
			return;
		case R.id.dialog_button_cancel:
			dismiss();
			return;
		case R.id.dialog_button_ok:
			// Trimming means a name made only of spaces is rejected as empty.
			String name = this.nameEdit.getText().toString().trim();
			if (name.isEmpty()) {
				ToastUtils.show(this.activity, R.string.equize_edit_input_error);
				return;
			}
			if (MusicSetManager.getInstance().isSetNameExist(name)) {
				ToastUtils.show(this.activity, R.string.name_exist);
				return;
			}
			if (1 == this.target) {
				MusicSetManager manager = MusicSetManager.getInstance();
				MusicSet set = this.musicSet;
				// Rename the playlist row and its artwork entry
				try {
					// The playlist row and its album_picture entry are both keyed by the set id;
					// an exception is only printed, and the manager is closed in either case.
					SQLiteDatabase database = manager.getDatabase();
					ContentValues values = new ContentValues();
					values.put("name", name);
					database.update("playlist", values, "_id = ?", new String[]{String.valueOf(set.getId())});
					values.clear();
					values.put("s_name", name);
					database.update("album_picture", values, "s_id = ?", new String[]{String.valueOf(set.getId())});
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					manager.close(null);
				}
				// The set's in-memory name is changed after the database block, whether or not
				// that block threw.
				this.musicSet.setName(name);
			} else {
				// The new set's id is used by the adding branches below.
				MusicSet newSet = MusicSetManager.getInstance().createSet(name);
				if (2 == this.target) {
					MusicSetManager.getInstance().addToSet(MyApplication.instance.getPlayQueue().getMusicList(), newSet.getId());
					ToastUtils.show(this.activity, R.string.equize_save_success);
				} else {
					if (3 == this.target) {
						// A track takes precedence over a set, and a set over a list; if all three
						// are null, result stays false and the list_contains_music toast is shown.
						if (this.music != null) {
							result = MusicSetManager.getInstance().addToSet(this.music.getId(), newSet.getId());
						} else {
							if (this.musicSet != null)
								result = MusicSetManager.getInstance().addToSet(this.musicSet, newSet);
							else if (this.musicList != null)
								result = MusicSetManager.getInstance().addToSet(this.musicList, newSet);
						}
						ToastUtils.show(this.activity, result ? R.string.set_fav_tips : R.string.list_contains_music);
						// An ActivityEdit host is told separately so that it can reload its
						// playlists.
						if ((this.activity instanceof ActivityEdit))
							((ActivityEdit) this.activity).onPlaylistChanged();
					}
				}
			}
			// Reached by every OK path that passed validation, whatever the target.
			MusicPlayService.notifyDataChanged(this.activity);
			dismiss();
			return;
		}
	}
}
