package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisario.music.activity.base.MusicStateListener;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcListener;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.util.MusicDataManager;

import musicplayer.musicapp.playerpro.free.R;

/**
 * Shows the current lyric line in a floating window over other apps while the setting is on: an
 * LrcView, not shown, follows the song and its progress and tells the line to the window.
 */
public class DeskLrcService extends Service implements MusicStateListener, LrcListener {
	private WindowManager windowManager;
	private TextView lineView;
	private LrcView lrcView;

	/** Shows or hides the floating lyrics as MusicDataManager.isDeskLrcShown says. */
	public static void refresh(Context context) {
		Intent intent = new Intent(context, DeskLrcService.class);
		if (MusicDataManager.getInstance().isDeskLrcShown())
			context.startService(intent);
		else
			context.stopService(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Inflated without a parent because the window manager holds the view; its layout comes
		// from the params given to addView.
		lineView = (TextView) LayoutInflater.from(this).inflate(R.layout.desk_lrc, null);
		// Full width, own height, at the top of the screen; not focusable and not touchable, so
		// keys and taps go to whatever is underneath. The overlay window type needs the
		// draw-over-other-apps permission.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP;
		windowManager.addView(lineView, params);
		lrcView = new LrcView(this, null);
		lrcView.setLrcListener(this);
		// Registered first so no later change is missed, then given the current song at once
		// instead of waiting for the next change.
		MyApplication.instance.listeners.add(this);
		onMusicChanged(MyApplication.instance.getCurrentMusic());
	}

	@Override
	public void onDestroy() {
		// Leaves the listeners before the view goes, so no line or progress update reaches a
		// removed view.
		MyApplication.instance.listeners.remove(this);
		windowManager.removeView(lineView);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onLineChanged(String line) {
		lineView.setText(line);
	}

	/**
	 * Reloads only when the path differs from the LrcView's tag. A null song keeps the lines
	 * already shown.
	 */
	@Override
	public void onMusicChanged(Music music) {
		// the same song again (its details changed) keeps the lines it has
		if (music != null && !music.getPath().equals(lrcView.getTag()))
			LrcLoader.load(music, lrcView);
	}

	@Override
	public void updateProgress(int progress) {
		// The progress comes from the player position, so the shown line follows seeks as well as
		// playback.
		lrcView.updateTime(progress);
	}

	@Override
	public void setPlayingState(boolean playing) {
		// the line stays while paused
	}

	@Override
	public void refreshData() {
		// a song change comes as onMusicChanged
	}

	@Override
	public void updatePlayMode() {
		// the order does not change the line
	}
}
