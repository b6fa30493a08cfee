/*
 * Reads the song from its "music" argument and fills a single message from the song_detail_text
 * format with title, artist, album, formatted duration, path, file size and extension; the OK
 * button dismisses it.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lb.library.TimeFormatter;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;

import java.io.File;
import java.util.Locale;

import musicplayer.musicapp.playerpro.free.R;

/**
 * Shows a song's file details: title, artist, album, duration, path, size and format.
 */
public final class SongDetailDialog extends BaseFragment implements View.OnClickListener {

	public static SongDetailDialog newInstance(Music music) {
		SongDetailDialog dialog = new SongDetailDialog();
		Bundle args = new Bundle();
		args.putSerializable("music", music);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Music music = (Music) getArguments().getSerializable("music");
		// File.length returns 0 for a missing file, so a song whose file is gone shows a size of
		// 0.
		File file = new File(music.getPath());
		String name = file.getName();
		// The format is the text after the last dot, uppercased in Locale.US: "song.mp3" gives
		// "MP3", and a name with no dot gives the whole name, since lastIndexOf returns -1.
		View view = inflater.inflate(R.layout.dialog_song_detail, null);
		((TextView) view.findViewById(R.id.dialog_message)).setText(getString(R.string.song_detail_text, music.getTitle(), music.getArtist(),
				music.getAlbum(), TimeFormatter.format(music.getDuration()), music.getPath(), Formatter.formatFileSize(activity, file.length()),
				name.substring(name.lastIndexOf('.') + 1).toUpperCase(Locale.US)));
		view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		dismiss();
	}
}
