/*
 * Tests LrcLoader and LrcView: lyrics are read from a .lrc file named after the song in the same
 * folder, and the listener is told of a new line only when the line changes. A song with no file
 * yields a single null. A view retargeted before loading finishes drops the lyrics.
 */
package com.prisario.music.model.lrc;

import static org.junit.Assert.assertEquals;

import com.prisario.music.TestHost;
import com.prisario.music.entity.Music;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LrcTest {
	private final List<String> lines = new ArrayList<>();
	private final LrcView view = new LrcView(RuntimeEnvironment.getApplication(), null);

	private void load(File song) {
		LrcLoader.load(new Music(1, "t", "ar", "al", song.getPath(), 100), view);
	}

	@Test
	public void readsTheLrcBesideTheSongAndFollowsThePlayTime() throws Exception {
		File song = TestHost.writeWav("Music/a.wav", 100);
		// The tag line carries no time. The chorus has two stamps, 1.00 and 3.5, so it is due
		// twice.
		Files.write(new File(song.getParent(), "a.lrc").toPath(), "[ti:A]\n[00:01.00][00:03.5]chorus\n[00:02.00] verse\n".getBytes(StandardCharsets.UTF_8));
		view.setLrcListener(lines::add);
		load(song);
		TestHost.settle();
		for (long ms : new long[] {500, 1000, 2500, 3400, 3500, 9000})
			view.updateTime(ms);
		// Tracing the times: 500 is before any line, 1000 gives chorus, 2500 gives verse, 3400 is
		// still verse, 3500 gives chorus again, and 9000 is still chorus. That makes three events.
		assertEquals(Arrays.asList("chorus", "verse", "chorus"), lines);

		// no .lrc: an empty view
		load(TestHost.writeWav("Music/b.wav", 100));
		TestHost.settle();
		view.updateTime(2500);
		assertEquals(Arrays.asList("chorus", "verse", "chorus", null), lines);

		// retargeted before the lyrics arrive: they are dropped
		load(song);
		// Changing the tag before settle makes the loaded lyrics be dropped, so updateTime adds
		// nothing and the count stays at four.
		view.setTag("");
		TestHost.settle();
		view.updateTime(2500);
		assertEquals(4, lines.size());
	}
}
