/*
 * Ticks the sleep countdown for MoreFragment, reposting itself every second while the stored end
 * time lies ahead. Otherwise it shows the close label and stops.
 */
package com.prisario.music.activity.fragment;

import android.os.Handler;
import android.os.Message;

import com.prisario.music.util.MusicDataManager;
import com.lb.library.TimeFormatter;

import musicplayer.musicapp.playerpro.free.R;

final class SleepTimerHandler extends Handler {

	final MoreFragment owner;

	SleepTimerHandler(MoreFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void handleMessage(Message message) {
		long millis = MusicDataManager.getInstance().getSleepEndTime() - System.currentTimeMillis();
		// A cleared timer stores end time 0, so millis is negative and the chain ends here.
		if (millis > 0) {
			owner.sleepTimeText.setText(TimeFormatter.format(millis));
			sendEmptyMessageDelayed(0, 1000);
		} else {
			owner.sleepTimeText.setText(R.string.close);
		}
	}
}
