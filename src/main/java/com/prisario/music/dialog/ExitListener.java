package com.prisario.music.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;

/**
 * The exit confirmation's "yes": stops the music and desktop lyrics services and closes the activity.
 */
public final class ExitListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	public ExitListener(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Both services are stopped before finishing, since a started service keeps running after its
	 * activity ends.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.stopService(new Intent(activity, MusicPlayService.class));
		activity.stopService(new Intent(activity, DeskLrcService.class));
		activity.finish();
	}
}
