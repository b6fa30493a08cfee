/*
 * Runs addToSet on its own thread, then posts back to the main looper. There it dismisses the
 * progress dialog, toasts whether anything was added, notifies the play service and, if the
 * fragment is still added, goes back.
 */
package com.prisario.music.activity.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lb.library.ToastUtils;
import com.lb.library.progress.ProgressDialogHelper;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.MusicPlayService;

import musicplayer.musicapp.playerpro.free.R;

/**
 * Adds the ticked songs to the playlist off the UI thread, then reports and leaves the screen.
 */
final class SaveSelectionTask extends Thread {
	private final AddToListFragment owner;
	private final Context context;

	SaveSelectionTask(AddToListFragment owner) {
		this.owner = owner;
		// The context is captured at construction, so the posted code uses the context from when
		// the task began.
		context = owner.activity;
	}

	@Override
	public void run() {
		final boolean added = MusicSetManager.getInstance().addToSet(owner.selectedSongs, owner.playlist);
		// Dismissing the dialog and showing a toast need the UI thread, hence the handler on the
		// main looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ProgressDialogHelper.dismiss();
				ToastUtils.show(context, added ? R.string.set_fav_tips : R.string.list_contains_music);
				MusicPlayService.notifyDataChanged(context);
				// The user may have left the screen while the save ran, so goBack runs only while
				// the fragment is still added.
				if (owner.isAdded())
					owner.goBack();
			}
		});
	}
}
