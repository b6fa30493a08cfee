package com.prisario.music.model.image;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lb.library.image.ImageLoadEngine;
import com.lb.library.image.ImageRequest;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.widget.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Shows the artwork of songs and sets: the picture chosen in album_picture (a song takes its
 * album's), else the picture embedded in the song or the set's first song, else the default.
 * It is looked up off the UI thread; the view's tag is the request, so a view given another
 * request (or the tag "") meanwhile keeps that one.
 */
public final class ImageLoader {
	/** A list row's artwork size in px. */
	public static int defaultImageSize;

	private ImageLoader() {
	}

	public static void loadMusicImage(ImageView view, Music music, int defRes) {
		// The song's album as a set, so a chosen album picture comes before the song's embedded
		// one.
		load(view, new MusicSet(-5, music.getAlbum()), music.getPath(), defaultImageSize, defaultImageSize, defRes);
	}

	public static void loadSetImage(ImageView view, MusicSet set, int defRes) {
		loadSetImageSized(view, set, defaultImageSize, defaultImageSize, defRes);
	}

	public static void loadSetImageSized(ImageView view, MusicSet set, int width, int height, int defRes) {
		load(view, set, null, width, height, defRes);
	}

	private static void load(final ImageView view, final MusicSet set, final String songPath, int width, int height, int defRes) {
		// The size is part of the key, so asking for the same view at another size starts a new
		// request.
		final String key = set.getId() + ":" + set.getName() + ":" + songPath + "@" + width + "x" + height;
		view.setTag(key);
		// The default shows until the lookup ends, and stays when nothing is found.
		view.setImageResource(defRes);
		final File cacheDir = view.getContext().getCacheDir();
		final ImageRequest request = new ImageRequest();
		request.scheme = "file";
		request.width = width;
		request.height = height;
		request.defaultResId = defRes;
		EventBus.post((Runnable) () -> {
			request.path = MusicSetManager.getInstance().getArtworkPath(set.getId(), set.getName());
			// A chosen picture whose file is gone falls back to the embedded one.
			if (request.path == null || !new File(request.path).isFile())
				request.path = embeddedPicture(cacheDir, songPath != null ? songPath : firstSong(set));
			if (request.path != null) {
				new Handler(Looper.getMainLooper()).post(() -> {
					if (key.equals(view.getTag()))
						ImageLoadEngine.getInstance().load(view, request);
				});
			}
		});
	}

	private static String firstSong(MusicSet set) {
		List<Music> songs = MusicSetManager.getInstance().getMusicList(set);
		return songs.isEmpty() ? null : songs.get(0).getPath();
	}

	/** The song's embedded picture, kept as a file in the cache (an empty file when it has none). */
	private static String embeddedPicture(File cacheDir, String songPath) {
		if (songPath == null)
			return null;
		// One file per song path hash; the same path always maps to the same file.
		File file = new File(cacheDir, "art_" + Integer.toHexString(songPath.hashCode()));
		// An existing file, empty or not, is reused, so each song is read at most once while the
		// cache keeps the file.
		if (!file.exists()) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try (FileOutputStream out = new FileOutputStream(file)) {
				retriever.setDataSource(songPath);
				byte[] picture = retriever.getEmbeddedPicture();
				if (picture != null)
					out.write(picture);
			} catch (IOException | RuntimeException e) {
				// no picture
			} finally {
				try {
					retriever.release();
				} catch (IOException e) {
					// nothing held
				}
			}
		}
		// An empty file means no picture, or a read that failed.
		return file.length() > 0 ? file.getPath() : null;
	}
}
