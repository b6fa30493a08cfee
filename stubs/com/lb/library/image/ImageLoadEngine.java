// Stand-in for the outside utility library com.lb.library (no registry serves it).
package com.lb.library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes images off the UI thread, scaled down to the requested size, and sets them on their
 * view unless the view has been given another request (its tag) meanwhile.
 */
public final class ImageLoadEngine {

	private static final ImageLoadEngine INSTANCE = new ImageLoadEngine();
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final LruCache<String, Bitmap> cache = new LruCache<>(20);

	public static ImageLoadEngine getInstance() {
		return INSTANCE;
	}

	public void load(final ImageView view, final ImageRequest request) {
		final String key = request.scheme + ":" + request.path + "@" + request.width + "x" + request.height;
		view.setTag(key);
		Bitmap cached = cache.get(key);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		view.setImageResource(request.defaultResId);
		final Context context = view.getContext().getApplicationContext();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(context, request);
				if (bitmap != null) {
					cache.put(key, bitmap);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (key.equals(view.getTag())) {
								view.setImageBitmap(bitmap);
							}
						}
					});
				}
			}
		});
	}

	private static Bitmap decode(Context context, ImageRequest request) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try (InputStream in = open(context, request)) {
				BitmapFactory.decodeStream(in, null, options);
			}
			int sample = 1;
			while (request.width > 0 && request.height > 0
					&& options.outWidth / (sample * 2) >= request.width && options.outHeight / (sample * 2) >= request.height) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			options.inPreferredConfig = request.bitmapConfig;
			try (InputStream in = open(context, request)) {
				return BitmapFactory.decodeStream(in, null, options);
			}
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	private static InputStream open(Context context, ImageRequest request) throws IOException {
		return "assets".equals(request.scheme) ? context.getAssets().open(request.path) : new FileInputStream(request.path);
	}
}
