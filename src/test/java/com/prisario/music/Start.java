package com.prisario.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.ScanMusicActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import musicplayer.musicapp.playerpro.free.R;

/**
 * The program's start in its host (the README's start command; not a test): Robolectric creates
 * MyApplication and launches MainActivity, with sample music written onto the emulated storage.
 * Like a user on the first start, it closes the guide, scans from the side menu and plays all
 * songs, closing the menu, then saves the screen as a PNG and prints its path and the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class Start {

	/**
	 * Exit code 0 only when the start ran through, so a shell can tell success from failure.
	 */
	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		// Lengths in ms; TestHost reads them back from the WAV header as the songs' durations.
		TestHost.writeWav("Music/Aurora Lane/Morning Tide.wav", 4000);
		TestHost.writeWav("Music/Aurora Lane/Paper Boats.wav", 5000);
		TestHost.writeWav("Music/Field Notes/Low Sun.wav", 3000);
		// Outside Music; the scan finds files there too.
		TestHost.writeWav("Download/Voice Memo.wav", 2000);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestHost.settle();
		// On the first start the guide covers the main screen until its button is pressed.
		main.findViewById(R.id.gide_button).performClick();
		main.findViewById(R.id.main_menu).performClick();
		main.findViewById(R.id.menu_scan).performClick();
		// Robolectric only records a started activity, so the scan screen is built from that
		// intent.
		Intent scan = shadowOf(main).getNextStartedActivity();
		ActivityController<ScanMusicActivity> scanner = Robolectric.buildActivity(ScanMusicActivity.class, scan).setup();
		TestHost.settle();
		scanner.get().findViewById(R.id.scan_button).performClick();
		// Back closes the side menu.
		main.onBackPressed();
		// Hands the intents sent to MusicPlayService to the service, as Robolectric does not start
		// it.
		TestHost.pump();
		TestHost.settle();
		main.findViewById(R.id.main_local_play).performClick();
		TestHost.pump();
		TestHost.settle();
		save(main);
	}

	private static void save(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		// w360dp-h720dp at xhdpi, 2 px per dp, makes a 720 x 1440 px window; NATIVE graphics draw
		// real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Relative to the working directory; the target folder must exist there or the stream
		// fails.
		File file = new File("target/start-screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved: " + file);
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("Texts on it:" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// Hidden views and all their children are skipped, so only text on screen is listed.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append("\n  ").append(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
