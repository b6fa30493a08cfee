package com.prisario.music.model.lrc;

import android.os.Handler;
import android.os.Looper;

import com.prisario.music.entity.Music;
import com.prisario.music.widget.EventBus;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a song's lyrics, the .lrc file beside it with the same base name: lines of one or more
 * [mm:ss.xx] tags and a text; other lines are skipped.
 */
public final class LrcLoader {
	/**
	 * Minutes may have any number of digits, and seconds an optional fraction: "[1:02.5]" is 62500
	 * ms.
	 */
	private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)\\]");

	private LrcLoader() {
	}

	/** Reads off the UI thread; the view, tagged with the song's path, takes the lines unless retargeted meanwhile. */
	public static void load(Music music, final LrcView view) {
		final String path = music.getPath();
		// The tag is set before the read starts, so a later load for another song wins.
		view.setTag(path);
		EventBus.post((Runnable) () -> {
			final TreeMap<Long, String> lines = read(path);
			new Handler(Looper.getMainLooper()).post(() -> {
				if (path.equals(view.getTag()))
					view.setLrc(lines);
			});
		});
	}

	/** The song's .lrc file: its path with the extension replaced. */
	public static String getLrcPath(String songPath) {
		int dot = songPath.lastIndexOf('.');
		// A dot counts only in the last path part: "/a.b/song" gives "/a.b/song.lrc", and
		// "/a/song.mp3" gives "/a/song.lrc".
		return (dot > songPath.lastIndexOf('/') ? songPath.substring(0, dot) : songPath) + ".lrc";
	}

	private static TreeMap<Long, String> read(String path) {
		TreeMap<Long, String> lines = new TreeMap<>();
		// A missing file throws FileNotFoundException, an IOException, so it reads as no lyrics.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(getLrcPath(path)), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				Matcher matcher = TIME.matcher(line);
				List<Long> times = new ArrayList<>();
				int end = 0;
				// Tags are taken only back to back from the line's start; everything after the
				// last one, further tags included, is the lyric.
				for (; matcher.region(end, line.length()).lookingAt(); end = matcher.end())
					times.add(Long.parseLong(matcher.group(1)) * 60000 + Math.round(Double.parseDouble(matcher.group(2)) * 1000));
				// "[00:10][01:20]Hi" files "Hi" under 10000 and 80000; a repeated time keeps the
				// last line read.
				for (long time : times)
					lines.put(time, line.substring(end).trim());
			}
		} catch (IOException e) {
			// no lyrics
		}
		return lines;
	}
}
