package com.prisario.music.activity.fragment;

import java.util.List;

/**
 * What MainFragment loads: the category counts and the playlists.
 */
final class MainData {
	/**
	 * Counts stay 0 and musicSets null until the load fills them.
	 */
	int musicCount, artistCount, albumCount, folderCount, genreCount;
	List musicSets;
}
