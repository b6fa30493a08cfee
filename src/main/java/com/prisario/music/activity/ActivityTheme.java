package com.prisario.music.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.ColorThemeFragment;
import com.prisario.music.activity.fragment.ThemeDrawableFragment;
import com.prisario.music.adapter.ArtistPagerAdapter;
import com.prisario.music.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Arrays;

import musicplayer.musicapp.playerpro.free.R;

/**
 * Chooses the colour theme or a background image skin: tabs for the theme colour, the colour used
 * over a picture, and the pictures.
 */
public class ActivityTheme extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme);
		initTitleBar(R.string.skin);
		// after a restore the adapter finds the pages the manager kept, by their tags, and these go unused
		ArrayList<Fragment> pages = new ArrayList<>(Arrays.asList(ColorThemeFragment.newInstance(1), ColorThemeFragment.newInstance(2), new ThemeDrawableFragment()));
		// Titles pair with pages by index, so both lists must keep the same order.
		ArrayList<String> titles = new ArrayList<>(Arrays.asList(getString(R.string.theme_color), getString(R.string.theme_wallpaper_color),
				getString(R.string.theme_wallpaper)));
		ViewPager pager = (ViewPager) findViewById(R.id.theme_pager);
		// With three pages, a limit of 2 keeps every page alive whichever tab is shown.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(new ArtistPagerAdapter(getSupportFragmentManager(), pages, titles));
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.theme_tabs);
		tabs.setBackgroundColor(MyApplication.instance.skin.themeColor);
		tabs.setViewPager(pager);
	}
}
