package com.prisario.music.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.GuideFragment;
import com.prisario.music.activity.fragment.MainControlFragment;
import com.prisario.music.activity.fragment.MainFragment;
import com.prisario.music.activity.fragment.MoreFragment;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.util.MusicDataManager;

import musicplayer.musicapp.playerpro.free.R;

/**
 * The main screen: the library screens in a back stack above the mini player, the side menu, and
 * on the first start the guide over them all.
 */
public class MainActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {
	/**
	 * This is both the guide's tag and its back stack name. onBackStackChanged recognises the
	 * guide by that name.
	 */
	private static final String GUIDE = "GuideFragment";
	private DrawerLayout drawer;
	/** The screen on top, told onShow and onHide as others cover or uncover it. */
	private BaseFragment2 shown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		drawer = (DrawerLayout) findViewById(R.id.main_drawer);
		FragmentManager manager = getSupportFragmentManager();
		manager.addOnBackStackChangedListener(this);
		DeskLrcService.refresh(this);
		// After a restore the manager brings these fragments back itself, so adding them again
		// would stack duplicates.
		if (savedInstanceState == null) {
			manager.beginTransaction().add(R.id.main_container, new MainFragment(), "MainFragment")
					.add(R.id.main_control_container, new MainControlFragment(), "MainControlFragment")
					.add(R.id.main_side_menu, new MoreFragment(), "MoreFragment").commit();
			if (MusicDataManager.getInstance().isFirstStart()) {
				// This is cleared before the guide is added, so the guide appears on one start
				// only.
				MusicDataManager.getInstance().setFirstStart(false);
				manager.beginTransaction().add(R.id.main_guide_container, new GuideFragment(), GUIDE).addToBackStack(GUIDE).commit();
			}
		}
	}

	/** The skin's picture, if it has one, shows behind the screens (which are see-through then). */
	@Override
	protected void onResume() {
		super.onResume();
		SkinConfig skin = MyApplication.instance.skin;
		getWindow().setBackgroundDrawable(skin.isLightTheme() ? new ColorDrawable(Color.WHITE) : skin.backgroundSkin);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The listener fires only on changes. Calling it here also picks up the first screen, once
		// its view exists and after returning to the activity.
		onBackStackChanged();
	}

	public void openMenu() {
		drawer.openDrawer(GravityCompat.START, false);
	}

	/** Shows the screen in place of the current one; back returns to it. */
	public void showFragment(Fragment fragment) {
		drawer.closeDrawer(GravityCompat.START, false);
		// The outgoing screen gets onHide now. onBackStackChanged then gives the new top onShow.
		hideShown();
		String tag = fragment.getClass().getSimpleName();
		getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment, tag).addToBackStack(tag).commit();
	}

	/** Leaves the screen (or the guide) on top; at the first screen, leaves the app. */
	public void goBack() {
		// MainFragment was added without a back stack entry, so an empty stack means the first
		// screen and back leaves the app.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			finish();
		} else {
			hideShown();
			getSupportFragmentManager().popBackStack();
		}
	}

	@Override
	public void onBackPressed() {
		if (drawer.isDrawerOpen(GravityCompat.START))
			drawer.closeDrawer(GravityCompat.START, false);
		else
			goBack();
	}

	private void hideShown() {
		if (shown != null)
			shown.onHide();
		shown = null;
	}

	@Override
	public void onBackStackChanged() {
		FragmentManager manager = getSupportFragmentManager();
		int count = manager.getBackStackEntryCount();
		boolean guide = count > 0 && GUIDE.equals(manager.getBackStackEntryAt(count - 1).getName());
		Fragment top = guide ? manager.findFragmentByTag(GUIDE) : manager.findFragmentById(R.id.main_container);
		// A screen whose view does not exist yet is skipped. onStart tries again.
		if (top != shown && top instanceof BaseFragment2 && top.getView() != null) {
			hideShown();
			shown = (BaseFragment2) top;
			shown.onShow();
		}
	}
}
