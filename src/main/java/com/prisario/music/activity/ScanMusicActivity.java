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

import musicplayer.musicapp.playerpro.free.R;

/**
 * Scans the device's storage for audio files into the library, with a stop button.
 */
public class ScanMusicActivity extends BaseActivity implements View.OnClickListener {
	private static final List<String> EXTENSIONS = Arrays.asList("mp3", "wav", "ogg", "flac", "m4a", "aac", "wma", "amr", "ape");
	private TextView pathText, countText;
	private Button button;
	/** From the start until the result is stored; back asks meanwhile. */
	private boolean scanning = true;
	private volatile boolean interrupted;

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
		File[] children = folder.listFiles();
		if (children == null || interrupted)
			return;
		String path = folder.getAbsolutePath();
		int count = files.size();
		runOnUiThread(() -> showProgress(path, count));
		for (File file : children) {
			String name = file.getName();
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

	/** On the UI thread, so an interrupt confirmed before stops the result from being stored. */
	private void onWalked(List<File> files) {
		if (interrupted)
			return;
		EventBus.post((Runnable) () -> {
			MusicSetManager.getInstance().saveScanResult(files);
			runOnUiThread(() -> {
				scanning = false;
				showProgress(getString(R.string.scan_done), files.size());
				button.setText(R.string.ok);
				MusicPlayService.notifyDataChanged(this);
			});
		});
	}

	/** Stops the walk and leaves, storing nothing. */
	public void interruptScan() {
		interrupted = true;
		finish();
	}

	@Override
	public void onBackPressed() {
		if (scanning)
			ConfirmDialogFragment.newInstanceForMode(2).showNow(getSupportFragmentManager(), null);
		else
			finish();
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}
}
