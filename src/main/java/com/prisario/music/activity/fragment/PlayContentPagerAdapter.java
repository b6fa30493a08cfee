package com.prisario.music.activity.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * The play screen's pages, one per song of PlayContentFragment.songs, each showing the song's
 * artwork or its LyricsFragment (a child of PlayContentFragment).
 */
final class PlayContentPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	PlayContentPagerAdapter(PlayContentFragment owner, FragmentManager fragmentManager) {
		// TODO step 2
	}

	@Override
	public int getItemCount() {
		// TODO step 2
		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// TODO step 2
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// TODO step 2
	}
}
