package com.prisario.music.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Deletes song files from the storage.
 */
public final class MusicFileHelper {

	private MusicFileHelper() {
	}

	/** Deletes the file and tells the media scanner; 1 when deleted, 2 when it failed. */
	public static int deleteFile(Context context, String path) {
		File file = new File(path);
		// A failed delete returns 2 without telling the scanner.
		if (!file.delete())
			return 2;
		// The scan lets the media library drop the deleted file.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return 1;
	}
}
