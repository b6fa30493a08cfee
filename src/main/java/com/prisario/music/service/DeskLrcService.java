package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Shows the current lyric line in a floating window over other apps while the setting is on.
 */
public class DeskLrcService extends Service {

	/** Shows or hides the floating lyrics as MusicDataManager.isDeskLrcShown says. */
	public static void refresh(Context context) {
		// TODO step 2
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
