package com.prisario.music.activity;

import com.prisario.music.activity.base.BaseActivity;

/**
 * The settings screen.
 */
public class SettingActivity extends BaseActivity {
	// TODO step 2
}
