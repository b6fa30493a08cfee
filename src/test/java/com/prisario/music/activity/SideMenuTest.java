/*
 * Exercises MainActivity's side menu with one song playing: the sleep timer and its countdown, the
 * desk lyrics service and its overlay window, and the settings, equalizer, scan and exit entries.
 * Robolectric records started activities and services instead of running them. So each test builds
 * what was started from the recorded intent and hands results back itself, and TestHost.pump
 * delivers the service intents so that playback really changes state.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.prisario.music.TestHost;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.LyricsFragment;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicDataManager;
import com.prisario.music.util.SetTitles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import musicplayer.musicapp.playerpro.free.R;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

	/** The library of one song, playing, in MainActivity with the side menu open. */
	private static MainActivity playing() {
		TestHost.library("Music/a.wav");
		MainActivity main = TestHost.startMain();
		// The menu is opened before playback starts. pump then runs the play request on the
		// service, after which the player reports that it is playing.
		main.findViewById(R.id.main_menu).performClick();
		MusicPlayService.playMusicSet(main, SetTitles.getAllMusicSet(main), null);
		TestHost.pump();
		assertTrue(MyApplication.instance.getPlayer().isPlaying());
		return main;
	}

	private static String name(Intent intent) {
		return intent.getComponent().getClassName();
	}

	private static String sleepText(MainActivity main) {
		return ((TextView) main.findViewById(R.id.menu_sleep_time)).getText().toString();
	}

	@Test
	public void sleepTimerCountsDownAndStopsPlayback() {
		MainActivity main = playing();
		assertEquals("Off", sleepText(main));
		main.findViewById(R.id.menu_sleep).performClick();
		// The sleep screen is started for a result, so the test builds it from the recorded intent
		// and later passes its result back to main itself.
		ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		ActivitySleep sleep = Robolectric.buildActivity(ActivitySleep.class, asked.intent).setup().get();
		ListView minutes = (ListView) sleep.findViewById(R.id.sleep_list);
		assertEquals("10 minutes", ((TextView) minutes.getChildAt(1)).getText());
		// Picking row 1, which reads 10 minutes, finishes the sleep screen with its result set.
		shadowOf(minutes).performItemClick(1);
		assertTrue(sleep.isFinishing());
		// Hands the sleep screen's result to main as the system would after it finishes; pump and
		// settle then run whatever that starts.
		shadowOf(main).receiveResult(asked.intent, shadowOf(sleep).getResultCode(), shadowOf(sleep).getResultIntent());
		TestHost.pump();
		TestHost.settle();
		assertEquals("Music stops in 10 minutes", ShadowToast.getTextOfLatestToast());
		// the countdown reads the wall clock
		assertTrue(sleepText(main).matches("10:00|9:59"));

		// At 599 of the 600 seconds the music is still playing. Two more seconds pass the mark, so
		// playback stops and the label goes back to Off.
		ShadowLooper.idleMainLooper(599, TimeUnit.SECONDS);
		assertTrue(MyApplication.instance.getPlayer().isPlaying());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertFalse(MyApplication.instance.getPlayer().isPlaying());
		assertEquals("Off", sleepText(main));
	}

	@Test
	public void deskLyricsShowTheCurrentLineWhileOn() throws IOException {
		// Writes an .lrc file beside a.wav with the same base name, holding two lines timed at 0 s
		// and 1 s.
		new File(Environment.getExternalStorageDirectory(), "Music").mkdirs();
		try (FileWriter lrc = new FileWriter(new File(Environment.getExternalStorageDirectory(), "Music/a.lrc"))) {
			lrc.write("[00:00.00]first line\n[00:01.00]second line\n");
		}
		MainActivity main = playing();
		// The desk lyrics switch stores the setting and starts DeskLrcService, which the test
		// builds itself from the recorded intent.
		main.findViewById(R.id.menu_desk_lrc_image).performClick();
		assertTrue(MusicDataManager.getInstance().isDeskLrcShown());
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DeskLrcService.class.getName(), name(started));
		ServiceController<DeskLrcService> desk = Robolectric.buildService(DeskLrcService.class, started).create();
		TestHost.settle();
		// After 1.2 s of playback the current lyric is the line timed at 1 s.
		ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
		// The service adds its overlay through the window manager, so the shown line is looked for
		// among that manager's views, and the last TextView found is used.
		ShadowWindowManagerImpl windows = Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE));
		TextView line = null;
		for (View view : windows.getViews())
			if (view instanceof TextView)
				line = (TextView) view;
		assertEquals("second line", line.getText().toString());

		// Switching the desk lyrics off stops the service, and destroying the service must remove
		// its overlay.
		main.findViewById(R.id.menu_desk_lrc_image).performClick();
		assertFalse(MusicDataManager.getInstance().isDeskLrcShown());
		assertEquals(DeskLrcService.class.getName(), name(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()));
		desk.destroy();
		assertFalse(windows.getViews().contains(line));
	}

	@Test
	public void settingsEqualizerScanAndExit() {
		MainActivity main = playing();
		// the first row lies below the status bar, whose room the title bars take as top padding
		int[] at = new int[2];
		// The menu row's top in the window must equal the title bar's top padding, which must be
		// greater than zero.
		main.findViewById(R.id.menu_equalizer).getLocationInWindow(at);
		int statusBar = main.findViewById(R.id.main_title_layout).getPaddingTop();
		assertTrue(statusBar > 0 && at[1] == statusBar);
		main.findViewById(R.id.menu_setting).performClick();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		Switch fullScreen = (Switch) setting.findViewById(R.id.setting_lyric_full_screen);
		// Full-screen lyrics are on by default, and the click turns the stored setting off.
		assertTrue(fullScreen.isChecked());
		fullScreen.performClick();
		assertFalse(MusicDataManager.getInstance().isLyricFullScreen());
		// the lyrics screen is now a strip without the search button
		LyricsFragment lyrics = new LyricsFragment();
		Bundle args = new Bundle();
		// The fragment reads the song from its arguments under the key music.
		args.putSerializable("music", MyApplication.instance.getCurrentMusic());
		lyrics.setArguments(args);
		main.getSupportFragmentManager().beginTransaction().add(R.id.main_guide_container, lyrics).commitNow();
		assertEquals(View.GONE, lyrics.getView().findViewById(R.id.play_lrc_search).getVisibility());

		main.findViewById(R.id.menu_equalizer).performClick();
		assertEquals(ActivityEqualizer.class.getName(), name(shadowOf(main).getNextStartedActivity()));
		main.findViewById(R.id.menu_scan).performClick();
		assertEquals(ScanMusicActivity.class.getName(), name(shadowOf(main).getNextStartedActivity()));

		// the start left the desk lyrics off
		assertEquals(DeskLrcService.class.getName(), name(shadowOf(main).getNextStoppedService()));
		// Exit asks first and only the positive button finishes the activity. The test expects the
		// play service to stop first, then the desk lyrics service.
		main.findViewById(R.id.menu_exit).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(main.isFinishing());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(MusicPlayService.class.getName(), name(shadowOf(main).getNextStoppedService()));
		assertEquals(DeskLrcService.class.getName(), name(shadowOf(main).getNextStoppedService()));
		assertTrue(main.isFinishing());
	}
}
