package com.prisario.music.activity;

import com.prisario.music.activity.base.BaseActivity;

/**
 * Scans the device's storage for audio files into the library, with a stop button.
 */
public class ScanMusicActivity extends BaseActivity {

	public void interruptScan() {
		// TODO step 2
	}
}
