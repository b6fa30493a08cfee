/*
 * Keeps process-wide state reached through the static instance: the skin built from SkinManager,
 * the play queue, the player and the playback listeners. notifySkinChanged replaces the skin and
 * recolours the screens that still have a view.
 */
package com.prisario.music.activity.base;

import android.app.Application;

import com.lb.library.DensityUtils;
import com.prisario.music.entity.Music;
import com.prisario.music.model.display.DisplayConfig;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.model.player.Player;
import com.prisario.music.model.player.PlayerController;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.model.skin.SkinManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app: holds the current skin, the play queue and player, and the playback listeners.
 */
public class MyApplication extends Application {
	public static MyApplication instance;
	public SkinConfig skin;
	/**
	 * Copy-on-write, so a loop over it sees a fixed snapshot and a listener adding or removing
	 * itself meanwhile raises no ConcurrentModificationException.
	 */
	public final List<MusicStateListener> listeners = new CopyOnWriteArrayList<>();
	private PlayerController queue;
	private Player player;

	@Override
	public void onCreate() {
		// Set first, so code run during the rest of start-up can already reach instance.
		instance = this;
		super.onCreate();
		skin = createSkin();
		queue = new PlayerController();
		player = new Player();
		DisplayConfig.itemHeight = DensityUtils.dp2px(this, 64);
		ImageLoader.defaultImageSize = DensityUtils.dp2px(this, 48);
	}

	private SkinConfig createSkin() {
		SkinConfig config = new SkinConfig();
		// Type 1 takes the wallpaper colour and the selected skin's drawable; any other type sets
		// only the theme colour.
		if (SkinManager.getSkinType(this) == 1) {
			config.themeColor = SkinManager.getWallpaperColor(this);
			config.backgroundSkin = SkinManager.getSkinDrawable(this, SkinManager.getSelectedSkin(this));
		} else {
			config.themeColor = SkinManager.getThemeColor(this);
		}
		return config;
	}

	public PlayerController getPlayQueue() {
		return queue;
	}

	public Player getPlayer() {
		return player;
	}

	public Music getCurrentMusic() {
		return queue.getCurrentMusic();
	}

	/** Rebuilds the skin from SkinManager after it changed, and recolours every screen with a view. */
	public void notifySkinChanged() {
		// A new object, so anything that kept the old skin keeps the old colours.
		skin = createSkin();
		for (MusicStateListener listener : listeners) {
			if (listener instanceof BaseFragment2 && ((BaseFragment2) listener).getView() != null)
				((BaseFragment2) listener).applySkin();
		}
	}
}
