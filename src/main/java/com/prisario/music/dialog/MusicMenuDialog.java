/*
 * Menu of actions for one track within a given set, built from the Serializable arguments that
 * newInstance stores. onCreateView lays out six actions in a three-column grid and uses the set id
 * to choose whether the last action removes the track or deletes the file. onItemClick closes the
 * menu, then dispatches on the clicked cell's view id, which MusicMenuAdapter takes from the
 * item's text resource. Most actions open another dialog or send a request to MusicPlayService;
 * removal edits the set through MusicSetManager and then notifies the service.
 */
package com.prisario.music.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.artwork.ArtworkInfo;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.StringUtil;
import com.lb.library.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import musicplayer.musicapp.playerpro.free.R;

public final class MusicMenuDialog extends BaseFragment implements AdapterView.OnItemClickListener {
	Music music;
	private MusicSet musicSet;

	public static MusicMenuDialog newInstance(Music music, MusicSet musicSet) {
		MusicMenuDialog dialog = new MusicMenuDialog();
		Bundle args = new Bundle();
		args.putSerializable("music", music);
		args.putSerializable("set", musicSet);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	protected final boolean isFullScreen() {
		return true;
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		// Both values are read before the grid is built, because the last menu item and the title
		// depend on them.
		if (getArguments() != null) {
			this.music = (Music) getArguments().getSerializable("music");
			this.musicSet = (MusicSet) getArguments().getSerializable("set");
		}
		View view = layoutInflater.inflate(com.daasuu.ei.R.layout.abc_search_dropdown_item_icons_2line, null);
		GridView gridView = (GridView) view.findViewById(R.id.music_menu_grid);
		ArrayList<MenuItem> items = new ArrayList<>();
		items.add(new MenuItem(R.string.operation_enqueue, R.drawable.ic_menu_enqueue));
		items.add(new MenuItem(R.string.add_to, R.drawable.ic_menu_add));
		items.add(new MenuItem(R.string.dlg_ringtone, R.drawable.ic_menu_ringtone));
		items.add(new MenuItem(R.string.dlg_manage_artwork, R.drawable.ic_menu_artwork));
		items.add(new MenuItem(R.string.dlg_share_music, R.drawable.ic_menu_share));
		// Sets with id -2 or a positive id only drop the entry; everywhere else the file itself is deleted
		if ((this.musicSet.getId() == -2) || (this.musicSet.getId() > 0))
			items.add(new MenuItem(R.string.dlg_remove, R.drawable.ic_menu_remove));
		else
			items.add(new MenuItem(R.string.dlg_delete_file, R.drawable.ic_menu_remove));
		MusicMenuAdapter adapter = new MusicMenuAdapter(this, layoutInflater, items);
		// Three columns put the six items in two rows.
		gridView.setNumColumns(3);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		((TextView) view.findViewById(R.id.music_menu_title)).setText(this.music.getTitle());
		view.findViewById(R.id.music_menu_detail).setOnClickListener(new MusicMenuDetailClickListener(this));
		// The window shrinks to the menu.
		setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		return view;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The menu closes before any action runs, including for ids that match no case.
		dismiss();
		switch (view.getId()) {
		default:
			return;
		case R.string.operation_enqueue:
			MusicPlayService.enqueue(this.activity, this.music);
			return;
		case R.string.add_to:
			AddToPlaylistDialog.newInstance(this.music).show(getDialogFragmentManager(), null);
			return;
		case R.string.dlg_ringtone:
			// The toast text follows setRingtone's boolean result.
			ToastUtils.show(this.activity, StringUtil.setRingtone(this.activity, this.music.getId()) ? R.string.dlg_ringtone_success : R.string.dlg_ringtone_failed);
			return;
		case R.string.dlg_manage_artwork:
			ArtworkInfo artworkInfo = new ArtworkInfo(0, this.music.getId(), "");
			// Album and artist are copied from the track so that the artwork dialog receives them.
			artworkInfo.album = this.music.getAlbum();
			artworkInfo.artist = this.music.getArtist();
			ArtworkDialog.newInstance(artworkInfo).show(getDialogFragmentManager(), null);
			return;
		case R.string.dlg_share_music:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.music.getPath())));
			intent.setType("audio/*");
			startActivity(Intent.createChooser(intent, getString(R.string.dlg_share_music)));
			return;
		case R.string.dlg_delete_file:
			ConfirmDialogFragment.newInstanceForMusic(this.music).show(getDialogFragmentManager(), null);
			return;
		case R.string.dlg_remove:
			// For set -2, the track is changed through updateMusic instead of being removed from a
			// set.
			if (this.musicSet.getId() == -2) {
				MusicSetManager.getInstance().updateMusic(this.music.getId(), 0L, -1);
			} else if (this.musicSet.getId() > 0) {
				MusicSetManager.getInstance().removeFromSet(this.music.getId(), this.musicSet.getId());
				// Only for set 1, and only when the removed track is the one now playing, is the
				// service told to update the music.
				if ((this.musicSet.getId() == 1) && (this.music.equals(MyApplication.instance.getPlayQueue().getCurrentMusic())))
					MusicPlayService.sendAction(this.activity, "opraton_action_update_music", null);
			}
			// Runs after either branch so that lists showing the set reload.
			MusicPlayService.notifyDataChanged(this.activity);
			return;
		case R.string.dlg_song_detail:
			SongDetailDialog.newInstance(this.music).show(getDialogFragmentManager(), null);
			return;
		}
	}
}
