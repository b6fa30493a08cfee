// Stand-in for the outside utility library com.lb.library (no registry serves it).
package com.lb.library.image;

import android.graphics.Bitmap;

/** What to load: path under the scheme ("assets" or "file"), target size, and a fallback. */
public class ImageRequest {

	public String path;
	public String scheme;
	public int width;
	public int height;
	public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	public int defaultResId;
}
