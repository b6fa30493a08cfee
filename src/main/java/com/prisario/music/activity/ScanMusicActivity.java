/*
 * Walks external storage in a task posted to EventBus, collecting files whose extension is in
 * EXTENSIONS, and reports each folder and the running count to the UI thread. When the walk
 * returns, onWalked hands the list to a second task that stores it through
 * MusicSetManager.saveScanResult, then shows the result and notifies MusicPlayService. The
 * scanning flag is shared by these threads: interruptScan clears it, the walk checks it on
 * entering each folder, onWalked checks it before storing, and the store receives it too.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.ConfirmDialogFragment;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.widget.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import musicplayer.musicapp.playerpro.free.R;

/**
 * Scans the device's storage for audio files into the library, with a stop button.
 */
public class ScanMusicActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Compared with the text after the last dot, lowercased: "Song.MP3" gives "mp3"; a name with
	 * no dot is compared whole.
	 */
	private static final List<String> EXTENSIONS = Arrays.asList("mp3", "wav", "ogg", "flac", "m4a", "aac", "wma", "amr", "ape");
	private TextView pathText, countText;
	private Button button;
	/** From the start until the result is stored or the scan interrupted; back asks meanwhile. */
	private final AtomicBoolean scanning = new AtomicBoolean(true);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);
		View title = findViewById(R.id.scan_title_layout);
		title.setBackgroundColor(MyApplication.instance.skin.getTitleColor());
		setActionBarHeight(title);
		pathText = (TextView) findViewById(R.id.scan_path);
		countText = (TextView) findViewById(R.id.scan_count);
		button = (Button) findViewById(R.id.scan_button);
		button.setOnClickListener(this);
		findViewById(R.id.scan_back).setOnClickListener(this);
		showProgress("", 0);
		EventBus.post((Runnable) () -> {
			List<File> files = new ArrayList<>();
			walk(Environment.getExternalStorageDirectory(), files);
			runOnUiThread(() -> onWalked(files));
		});
	}

	/** Adds the audio files under the folder to the list, until interrupted. */
	private void walk(File folder, List<File> files) {
		// listFiles gives null for an unreadable folder. The flag is checked only here, so after
		// an interrupt the current folder's loop still runs but each subfolder returns at once.
		File[] children = folder.listFiles();
		if (children == null || !scanning.get())
			return;
		String path = folder.getAbsolutePath();
		// Path and count are copied now, since the list keeps growing before the posted update
		// runs.
		int count = files.size();
		runOnUiThread(() -> showProgress(path, count));
		for (File file : children) {
			String name = file.getName();
			// Hidden files and folders are skipped.
			if (name.startsWith("."))
				continue;
			if (file.isDirectory())
				walk(file, files);
			else if (EXTENSIONS.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase()))
				files.add(file);
		}
	}

	private void showProgress(String path, int count) {
		pathText.setText(path);
		countText.setText(getString(R.string.scan_found, count));
	}

	/** Stores the result unless interrupted; the store commits only while still scanning. */
	private void onWalked(List<File> files) {
		// The walk ended by an interrupt, so nothing is stored.
		if (!scanning.get())
			return;
		EventBus.post((Runnable) () -> {
			// A false result leaves the screen as it was.
			if (!MusicSetManager.getInstance().saveScanResult(files, scanning))
				return;
			runOnUiThread(() -> {
				showProgress(getString(R.string.scan_done), files.size());
				button.setText(R.string.ok);
				MusicPlayService.notifyDataChanged(this);
			});
		});
	}

	/** Stops the walk and leaves, storing nothing. */
	public void interruptScan() {
		scanning.set(false);
		finish();
	}

	@Override
	public void onBackPressed() {
		if (scanning.get())
			ConfirmDialogFragment.newInstanceForMode(2).showNow(getSupportFragmentManager(), null);
		else
			finish();
	}

	@Override
	public void onClick(View v) {
		// The stop button and scan_back both act as back.
		onBackPressed();
	}
}
