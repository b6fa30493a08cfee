/*
 * Checks ScanMusicActivity against files written to the emulated storage. A complete scan counts
 * the audio files, stores them and updates MainActivity's counts, while leaving during a scan asks
 * for confirmation and stores nothing. The second test controls the order of work on EventBus's
 * single background thread by posting tasks that block on latches, so the activity can be left at
 * a chosen point of the scan.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.prisario.music.TestHost;
import com.prisario.music.dialog.ConfirmDialogFragment;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.widget.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import musicplayer.musicapp.playerpro.free.R;

@RunWith(RobolectricTestRunner.class)
public class ScanMusicActivityTest {

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void scanFindsTheAudioFilesAndTheLibraryFollows() throws Exception {
		MainActivity main = TestHost.startMain();
		assertEquals("0", text(main, R.id.main_local_count));
		TestHost.writeWav("Music/one.wav", 1000);
		TestHost.writeWav("Music/Live/two.wav", 1000);
		TestHost.writeWav("Music/Live/three.wav", 1000);
		TestHost.writeWav("Download/four.wav", 1000);
		// The file in the hidden folder and the text file are not counted, so of the six files
		// four are found.
		TestHost.writeWav(".hidden/five.wav", 1000);
		new File(Environment.getExternalStorageDirectory(), "Music/notes.txt").createNewFile();

		ScanMusicActivity scan = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
		TestHost.settle();
		assertEquals(scan.getString(R.string.scan_found, 4), text(scan, R.id.scan_count));
		assertEquals(4, MusicSetManager.getInstance().getCount(-1));
		// The count for -6 is 3 here, the same as the folder count the main screen shows below.
		assertEquals(3, MusicSetManager.getInstance().getCount(-6));
		// pump delivers the service intents started so far, and settle then lets the main screen
		// reload its counts.
		TestHost.pump();
		TestHost.settle();
		assertEquals("4", text(main, R.id.main_local_count));
		assertEquals("3", text(main, R.id.main_folder_count));

		// done: back leaves without asking
		scan.onBackPressed();
		// Once the scan has finished, no confirm dialog is added.
		assertTrue(scan.isFinishing());
		assertTrue(scan.getSupportFragmentManager().getFragments().isEmpty());
	}

	/** Holds EventBus, when it comes to this, until the returned latch counts down; started counts down then. */
	private static CountDownLatch hold(CountDownLatch started) {
		CountDownLatch release = new CountDownLatch(1);
		// Running on EventBus's single thread, this task holds back everything queued after it
		// until it is released.
		EventBus.post((Runnable) () -> {
			started.countDown();
			try {
				release.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		return release;
	}

	@Test
	public void leavingDuringAScanAsksAndStoresNothing() throws Exception {
		TestHost.library("Music/old.wav");
		TestHost.writeWav("Music/new.wav", 1000);
		// left while the walk waits behind a hold, then once the walk is over and its result waits to be stored
		for (boolean walked : new boolean[] {false, true}) {
			// The first hold is posted before the activity starts its scan, so the walk cannot
			// begin; in the first round the walk and the store share this one latch.
			CountDownLatch walk = hold(new CountDownLatch(1)), store = walk;
			ScanMusicActivity scan = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
			// In the second round a second hold is queued after the walk before the first hold is
			// released. walkDone counts down only once that second hold runs, which means the walk
			// is over; idling the main looper then handles what the walk posted.
			if (walked) {
				CountDownLatch walkDone = new CountDownLatch(1);
				store = hold(walkDone);
				walk.countDown();
				walkDone.await();
				ShadowLooper.idleMainLooper();
			}
			// Back during a scan opens the confirm dialog instead of finishing the activity.
			scan.onBackPressed();
			Fragment dialog = scan.getSupportFragmentManager().getFragments().get(0);
			assertTrue(dialog instanceof ConfirmDialogFragment);
			assertEquals(scan.getString(R.string.scan_interrupt), ((TextView) dialog.getView().findViewById(R.id.dialog_message)).getText());
			assertFalse(scan.isFinishing());
			dialog.getView().findViewById(R.id.dialog_button_ok).performClick();
			assertTrue(scan.isFinishing());
			// Releasing both holds lets any queued scan work run, and counting down a latch
			// already at zero does nothing. settle waits for that work, after which the library
			// must still hold only old.
			walk.countDown();
			store.countDown();
			TestHost.settle();
			assertEquals(1, MusicSetManager.getInstance().getCount(-1));
			assertEquals("old", MusicSetManager.getInstance().getAllMusic().get(0).getTitle());
		}
	}
}
