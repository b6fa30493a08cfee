package com.prisario.music.model.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.MediaMetadataRetriever;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.entity.Playlist;
import com.prisario.music.util.MusicDataManager;
import com.prisario.music.util.SetTitles;
import com.prisario.music.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import musicplayer.musicapp.playerpro.free.R;

/**
 * The library database: songs (musictbl), playlists (playlist; id 1 is Favourites), their songs in
 * order (music_playlist) and the pictures chosen for sets (album_picture), with the sets and song
 * lists the screens show, and the equalizer's presets and built-in effects (equalizer_preset).
 */
public final class MusicSetManager {
	/** How long a song counts as recently added, in ms. */
	private static final long RECENT_ADD_TIME = 30L * 24 * 3600 * 1000;
	/**
	 * readMusic reads these by position: id, title, artist, album, path, duration.
	 */
	private static final String MUSIC_COLUMNS = "musictbl._id, title, artist, album, path, duration";
	private static MusicSetManager instance;
	/**
	 * The manager belongs to the application object it was made with; getInstance makes a new one
	 * when that object changes.
	 */
	private final Context context = MyApplication.instance;
	private final SQLiteOpenHelper helper;
	private String musicOrder, albumOrder, artistOrder;

	private MusicSetManager() {
		helper = new SQLiteOpenHelper(context, "music.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE musictbl (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, artist TEXT, album TEXT, genre TEXT, path TEXT UNIQUE, folder_path TEXT, duration INTEGER, date INTEGER, year INTEGER, play_time INTEGER DEFAULT 0, play_count INTEGER DEFAULT 0)");
				db.execSQL("CREATE TABLE playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, sort_index INTEGER)");
				db.execSQL("CREATE TABLE music_playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, music_id INTEGER, playlist_id INTEGER, sort_index INTEGER)");
				db.execSQL("CREATE TABLE album_picture (_id INTEGER PRIMARY KEY AUTOINCREMENT, s_id INTEGER, s_name TEXT, path TEXT)");
				db.execSQL("CREATE TABLE equalizer_preset (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, levels TEXT, bass INTEGER, virtualizer INTEGER, effect INTEGER)");
				// Favourites is row 1 from the start, so playlists the user makes get ids above 1.
				db.execSQL("INSERT INTO playlist (_id, name, sort_index) VALUES (1, ?, 0)", new Object[] {context.getString(R.string.set_favourite)});
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// only version 1 exists
			}
		};
		// The sort clauses are read once here; after the sort changes, the refresh methods must be
		// called to pick it up.
		refreshMusics();
		refreshAlbums();
		refreshArtists();
	}

	public static synchronized MusicSetManager getInstance() {
		if (instance == null || instance.context != MyApplication.instance)
			instance = new MusicSetManager();
		return instance;
	}

	public SQLiteDatabase getDatabase() {
		return helper.getWritableDatabase();
	}

	/** Closes the cursor (null allowed); the database stays open for the app's life. */
	public void close(Cursor cursor) {
		if (cursor != null)
			cursor.close();
	}

	private static String order(String column, boolean reverse) {
		// Sorting ignores case, e.g. ("title", true) gives " ORDER BY title COLLATE NOCASE DESC".
		// The column is pasted into the SQL, not bound as an argument.
		return " ORDER BY " + column + " COLLATE NOCASE" + (reverse ? " DESC" : "");
	}

	/** Takes the song order from MusicDataManager after it changed. */
	public void refreshMusics() {
		musicOrder = order(MusicDataManager.getInstance().getMusicSortColumn(), MusicDataManager.getInstance().isMusicReverse());
	}

	public void refreshAlbums() {
		albumOrder = order(MusicDataManager.getInstance().getAlbumSortColumn(), MusicDataManager.getInstance().isAlbumReverse());
	}

	public void refreshArtists() {
		artistOrder = order(MusicDataManager.getInstance().getArtistSortColumn(), MusicDataManager.getInstance().isArtistReverse());
	}

	/** The musictbl column that names the sets of a category. */
	private static String column(int type) {
		switch (type) {
		case -4:
			return "artist";
		case -5:
			return "album";
		case -6:
			return "folder_path";
		// Any other type, -8 included, is the genre column.
		default:
			return "genre";
		}
	}

	private int queryInt(String sql, String... args) {
		return readInt(getDatabase().rawQuery(sql, args));
	}

	private int readInt(Cursor cursor) {
		try {
			// An empty result reads as 0; the cursor is closed either way.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			close(cursor);
		}
	}

	/** Selects columns over the songs of a set, in the set's own order or the given one. */
	private Cursor querySet(String columns, int setId, String name, String order) {
		// arg stays null for sets whose query has no placeholder.
		String from = " FROM musictbl", arg = null;
		switch (setId) {
		case -1:
			break;
		case -2:
			from += " WHERE play_time > 0";
			// Recent sets ignore the given order and list the latest first.
			order = " ORDER BY play_time DESC";
			break;
		case -3:
			from += " WHERE date > ?";
			// For example, at time T this keeps songs dated after T - 2,592,000,000 ms, which is
			// 30 days.
			arg = String.valueOf(System.currentTimeMillis() - RECENT_ADD_TIME);
			order = " ORDER BY date DESC";
			break;
		case -4:
		case -5:
		case -6:
		case -8:
			from += " WHERE " + column(setId) + " = ?";
			arg = name;
			break;
		default:
			// Any other id is a playlist, Favourites (1) included, listed in its music_playlist
			// order.
			from += " JOIN music_playlist ON music_id = musictbl._id WHERE playlist_id = ?";
			arg = String.valueOf(setId);
			order = " ORDER BY music_playlist.sort_index";
		}
		// With no placeholder the query gets null rather than an array of arguments.
		return getDatabase().rawQuery("SELECT " + columns + from + order, arg == null ? null : new String[] {arg});
	}

	private ArrayList<Music> readMusic(Cursor cursor) {
		ArrayList<Music> list = new ArrayList<>();
		try {
			while (cursor.moveToNext())
				list.add(new Music(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5)));
		} finally {
			close(cursor);
		}
		return list;
	}

	/** The songs of a set: playlists in their own order, recent sets newest first, others sorted as set. */
	public ArrayList<Music> getMusicList(MusicSet set) {
		return readMusic(querySet(MUSIC_COLUMNS, set.getId(), set.getName(), musicOrder));
	}

	public ArrayList<Music> getAllMusic() {
		return readMusic(querySet(MUSIC_COLUMNS, -1, null, musicOrder));
	}

	/** Songs in a built-in set (-1, -2, -3) or playlist. */
	public int getMusicCount(int setId) {
		// No order is needed when only the count is read.
		return readInt(querySet("count(*)", setId, null, ""));
	}

	/** Songs for -1, else the number of artists, albums, folders or genres (-4, -5, -6, -8). */
	public int getCount(int type) {
		// For example, -5 counts distinct albums; count(DISTINCT ...) leaves out NULL values.
		return queryInt("SELECT count(" + (type == -1 ? "*" : "DISTINCT " + column(type)) + ") FROM musictbl");
	}

	private ArrayList<MusicSet> querySets(int type, String where, String order, String... args) {
		ArrayList<MusicSet> list = new ArrayList<>();
		// One set per distinct value, with its song count. where and order are pasted into the
		// SQL; args fill its placeholders.
		Cursor cursor = getDatabase().rawQuery("SELECT " + column(type) + ", count(musictbl._id) FROM musictbl" + where + " GROUP BY " + column(type) + order, args);
		try {
			while (cursor.moveToNext())
				list.add(new MusicSet(type, cursor.getString(0), cursor.getInt(1)));
		} finally {
			close(cursor);
		}
		return list;
	}

	/** The artists (-4), albums (-5), folders (-6) or genres (-8), albums and artists sorted as set. */
	public List<MusicSet> getMusicSets(int type) {
		// Folders and genres always sort by name, ascending.
		return querySets(type, "", type == -5 ? albumOrder : type == -4 ? artistOrder : order(column(type), false));
	}

	/** The picture chosen for a set (an album's serves its songs), or null. */
	public String getArtworkPath(int setId, String name) {
		// If there are several rows, the newest one wins.
		Cursor cursor = getDatabase().rawQuery("SELECT path FROM album_picture WHERE s_id = ? AND s_name = ? ORDER BY _id DESC", new String[] {String.valueOf(setId), String.valueOf(name)});
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			close(cursor);
		}
	}

	/** Chooses the picture of a set (an album's serves its songs) in place of any before. */
	public void setArtworkPath(int setId, String name, String path) {
		// Removing first keeps one row per set.
		removeArtworkPath(setId, name);
		ContentValues values = new ContentValues();
		values.put("s_id", setId);
		values.put("s_name", name);
		values.put("path", path);
		getDatabase().insert("album_picture", null, values);
	}

	public void removeArtworkPath(int setId, String name) {
		getDatabase().delete("album_picture", "s_id = ? AND s_name = ?", new String[] {String.valueOf(setId), String.valueOf(name)});
	}

	public List<MusicSet> getAlbumsOfArtist(String artist) {
		return querySets(-5, " WHERE artist = ?", albumOrder, artist);
	}

	/** The user's playlists in their order, after Favourites when it is included. */
	public List<MusicSet> getPlaylists(boolean includeFavourite) {
		ArrayList<MusicSet> list = new ArrayList<>();
		// The subquery counts each playlist's songs, so an empty playlist shows 0.
		Cursor cursor = getDatabase().rawQuery("SELECT _id, name, (SELECT count(*) FROM music_playlist WHERE playlist_id = playlist._id) FROM playlist"
				+ (includeFavourite ? "" : " WHERE _id > 1") + " ORDER BY _id > 1, sort_index, _id", null);
		try {
			while (cursor.moveToNext()) {
				int id = cursor.getInt(0);
				// Favourites shows its title from SetTitles, not its stored name.
				list.add(new MusicSet(id, id == 1 ? SetTitles.getTitle(1) : cursor.getString(1), cursor.getInt(2)));
			}
		} finally {
			close(cursor);
		}
		return list;
	}

	/** Stores the order of the given playlists as their sort index, from 1. */
	public void savePlaylistOrder(List<MusicSet> sets) {
		SQLiteDatabase db = getDatabase();
		// One transaction, so the new order is written in full or not at all.
		db.beginTransaction();
		try {
			for (int i = 0; i < sets.size(); i++)
				db.execSQL("UPDATE playlist SET sort_index = ? WHERE _id = ?", new Object[] {i + 1, sets.get(i).getId()});
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Stores the order of a playlist's songs. */
	public void saveMusicOrder(MusicSet set, List<Music> songs) {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < songs.size(); i++)
				db.execSQL("UPDATE music_playlist SET sort_index = ? WHERE playlist_id = ? AND music_id = ?", new Object[] {i + 1, set.getId(), songs.get(i).getId()});
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public boolean isSetNameExist(String name) {
		return queryInt("SELECT count(*) FROM playlist WHERE name = ?", name) > 0;
	}

	/** Adds an empty playlist at the end of the order. */
	public MusicSet createSet(String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		// max + 1 puts the new playlist last, e.g. indices 0 to 4 give 5.
		values.put("sort_index", queryInt("SELECT max(sort_index) + 1 FROM playlist"));
		// The new row id becomes the set id; SQLiteDatabase.insert returns -1 when the insert
		// fails.
		return new MusicSet((int) getDatabase().insert("playlist", null, values), name);
	}

	private boolean contains(int setId, int musicId) {
		return queryInt("SELECT count(*) FROM music_playlist WHERE playlist_id = ? AND music_id = ?", String.valueOf(setId), String.valueOf(musicId)) > 0;
	}

	/** Appends a song to a playlist; false when it is there already. */
	public boolean addToSet(int musicId, int setId) {
		// A song appears at most once in a playlist.
		if (contains(setId, musicId))
			return false;
		ContentValues values = new ContentValues();
		values.put("music_id", musicId);
		values.put("playlist_id", setId);
		// ifnull gives the first song of an empty playlist index 1.
		values.put("sort_index", queryInt("SELECT ifnull(max(sort_index), 0) + 1 FROM music_playlist WHERE playlist_id = ?", String.valueOf(setId)));
		getDatabase().insert("music_playlist", null, values);
		return true;
	}

	/** Appends the songs a playlist lacks; false when it had them all. */
	public boolean addToSet(List<Music> songs, int setId) {
		SQLiteDatabase db = getDatabase();
		boolean added = false;
		// Each single add runs inside this transaction, so the whole list is committed together.
		db.beginTransaction();
		try {
			for (Music music : songs)
				added |= addToSet(music.getId(), setId);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return added;
	}

	public boolean addToSet(List<Music> songs, MusicSet set) {
		return addToSet(songs, set.getId());
	}

	public boolean addToSet(MusicSet source, MusicSet set) {
		return addToSet(getMusicList(source), set.getId());
	}

	public void removeFromSet(int musicId, int setId) {
		getDatabase().delete("music_playlist", "playlist_id = ? AND music_id = ?", new String[] {String.valueOf(setId), String.valueOf(musicId)});
	}

	public boolean isFavourite(int musicId) {
		return contains(1, musicId);
	}

	/** Adds the song to Favourites or takes it out; true when it is a favourite now. */
	public boolean toggleFavourite(int musicId) {
		if (!isFavourite(musicId))
			return addToSet(musicId, 1);
		removeFromSet(musicId, 1);
		return false;
	}

	/**
	 * Sets the last play time of a song, or of every song for id 0 (time 0 takes it off Recently
	 * played), and adds count to its plays (a negative count clears them).
	 */
	public void updateMusic(int musicId, long time, int count) {
		// count is bound twice: once to test for a clear and once to add to the plays.
		String sql = "UPDATE musictbl SET play_time = ?, play_count = CASE WHEN ? < 0 THEN 0 ELSE play_count + ? END";
		// Id 0 updates every row, e.g. time 0 clears the whole Recently played set.
		if (musicId == 0)
			getDatabase().execSQL(sql, new Object[] {time, count, count});
		else
			getDatabase().execSQL(sql + " WHERE _id = ?", new Object[] {time, count, count, musicId});
	}

	/** Removes the song from the library and its playlists. */
	public void deleteMusic(int musicId) {
		String[] args = {String.valueOf(musicId)};
		getDatabase().delete("musictbl", "_id = ?", args);
		// The song's playlist rows go too, so no playlist keeps an id without a song.
		getDatabase().delete("music_playlist", "music_id = ?", args);
	}

	private static String tag(MediaMetadataRetriever retriever, int key, String fallback) {
		// A null retriever means the file could not be opened, and it gives the fallback.
		String value = retriever == null ? null : retriever.extractMetadata(key);
		return StringUtil.isEmpty(value) ? fallback : value;
	}

	/** The leading digits of a tag as a number, 0 without. */
	private static int number(MediaMetadataRetriever retriever, int key) {
		// At most nine leading digits are kept so the number fits an int, e.g. "2004-05-01" gives
		// 2004 and "abc" gives 0.
		String digits = tag(retriever, key, "").replaceAll("^(\\d{0,9}).*$", "$1");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	/**
	 * Makes the library the given audio files, with their tags or else the file name and "unknown".
	 * Known paths keep their id, date and plays; songs not among the files leave the library.
	 * Commits only if scanning is still true, turning it false; returns whether it did.
	 */
	public boolean saveScanResult(List<File> files, AtomicBoolean scanning) {
		SQLiteDatabase db = getDatabase();
		String unknown = context.getString(R.string.unknown);
		Set<String> paths = new HashSet<>();
		// One retriever serves every file and is released in finally.
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		// Everything happens in one transaction, so a scan that is not committed leaves the
		// library unchanged.
		db.beginTransaction();
		try {
			for (File file : files) {
				String path = file.getAbsolutePath(), name = file.getName();
				paths.add(path);
				// tags is null for a file the retriever rejects, so its columns fall back to the
				// file name and "unknown".
				MediaMetadataRetriever tags = retriever;
				try {
					retriever.setDataSource(path);
				} catch (RuntimeException e) {
					tags = null;
				}
				ContentValues values = new ContentValues();
				// Without a title tag, the file name minus its extension is used; a name whose
				// only dot leads, e.g. ".mp3", is kept whole.
				values.put("title", tag(tags, MediaMetadataRetriever.METADATA_KEY_TITLE, name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name));
				values.put("artist", tag(tags, MediaMetadataRetriever.METADATA_KEY_ARTIST, unknown));
				values.put("album", tag(tags, MediaMetadataRetriever.METADATA_KEY_ALBUM, unknown));
				values.put("genre", tag(tags, MediaMetadataRetriever.METADATA_KEY_GENRE, unknown));
				values.put("duration", number(tags, MediaMetadataRetriever.METADATA_KEY_DURATION));
				values.put("year", number(tags, MediaMetadataRetriever.METADATA_KEY_YEAR));
				values.put("folder_path", file.getParent());
				// Updating by path first lets a known song keep its id, date and play data; path
				// and date are set only on a new row.
				if (db.update("musictbl", values, "path = ?", new String[] {path}) == 0) {
					values.put("path", path);
					// The file's modification time is the date that Recently added compares.
					values.put("date", file.lastModified());
					db.insert("musictbl", null, values);
				}
			}
			// Ids are gathered first and deleted afterwards, so no rows are removed while the
			// cursor is read.
			ArrayList<Integer> gone = new ArrayList<>();
			Cursor cursor = db.rawQuery("SELECT _id, path FROM musictbl", null);
			try {
				while (cursor.moveToNext())
					if (!paths.contains(cursor.getString(1)))
						gone.add(cursor.getInt(0));
			} finally {
				close(cursor);
			}
			for (int id : gone)
				deleteMusic(id);
			// If scanning was already false, returning here skips setTransactionSuccessful, so
			// endTransaction rolls every change back. Only one caller can turn it from true to
			// false.
			if (!scanning.compareAndSet(true, false))
				return false;
			db.setTransactionSuccessful();
			return true;
		} finally {
			db.endTransaction();
			try {
				// A failed release is only logged, so it does not replace the result.
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private ArrayList<Playlist> readPresets(int effect) {
		ArrayList<Playlist> list = new ArrayList<>();
		Cursor cursor = getDatabase().rawQuery("SELECT _id, name, levels, bass, virtualizer FROM equalizer_preset WHERE effect = ? ORDER BY _id", new String[] {String.valueOf(effect)});
		try {
			while (cursor.moveToNext())
				list.add(new Playlist(effect == 1 ? 0 : cursor.getInt(0), cursor.getString(1), Playlist.parseLevels(cursor.getString(2)), cursor.getInt(3), cursor.getInt(4)));
		} finally {
			close(cursor);
		}
		return list;
	}

	/** The equalizer presets the user saved, oldest first. */
	public ArrayList<Playlist> getPresets() {
		return readPresets(0);
	}

	/** The built-in equalizer effects, flat first; their id is 0. */
	public ArrayList<Playlist> getEffects() {
		return readPresets(1);
	}

	/** True when a preset or effect has this name. */
	public boolean containsPreset(String name) {
		return queryInt("SELECT count(*) FROM equalizer_preset WHERE name = ?", name) > 0;
	}

	/** Updates the user preset's row, or adds it (an effect, or a preset that gets its id). */
	public void savePreset(Playlist preset, boolean effect) {
		ContentValues values = new ContentValues();
		values.put("name", preset.name);
		values.put("levels", preset.getLevelText());
		values.put("bass", preset.bass);
		values.put("virtualizer", preset.virtualizer);
		values.put("effect", effect ? 1 : 0);
		// A saved user preset updates its row. An effect is inserted and keeps id 0. A new user
		// preset takes the new row id.
		if (preset.id > 0)
			getDatabase().update("equalizer_preset", values, "_id = ?", new String[] {String.valueOf(preset.id)});
		else if (effect)
			getDatabase().insert("equalizer_preset", null, values);
		else
			preset.id = (int) getDatabase().insert("equalizer_preset", null, values);
	}

	public void deletePreset(Playlist preset) {
		getDatabase().delete("equalizer_preset", "_id = ?", new String[] {String.valueOf(preset.id)});
	}
}
