package com.prisario.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicDataManager;
import com.prisario.music.widget.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Plays the host's part under Robolectric: runs one MusicPlayService on the intents the app
 * starts, tells ShadowMediaPlayer a file's duration from its WAV header, and writes WAV files
 * into the emulated external storage; settle() lets the background work and the UI thread finish.
 */
public final class TestHost {
	/**
	 * Robolectric gives each test a new Application, so a change of it means a new service.
	 */
	private static Application owner;
	private static MusicPlayService service;
	/**
	 * Rises across all intents, so each onStartCommand gets a new id.
	 */
	private static int startId;

	private TestHost() {
	}

	/** Delivers every intent started so far to the app's MusicPlayService; returns the service. */
	public static MusicPlayService pump() {
		Application app = RuntimeEnvironment.getApplication();
		if (owner != app) {
			owner = app;
			service = Robolectric.buildService(MusicPlayService.class).create().get();
		}
		// Installed on every pump, so playing works even when this test wrote no WAV itself.
		registerMedia();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null)
			service.onStartCommand(intent, 0, ++startId);
		return service;
	}

	/** Lets ShadowMediaPlayer play any WAV file, for the length its header gives. */
	public static void registerMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			// dataSource holds the path in the shadow; only file paths can be read here.
			try (RandomAccessFile file = new RandomAccessFile((String) ReflectionHelpers.getField(source, "dataSource"), "r")) {
				byte[] header = new byte[44];
				file.readFully(header);
				ByteBuffer buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
				// Bytes 40-43 hold the data size, 28-31 the byte rate: 32000 bytes at 8000 bytes/s
				// give 4000 ms; the long product keeps big files from overflowing.
				return new ShadowMediaPlayer.MediaInfo((int) (buffer.getInt(40) * 1000L / buffer.getInt(28)), 0);
			} catch (IOException e) {
				// A file that is missing or shorter than a header gets no media info.
				return null;
			}
		});
	}

	/** Writes a silent 8 kHz 8-bit mono WAV of that many ms at the path under external storage. */
	public static File writeWav(String path, int millis) {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		// 8000 one-byte samples a second are 8 bytes per ms: 4000 ms is 32000 bytes.
		int size = millis * 8;
		ByteBuffer buffer = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
		// 44-byte header; the RIFF size counts all after its first 8 bytes, 36 + data; PCM format
		// 1, mono, 8000 Hz, 8000 bytes/s, 1-byte blocks of 8 bits.
		buffer.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(size);
		// 0x80 is silence in unsigned 8-bit PCM.
		while (buffer.hasRemaining())
			buffer.put((byte) 0x80);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(buffer.array());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// So this file plays at once, even before the next pump.
		registerMedia();
		return file;
	}

	/** Writes a 3 s WAV at each path under external storage and stores them as the scan does. */
	public static List<File> library(String... paths) {
		List<File> files = new ArrayList<>();
		for (String path : paths)
			files.add(writeWav(path, 3000));
		MusicSetManager.getInstance().saveScanResult(files, new AtomicBoolean(true));
		return files;
	}

	/** Starts MainActivity as on a later start (no guide) and lets its screens load. */
	public static MainActivity startMain() {
		// Clearing the first-start flag keeps the guide from covering the screen.
		MusicDataManager.getInstance().setFirstStart(false);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return activity;
	}

	/** Waits until EventBus's queue is empty and the main looper idle, as often as one feeds the other. */
	public static void settle() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		while (true) {
			// A task posted last runs only after all earlier EventBus work, as the bus has one
			// thread in order.
			CountDownLatch done = new CountDownLatch(1);
			EventBus.post((Runnable) done::countDown);
			try {
				// Ten seconds bounds a task that never ends.
				if (!done.await(10, TimeUnit.SECONDS))
					throw new IllegalStateException("EventBus is stuck");
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			// Looper messages can post more background work and that work more messages, so both
			// are drained until the looper has nothing left.
			if (main.isIdle())
				return;
			main.idle();
		}
	}
}
