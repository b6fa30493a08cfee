package com.prisario.music.activity.fragment;

import java.util.List;

/**
 * What PlaylistFragment loads: the counts of its three fixed sets and the user's playlists.
 */
final class PlaylistData {
	int recentAddCount, recentPlayCount, favouriteCount;
	List playlists;
}
