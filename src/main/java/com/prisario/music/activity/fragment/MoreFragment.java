/*
 * Builds the "more" menu page, routing each entry's click to the scanner, sleep timer, desktop
 * lyrics toggle, share, theme, equalizer, settings or exit. The sleep timer round-trips through
 * ActivitySleep. Its result sets the end time in MusicDataManager and notifies MusicPlayService.
 * SleepTimerHandler then shows the countdown once a second in sleepTimeText until the end time
 * passes.
 */
package com.prisario.music.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.meme.sdk_2x.com.binder.proxy.Events;
import com.prisario.common.DialogHelper;
import com.prisario.music.dialog.ExitListener;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivitySleep;
import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicDataManager;
import com.lb.library.ToastUtils;

import musicplayer.musicapp.playerpro.free.R;

public class MoreFragment extends BaseFragment2 implements View.OnClickListener {
	private View deskLrcButton;
	TextView sleepTimeText;
	/**
	 * Kicked with message 0 to show the remaining sleep time; onDestroyView removes pending
	 * messages so it stops touching the view.
	 */
	private Handler sleepHandler = new SleepTimerHandler(this);

	public MoreFragment() {
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_more, null);
		((BaseActivity) activity).setActionBarHeight(rootView);
		rootView.findViewById(R.id.menu_equalizer).setOnClickListener(this);
		rootView.findViewById(R.id.menu_skin).setOnClickListener(this);
		rootView.findViewById(R.id.menu_scan).setOnClickListener(this);
		rootView.findViewById(R.id.menu_sleep).setOnClickListener(this);
		rootView.findViewById(R.id.menu_share).setOnClickListener(this);
		rootView.findViewById(R.id.menu_setting).setOnClickListener(this);
		rootView.findViewById(R.id.menu_exit).setOnClickListener(this);
		deskLrcButton = rootView.findViewById(R.id.menu_desk_lrc_image);
		deskLrcButton.setOnClickListener(this);
		sleepTimeText = (TextView) rootView.findViewById(R.id.menu_sleep_time);
		// Shows the current countdown at once, whether a timer was set earlier or not.
		sleepHandler.sendEmptyMessage(0);
		return rootView;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Anything other than RESULT_OK with data is ignored.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}

		// Minutes from ActivitySleep; 0 means turn the timer off.
		int time = data.getIntExtra("time", 0);
		String content;
		if (time == 0) {
			content = getString(R.string.sleep_close);
			MusicDataManager.getInstance().setSleepMinutes(0);
			MusicDataManager.getInstance().setSleepEndTime(0L);
		} else {
			// The end time is absolute, so the countdown survives leaving this page; 30 minutes
			// gives now plus 1,800,000 ms.
			MusicDataManager.getInstance().setSleepEndTime(System.currentTimeMillis() + time * 60 * 1000);
			sleepHandler.sendEmptyMessage(0);
			MusicDataManager.getInstance().setSleepMinutes(time);
			content = getString(R.string.sleep_mode_tips, time);
		}
		ToastUtils.show(activity, content);
		// The service is told the minutes in both branches, including 0 to cancel.
		MusicPlayService.sendAction(activity, "opraton_action_sleep", time);
	}

	@Override
	public final void onDestroyView() {
		sleepHandler.removeMessages(0);
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		Log.d("_MyLog:", "item_click");
		// Runs for every click, including ids not handled below, before dispatching.
		Events.loadAndShowAds("one_click", activity);
		switch (v.getId()) {
		default:
			return;

		case R.id.menu_scan:
			activity.startActivity(new Intent(activity, ScanMusicActivity.class));
			return;

		case R.id.menu_sleep:
			startActivityForResult(new Intent(activity, ActivitySleep.class), 20);
			return;

		case R.id.menu_desk_lrc_image:
			// Flips the button, persists the new state, then asks DeskLrcService to refresh so it
			// follows the stored flag.
			boolean show = !deskLrcButton.isSelected();
			deskLrcButton.setSelected(show);
			ToastUtils.show(activity, show ? R.string.desk_lrc_show_tip : R.string.desk_lrc_dismiss_tip);
			MusicDataManager.getInstance().setDeskLrcShown(show);
			DeskLrcService.refresh(activity);
			return;

		case R.id.menu_share:
			String title = activity.getString(R.string.slidingmenu_share);
			String content = activity.getString(R.string.share_message) + "http://market.android.com/details?id="
					+ activity.getPackageName();
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
			intent.putExtra(Intent.EXTRA_TEXT, content);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(Intent.createChooser(intent, title));
			return;

		case R.id.menu_skin:
			activity.startActivity(new Intent(activity, ActivityTheme.class));
			return;

		case R.id.menu_equalizer:
			activity.startActivity(new Intent(activity, ActivityEqualizer.class));
			return;

		case R.id.menu_setting:
			activity.startActivity(new Intent(activity, SettingActivity.class));
			return;

		case R.id.menu_exit:
			DialogHelper.showExitDialog(activity, new ExitListener(activity));
			break;
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Resyncs the toggle with the stored flag, which may have changed elsewhere while this
		// page was hidden.
		deskLrcButton.setSelected(MusicDataManager.getInstance().isDeskLrcShown());
	}
}
