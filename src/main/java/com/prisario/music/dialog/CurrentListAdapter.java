/*
 * Supplies the rows of the play-queue list, each showing a track's title and " - artist". The
 * track equal to the dialog's current track takes the skin's theme colour, and the other rows use
 * fixed tones. The adapter reads musicList and currentMusic straight from the owning
 * CurrentListDialog on every call, so the dialog swaps those fields and then calls
 * notifyDataSetChanged. Inflated rows keep their widgets in a CurrentListViewHolder tag, and each
 * bind attaches a remove listener for that row's track.
 */
package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daasuu.ei.R;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;

final class CurrentListAdapter extends BaseAdapter {
	final CurrentListDialog dialog;
	private LayoutInflater inflater;
	private int titleColor;
	private int artistColor;

	public CurrentListAdapter(CurrentListDialog dialog) {
		this.dialog = dialog;
		this.inflater = LayoutInflater.from(dialog.activity);
		// Fixed opaque ARGB colours for rows that are not the current track; the theme colour
		// replaces both for the current one.
		this.titleColor = 0xFF3D3D3D;
		this.artistColor = 0xFF7E7B83;
	}

	private Music getItemAt(int position) {
		// The cast is needed because musicList is a raw ArrayList; there is no bounds check, so
		// position must stay below getCount().
		return (Music) this.dialog.musicList.get(position);
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing.
		if (this.dialog.musicList != null)
			return this.dialog.musicList.size();
		return 0;
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are plain positions, so they shift whenever the queue changes.
		return position;
	}

	@Override
	public final View getView(int position,
			View convertView, ViewGroup parent) {
		View view;
		CurrentListViewHolder holder;
		if (convertView == null) {
			view = this.inflater.inflate(
					R.layout.notification_template_big_media_narrow, null);
			holder = new CurrentListViewHolder(this);
			holder.title = ((TextView) view
					.findViewById(musicplayer.musicapp.playerpro.free.R.id.current_list_music_title));
			holder.artist = ((TextView) view
					.findViewById(musicplayer.musicapp.playerpro.free.R.id.current_list_music_artist));
			holder.removeButton = view
					.findViewById(musicplayer.musicapp.playerpro.free.R.id.current_list_remove);
			// Recycled views are later cast from this tag, so every inflated row must get its
			// holder here.
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (CurrentListViewHolder) convertView.getTag();
		}
		Music music = getItemAt(position);
		// Comparison uses equals, so a queue holding two equal entries highlights both.
		if ((this.dialog.currentMusic != null)
				&& (this.dialog.currentMusic.equals(music))) {
			holder.title.setTextColor(MyApplication.instance.skin.themeColor);
			holder.artist.setTextColor(MyApplication.instance.skin.themeColor);
		} else {
			// Both branches set both colours, because a recycled row still carries the colours of
			// the track it showed before.
			holder.title.setTextColor(this.titleColor);
			holder.artist.setTextColor(this.artistColor);
		}
		holder.title.setText(music.getTitle());
		holder.artist.setText(" - " + music.getArtist());
		// The listener is replaced on every bind, so a recycled button removes the track now shown
		// rather than an earlier one.
		holder.removeButton.setOnClickListener(new CurrentListRemoveListener(
				this, music));
		return view;
	}
}
