package com.prisario.music.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.model.skin.SkinConfig;

/**
 * Base of the screens: told of playback and skin changes while its view exists, and loads its
 * data off the UI thread through EventBus.post(this) (loadData, then onDataLoaded).
 */
public class BaseFragment2 extends Fragment implements MusicStateListener {
	public Activity activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = getActivity();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The fragment is registered only while its view exists, from here until onDestroyView, so
		// callbacks can always reach its views.
		MyApplication.instance.listeners.add(this);
	}

	@Override
	public void onDestroyView() {
		MyApplication.instance.listeners.remove(this);
		super.onDestroyView();
	}

	@Override
	public void onMusicChanged(Music music) {
	}

	@Override
	public void updateProgress(int progress) {
	}

	@Override
	public void setPlayingState(boolean playing) {
	}

	@Override
	public void refreshData() {
	}

	@Override
	public void updatePlayMode() {
	}

	/** Recolours the views after MyApplication.instance.skin changed. */
	public void applySkin() {
	}

	/** The lyrics of the current song changed. */
	public void updateLrc() {
	}

	/** The host made this screen visible. */
	public void onShow() {
	}

	/** The host hid this screen. */
	public void onHide() {
	}

	/** Runs on EventBus's thread; the result goes to onDataLoaded. */
	protected Object loadData() {
		return null;
	}

	/** Runs on the UI thread, while this screen is added. */
	protected void onDataLoaded(Object data) {
	}

	/** EventBus's part: loadData here, then onDataLoaded on the UI thread if still added. */
	public final void runLoad() {
		final Object data = loadData();
		// The result is posted to the UI thread. A screen removed in the meantime never gets it.
		new Handler(Looper.getMainLooper()).post(() -> {
			if (isAdded())
				onDataLoaded(data);
		});
	}

	/** Leaves this screen: pops the back stack, or else the activity goes back. */
	public void goBack() {
		// The manager is null once the fragment is detached, and the activity then handles back.
		FragmentManager manager = getFragmentManager();
		if (manager != null && manager.getBackStackEntryCount() > 0)
			manager.popBackStack();
		else
			activity.onBackPressed();
	}

	/** Colours the texts of an empty-list view for the skin: buttons in the accent. */
	public void applyEmptyViewSkin(View emptyView, SkinConfig skin) {
		// This walks the whole view tree. Button is also a TextView, so buttons are told apart
		// inside that branch.
		if (emptyView instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) emptyView;
			for (int i = 0; i < group.getChildCount(); i++)
				applyEmptyViewSkin(group.getChildAt(i), skin);
		} else if (emptyView instanceof TextView) {
			((TextView) emptyView).setTextColor(emptyView instanceof Button ? skin.themeColor : skin.getSubTextColor());
		}
	}
}
