/*
 * Builds every page as a full-size FrameLayout holding one ImageView. Binding reads the content
 * option each time and either loads the artwork or hides it. Lyrics fragments are added when a
 * page attaches to the window and removed when it detaches, so each attached page holds at most
 * one LyricsFragment. fragmentManager must be the manager that can find the pages' generated ids
 * as containers.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.util.MusicDataManager;

import musicplayer.musicapp.playerpro.free.R;

/**
 * The play screen's pages, one per song of PlayContentFragment.songs: the song's artwork, or,
 * when MusicDataManager.getContentOption() is set, its LyricsFragment (a child of
 * PlayContentFragment, added while the page is in the pager). A tap on the artwork toggles the option.
 */
final class PlayContentPagerAdapter extends RecyclerView.Adapter<PlayContentPagerAdapter.Page> implements View.OnClickListener {
	private final PlayContentFragment owner;
	private final FragmentManager fragmentManager;

	PlayContentPagerAdapter(PlayContentFragment owner, FragmentManager fragmentManager) {
		this.owner = owner;
		this.fragmentManager = fragmentManager;
	}

	static final class Page extends RecyclerView.ViewHolder {
		final ImageView artwork;
		Music music;
		/**
		 * Set only while the page is attached and the option was on at attach time; null
		 * otherwise.
		 */
		Fragment lyrics;

		Page(FrameLayout view, ImageView artwork) {
			super(view);
			this.artwork = artwork;
		}
	}

	@Override
	public int getItemCount() {
		return owner.songs.size();
	}

	@Override
	public Page onCreateViewHolder(ViewGroup parent, int viewType) {
		FrameLayout view = new FrameLayout(parent.getContext());
		// MATCH_PARENT on both sides makes each page fill the pager.
		view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// the page is its LyricsFragment's container
		view.setId(View.generateViewId());
		ImageView artwork = new ImageView(parent.getContext());
		artwork.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The adapter itself serves every page's artwork, since a tap toggles a screen-wide
		// option, not a per-song one.
		artwork.setOnClickListener(this);
		view.addView(artwork, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return new Page(view, artwork);
	}

	@Override
	public void onBindViewHolder(Page page, int position) {
		page.music = (Music) owner.songs.get(position);
		boolean lyrics = MusicDataManager.getInstance().getContentOption();
		// With lyrics on, the artwork is GONE and its load is skipped; the lyrics are added later,
		// in onViewAttachedToWindow, once the page's id is in the view tree.
		page.artwork.setVisibility(lyrics ? View.GONE : View.VISIBLE);
		if (!lyrics)
			ImageLoader.loadMusicImage(page.artwork, page.music, R.drawable.th_album_large);
	}

	@Override
	public void onViewAttachedToWindow(Page page) {
		if (MusicDataManager.getInstance().getContentOption()) {
			Bundle args = new Bundle();
			args.putSerializable("music", page.music);
			page.lyrics = new LyricsFragment();
			page.lyrics.setArguments(args);
			// commitNow runs the add at once rather than later. The AllowingStateLoss form still
			// runs after the state has been saved, where a plain commit would throw.
			fragmentManager.beginTransaction().add(page.itemView.getId(), page.lyrics).commitNowAllowingStateLoss();
		}
	}

	@Override
	public void onViewDetachedFromWindow(Page page) {
		// Removing on detach keeps one fragment per attached page; otherwise a reused page would
		// get a second fragment in the same container on its next attach.
		if (page.lyrics != null)
			fragmentManager.beginTransaction().remove(page.lyrics).commitNowAllowingStateLoss();
		page.lyrics = null;
	}

	@Override
	public void onClick(View v) {
		owner.toggleOption();
	}
}
