package com.prisario.music.activity;

import com.prisario.music.activity.base.BaseActivity;

/**
 * Picks the sleep timer's minutes; returns RESULT_OK with the int extra "time" (0 = off).
 */
public class ActivitySleep extends BaseActivity {
	// TODO step 2
}
