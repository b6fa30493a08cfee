/*
 * Binds one switch to MusicDataManager's lyric full-screen flag, storing each toggle at once.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.widget.Switch;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.util.MusicDataManager;

import musicplayer.musicapp.playerpro.free.R;

/**
 * The settings screen: a switch for each stored option that no other screen sets.
 */
public class SettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initTitleBar(R.string.settings);
		Switch fullScreen = (Switch) findViewById(R.id.setting_lyric_full_screen);
		// Checked before the listener is attached, so showing the stored value writes nothing
		// back.
		fullScreen.setChecked(MusicDataManager.getInstance().isLyricFullScreen());
		fullScreen.setOnCheckedChangeListener((button, checked) -> MusicDataManager.getInstance().setLyricFullScreen(checked));
	}
}
