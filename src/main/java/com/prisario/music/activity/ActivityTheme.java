package com.prisario.music.activity;

import com.prisario.music.activity.base.BaseActivity;

/**
 * Chooses the colour theme or a background image skin.
 */
public class ActivityTheme extends BaseActivity {
	// TODO step 2
}
