/*
 * Shows the lyrics of one song and moves the highlighted line forward as playback progress
 * arrives, but only while that song is the one playing. The song comes from the fragment arguments
 * on first creation and from the saved state after that, and onSaveInstanceState writes it back
 * under the same "music" key. A stored full-screen setting picks the layout: either a full-size
 * lyrics view with the search button shown, or a bottom-aligned, content-height view with the
 * search button hidden. Tapping the search button opens a lyrics search dialog, and tapping
 * anywhere else asks the parent PlayContentFragment to toggle its options.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.LrcSearchDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.util.MusicDataManager;
import com.lb.library.DensityUtils;

import musicplayer.musicapp.playerpro.free.R;

public final class LyricsFragment extends BaseFragment2 implements View.OnClickListener {

	private Music music;
	private View searchButton;
	private LrcView lrcView;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_play_lrc, null);
		// The page reaches under the status bar and the title bar; the search button sits below both.
		((BaseActivity) activity).setActionBarHeight(contentView);
		searchButton = contentView.findViewById(R.id.play_lrc_search);
		lrcView = (LrcView) contentView.findViewById(R.id.music_play_lrc);
		searchButton.setOnClickListener(this);
		lrcView.setOnClickListener(this);
		// The line being sung is drawn in the skin's theme color.
		lrcView.setCurrentColor(MyApplication.instance.skin.themeColor);
		// On first creation the fragment must have arguments holding a Music under "music";
		// getArguments() returning null here would throw.
		if (savedInstanceState == null) {
			music = (Music) getArguments().getSerializable("music");
		} else {
			music = (Music) savedInstanceState.getSerializable("music");
		}
		// This runs only after music is set, so the loader receives the song restored from either
		// source.
		updateLrc();
		boolean fullScreen = MusicDataManager.getInstance().isLyricFullScreen();
		if (lrcView != null) {
			if (fullScreen) {
				// The margins are set after setLayoutParams, on the same params object.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				lrcView.setLayoutParams(params);
				params.topMargin = DensityUtils.dp2px(activity, 20.0F);
				params.bottomMargin = params.topMargin;
				lrcView.applyStyle(LrcView.createFullStyle(activity));
				searchButton.setVisibility(View.VISIBLE);
			} else {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lrcView.setLayoutParams(params);
				lrcView.applyStyle(LrcView.createBottomStyle(activity));
				searchButton.setVisibility(View.GONE);
			}
		}
		return contentView;
	}

	@Override
	public final void updateProgress(int current) {
		super.updateProgress(current);
		if (music != null && lrcView != null) {
			Music curMusic = MyApplication.instance.getCurrentMusic();
			if (music.equals(curMusic)) {
				lrcView.updateTime(current);
			}
		}
	}

	@Override
	public final void updateLrc() {
		if (lrcView != null) {
			if (music != null) {
				LrcLoader.load(music, lrcView);
			} else {
				lrcView.setTag("");
				lrcView.setLrcListener(null);
			}
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("music", music);
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.play_lrc_search) {
			// Search is offered only for a song whose id is not 0.
			if (music != null && music.getId() != 0) {
				LrcSearchDialog.newInstance(music).show(((BaseActivity) activity).getSupportFragmentManager(), null);
			}
		} else {
			// This cast assumes the parent is a PlayContentFragment. When there is no parent
			// fragment the tap does nothing.
			PlayContentFragment fragment = (PlayContentFragment) getParentFragment();
			if (fragment != null) {
				fragment.toggleOption();
			}
		}
	}

}
