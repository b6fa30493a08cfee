/*
 * Static text and media helpers: a blank check, turning a uri into a file path, either from a file
 * scheme or from a MediaStore DATA query, and making a library song the default ringtone by
 * finding or inserting its MediaStore row.
 */
package com.prisario.music.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.music.model.data.MusicSetManager;

/**
 * Text, path and ringtone helpers.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/** True for null or blank text. */
	public static boolean isEmpty(String text) {
		// Trimming makes whitespace-only text count as empty.
		return text == null || text.trim().length() == 0;
	}

	/** The file path behind a file or media content uri, or null. */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null)
			return null;
		// A file uri carries the path itself, so no query is needed.
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
			// Only the first row is read; no cursor, no row or any exception gives null.
			return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/** Makes the library song the phone's ringtone; false when that failed. */
	public static boolean setRingtone(Context context, int musicId) {
		MusicSetManager manager = MusicSetManager.getInstance();
		Cursor cursor = null;
		try {
			// Looks up the path and title in the app's own musictbl by id.
			cursor = manager.getDatabase().rawQuery("SELECT path, title FROM musictbl WHERE _id = ?", new String[] {String.valueOf(musicId)});
			if (!cursor.moveToFirst())
				return false;
			String path = cursor.getString(0);
			// Picks the MediaStore table that matches where the path lies.
			Uri table = MediaStore.Audio.Media.getContentUriForPath(path);
			Uri uri = null;
			// An existing MediaStore row is matched by its exact DATA path, and its id is appended
			// to the table uri.
			Cursor media = context.getContentResolver().query(table, new String[] {MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + " = ?", new String[] {path}, null);
			if (media != null) {
				if (media.moveToFirst())
					uri = Uri.withAppendedPath(table, media.getString(0));
				media.close();
			}
			if (uri == null) {
				// With no row found, one is inserted, marked as a ringtone and carrying the
				// library title.
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, path);
				values.put(MediaStore.MediaColumns.TITLE, cursor.getString(1));
				values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
				uri = context.getContentResolver().insert(table, values);
			}
			if (uri == null)
				return false;
			RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			// Runs on every return, the early false ones included.
			manager.close(cursor);
		}
	}
}
