package com.prisario.music.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lb.library.ToastUtils;
import com.lb.library.progress.ProgressDialogHelper;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.service.MusicPlayService;

import musicplayer.musicapp.playerpro.free.R;

/**
 * Ends a delete run of ConfirmDialogFragment on the UI thread; arg1 is the number of songs
 * deleted. A batch edit screen shows what is left.
 */
final class ConfirmHandler extends Handler {
	private final ConfirmDialogFragment owner;

	/**
	 * Bound to the main looper, so the delete thread can send to it while the toast and reload run
	 * on the UI thread.
	 */
	ConfirmHandler(ConfirmDialogFragment owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		ProgressDialogHelper.dismiss();
		// Any deletion counts as success: 3 of 5 deleted shows the success toast, and only 0 shows
		// failure.
		ToastUtils.show(MyApplication.instance, message.arg1 > 0 ? R.string.equize_edit_delete_success : R.string.equize_edit_delete_failed);
		MusicPlayService.notifyDataChanged(MyApplication.instance);
		if (owner.activity instanceof ActivityEdit)
			((ActivityEdit) owner.activity).onPlaylistChanged();
	}
}
