/*
 * The arguments hold one of "music", "set" or "musics", put there by the matching newInstance.
 * onCreateView loads the playlists and lists their names below a "new playlist" row. onItemClick
 * reads the arguments back and either hands them to PlaylistEditDialog or adds them to the picked
 * playlist. It then toasts the result and notifies the edit screen and the play service.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lb.library.ToastUtils;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.MusicPlayService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import musicplayer.musicapp.playerpro.free.R;

/**
 * Picks a playlist to add a song, a set or a list of songs to, with a "new playlist" entry
 * first (PlaylistEditDialog target 3).
 */
public final class AddToPlaylistDialog extends BaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * Kept from onCreateView so a click position maps back to a set: row i, for i of 1 or more, is
	 * playlists.get(i - 1).
	 */
	private List<MusicSet> playlists;

	private static AddToPlaylistDialog newInstance(String key, Serializable value) {
		AddToPlaylistDialog dialog = new AddToPlaylistDialog();
		Bundle args = new Bundle();
		args.putSerializable(key, value);
		dialog.setArguments(args);
		return dialog;
	}

	public static AddToPlaylistDialog newInstance(Music music) {
		return newInstance("music", music);
	}

	public static AddToPlaylistDialog newInstance(MusicSet set) {
		return newInstance("set", set);
	}

	public static AddToPlaylistDialog newInstance(ArrayList<Music> musics) {
		return newInstance("musics", musics);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_list, null);
		playlists = MusicSetManager.getInstance().getPlaylists(true);
		ArrayList<String> names = new ArrayList<>();
		names.add(getString(R.string.new_playlist));
		for (MusicSet set : playlists)
			names.add(set.getName());
		ListView list = (ListView) view.findViewById(R.id.dialog_list);
		list.setAdapter(new ArrayAdapter<>(activity, R.layout.dialog_list_item, names));
		list.setOnItemClickListener(this);
		return view;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The arguments stay readable after dismiss, since they belong to this fragment.
		dismiss();
		Bundle args = getArguments();
		Music music = (Music) args.getSerializable("music");
		MusicSet source = (MusicSet) args.getSerializable("set");
		// Keys that were never put read back as null, so only the one passed to newInstance is
		// non-null.
		ArrayList<Music> musics = (ArrayList<Music>) args.getSerializable("musics");
		if (position == 0) {
			// The set and the single song go through the factory call, while the song list goes
			// straight into the new dialog's arguments, so whichever was given reaches it.
			PlaylistEditDialog dialog = PlaylistEditDialog.newInstance(source, music, 3);
			dialog.getArguments().putSerializable("musics", musics);
			dialog.show(getDialogFragmentManager(), null);
			return;
		}
		// For example, tapping row 2 picks playlists.get(1), the second playlist.
		MusicSet target = playlists.get(position - 1);
		MusicSetManager manager = MusicSetManager.getInstance();
		// Precedence is a single song first, then a set, then the list. The boolean from addToSet
		// picks the toast text.
		boolean added = music != null ? manager.addToSet(music.getId(), target.getId())
				: source != null ? manager.addToSet(source, target) : manager.addToSet(musics, target);
		ToastUtils.show(activity, added ? R.string.set_fav_tips : R.string.list_contains_music);
		// An ActivityEdit host also gets onPlaylistChanged; any other host only gets the service
		// notice.
		if (activity instanceof ActivityEdit)
			((ActivityEdit) activity).onPlaylistChanged();
		MusicPlayService.notifyDataChanged(activity);
	}
}
