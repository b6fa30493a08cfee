/*
 * onCreateView works out the target path from LrcLoader.getLrcPath and hands a walk of external
 * storage to EventBus.post. The walk fills a local list, and a main-looper handler then moves it
 * into files and the adapter together, keeping each row index equal to its files index.
 * onItemClick copies the chosen file over the target, calls updateLrc on every BaseFragment2 among
 * the app's listeners, and closes.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lb.library.ToastUtils;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MusicStateListener;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.widget.EventBus;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import musicplayer.musicapp.playerpro.free.R;

/**
 * Searches the storage for .lrc files named after a song (its title or file name); the one chosen
 * is copied beside the song, where LrcLoader reads it, and the screens' updateLrc() reload it.
 */
public final class LrcSearchDialog extends BaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * Parallel to the adapter's rows: files.get(i) is the file shown in row i.
	 */
	private final List<File> files = new ArrayList<>();
	private ArrayAdapter<String> adapter;
	/**
	 * Where the song's lyrics belong; it is left out of the results so it is never offered for
	 * copying onto itself.
	 */
	private File target;

	public static LrcSearchDialog newInstance(Music music) {
		LrcSearchDialog dialog = new LrcSearchDialog();
		Bundle args = new Bundle();
		args.putSerializable("music", music);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Music music = (Music) getArguments().getSerializable("music");
		View view = inflater.inflate(R.layout.dialog_lrc_search, container, false);
		final TextView emptyText = (TextView) view.findViewById(R.id.lrc_search_empty);
		ListView list = (ListView) view.findViewById(R.id.lrc_search_list);
		adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		target = new File(LrcLoader.getLrcPath(music.getPath()));
		// Both are lowered so matching ignores case. For example, the title "Hello" matches "hello
		// (live).lrc" by containment, and a file with the target's own name matches in any folder.
		final String title = music.getTitle().toLowerCase(), name = target.getName().toLowerCase();
		EventBus.post((Runnable) () -> {
			final List<File> found = new ArrayList<>();
			find(Environment.getExternalStorageDirectory(), title, name, found);
			// The results touch the adapter and views, so they are applied on the main thread.
			new Handler(Looper.getMainLooper()).post(() -> {
				files.addAll(found);
				for (File file : found)
					adapter.add(file.getPath());
				// The empty text shows only once the search has finished with no results.
				emptyText.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
			});
		});
		return view;
	}

	/** Adds the .lrc files under dir whose name holds the title or is the song's own, except the target. */
	private void find(File dir, String title, String name, List<File> found) {
		File[] children = dir.listFiles();
		// listFiles returns null for a folder it cannot read; such folders are skipped.
		if (children == null)
			return;
		for (File file : children) {
			String fileName = file.getName().toLowerCase();
			// The search is depth-first, entering subfolders in the order listFiles returns them.
			if (file.isDirectory())
				find(file, title, name, found);
			else if (fileName.endsWith(".lrc") && (fileName.contains(title) || fileName.equals(name)) && !file.equals(target))
				found.add(file);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// REPLACE_EXISTING overwrites lyrics already at the target; without it the copy would
			// throw when a file is there.
			Files.copy(files.get(position).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			// On failure the dialog stays open, so another file can be tried.
			ToastUtils.show(activity, R.string.lrc_search_failed);
			return;
		}
		// Only listeners that are BaseFragment2 are told to reload; other listeners are skipped.
		for (MusicStateListener listener : MyApplication.instance.listeners)
			if (listener instanceof BaseFragment2)
				((BaseFragment2) listener).updateLrc();
		dismiss();
	}
}
