/*
 * Renders the now-playing control bar: title, artist, album art, a progress bar, and play/pause,
 * next and queue buttons. The hosting code pushes state in through onMusicChanged, updateProgress
 * and setPlayingState. The "target" argument picks the colouring in applySkin: mode 1 uses the
 * theme colour, mode 2 uses the wallpaper colour plus a dark background, and any other value
 * follows the app skin. Only mode 0 wires click handlers. Tapping the album area plays a vibrate
 * animation, and its end opens MusicPlayActivity.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.dialog.CurrentListDialog;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.model.skin.SkinInfo;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.service.MusicPlayService;

import musicplayer.musicapp.playerpro.free.R;

public class MainControlFragment extends BaseFragment2 implements View.OnClickListener, Animation.AnimationListener {

	private ImageView playPauseButton;
	private ImageView nextButton;
	private ImageView listButton;
	private View controlView;
	private ImageView albumImage;
	private TextView artistText;
	private TextView titleText;
	private ProgressBar progressBar;
	private Animation vibrateAnimation;
	/**
	 * Starts as a copy of the app skin's theme colour and background, made in the constructor.
	 * After that it holds whatever applySkin last chose, which mode 2 reads back as a fallback
	 * background.
	 */
	private SkinConfig skin;
	/**
	 * Set from the "target" argument in onCreateView; the constructor's 0 only applies without
	 * arguments.
	 */
	private int targetMode;

	public MainControlFragment() {
		SkinConfig current = MyApplication.instance.skin;
		skin = new SkinConfig();
		skin.themeColor = current.themeColor;
		skin.backgroundSkin = current.backgroundSkin;
		targetMode = 0;
	}

	public static MainControlFragment newInstance(int mode) {
		MainControlFragment c = new MainControlFragment();
		Bundle args = new Bundle();
		args.putInt("target", mode);
		c.setArguments(args);
		return c;
	}

	@Override
	public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
		if (getArguments() != null) {
			targetMode = getArguments().getInt("target", 0);
		}
		controlView = layoutinflater.inflate(R.layout.fragment_main_control, null);
		playPauseButton = (ImageView) controlView.findViewById(R.id.main_play_pause);
		nextButton = (ImageView) controlView.findViewById(R.id.main_next);
		listButton = (ImageView) controlView.findViewById(R.id.main_list);
		albumImage = (ImageView) controlView.findViewById(R.id.main_music_album);
		artistText = (TextView) controlView.findViewById(R.id.main_music_artist);
		titleText = (TextView) controlView.findViewById(R.id.main_music_title);
		progressBar = (ProgressBar) controlView.findViewById(R.id.main_music_progress);
		vibrateAnimation = AnimationUtils.loadAnimation(activity, R.anim.vibrate);
		vibrateAnimation.setAnimationListener(this);

		// Initial state is read straight from the player, because the push callbacks only report
		// later changes.
		setPlayingState(MyApplication.instance.getPlayer().isPlaying());
		updateProgress(MyApplication.instance.getPlayer().getCurrentPosition());
		applySkin();
		// only the main control bar reacts to clicks
		if (targetMode == 0) {
			playPauseButton.setOnClickListener(this);
			nextButton.setOnClickListener(this);
			listButton.setOnClickListener(this);
			controlView.findViewById(R.id.main_album_layout).setOnClickListener(this);
		}
		return controlView;
	}

	@Override
	public final void onMusicChanged(Music music) {
		// A null track leaves the previous title, artist, art and max untouched.
		if (music != null) {
			titleText.setText(music.getTitle());
			artistText.setText(music.getArtist());
			// The max is the track duration, so the positions given to updateProgress fill the bar
			// relative to it.
			progressBar.setMax(music.getDuration());
			// The placeholder shown while loading or when there is no art is picked by whether the
			// app theme is light.
			ImageLoader.loadMusicImage(albumImage, music, MyApplication.instance.skin.isLightTheme() ? com.daasuu.ei.R.drawable.abc_textfield_search_activated_mtrl_alpha : com.daasuu.ei.R.drawable.abc_textfield_search_default_mtrl_alpha);
		}
	}

	@Override
	public final void updateProgress(int i) {
		progressBar.setProgress(i);
	}

	@Override
	public final void setPlayingState(boolean play) {
		playPauseButton.setSelected(play);
	}

	@Override
	public final void refreshData() {
	}

	@Override
	public final void applySkin() {
		SkinConfig config;
		if (targetMode == 1) {
			config = new SkinConfig();
			config.themeColor = SkinManager.getThemeColor(activity);
		} else if (targetMode == 2) {
			config = new SkinConfig();
			config.themeColor = SkinManager.getWallpaperColor(activity);
			// The background comes from the first dark source among the app skin and this
			// fragment's previous skin. If both are light, it is the drawable of the user's
			// selected skin.
			if(!MyApplication.instance.skin.isLightTheme()){
				config.backgroundSkin = MyApplication.instance.skin.backgroundSkin;
			}else if(skin!=null&&!skin.isLightTheme()){
				config.backgroundSkin = skin.backgroundSkin;
			}else {
				SkinInfo info = SkinManager.getSelectedSkin(activity);
				config.backgroundSkin = SkinManager.getSkinDrawable(activity, info);
			}
		} else {
			// Shares the app's SkinConfig object instead of copying it, so later changes to it
			// show on the next applySkin.
			config = MyApplication.instance.skin;
		}
		skin = config;
		titleText.setTextColor(skin.getTextColor());
		artistText.setTextColor(skin.getSubTextColor());
		controlView.setBackgroundColor(skin.getControlBackgroundColor());
		progressBar.setProgressDrawable(skin.getProgressDrawable());
		playPauseButton.setColorFilter(skin.getIconColor());
		nextButton.setColorFilter(skin.getIconColor());
		listButton.setColorFilter(skin.getIconColor());
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The play screen opens only after the album tap's vibrate animation finishes, not on the
		// tap itself.
		activity.startActivity(new Intent(activity, MusicPlayActivity.class));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_play_pause:
			MusicPlayService.sendAction(activity, "music_action_play_pause");
			return;

		case R.id.main_next:
			MusicPlayService.sendAction(activity, "music_action_next");
			return;

		case R.id.main_list:
			CurrentListDialog.newInstance().show((((BaseActivity) activity)).getSupportFragmentManager(), null);
			return;

		case R.id.main_album_layout:
			v.startAnimation(vibrateAnimation);
			return;
		default:
			break;
		}
	}
}
