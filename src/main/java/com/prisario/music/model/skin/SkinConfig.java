package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;

import com.lb.library.ColorUtils;

import musicplayer.musicapp.playerpro.free.R;

/**
 * The colours and drawables the screens draw with: a light skin is the theme colour on white, a
 * dark one has a background picture with light text.
 */
public final class SkinConfig {
	/** The accent colour. */
	public int themeColor;
	/** The background picture; null for a light skin. */
	public Drawable backgroundSkin;

	/** The accent colour as a filter, for tinting icons in the popups. */
	public ColorFilter getColor() {
		// SRC_IN keeps the icon's shape (alpha) and takes the colour wholly; each call makes a new
		// filter.
		return new PorterDuffColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
	}

	public boolean isLightTheme() {
		// Lightness is read from the picture alone: any background at all means a dark skin.
		return backgroundSkin == null;
	}

	private int pick(int light, int dark) {
		return isLightTheme() ? light : dark;
	}

	public int getTextColor() {
		return pick(0xFF333333, 0xFFFFFFFF);
	}

	public int getSubTextColor() {
		return pick(0xFF888888, 0xB3FFFFFF);
	}

	/** The title bar's background. */
	public int getTitleColor() {
		return pick(themeColor, 0x4D000000);
	}

	public int getDividerColor() {
		return pick(0x1F000000, 0x33FFFFFF);
	}

	public int getIconColor() {
		return pick(themeColor, 0xFFFFFFFF);
	}

	/** The bar under a grid cell's picture. */
	public int getItemBottomColor() {
		return pick(0xFFFFFFFF, 0x4D000000);
	}

	/** A section header's background. */
	public int getBannerColor() {
		return pick(0xFFE8E8E8, 0x1AFFFFFF);
	}

	/** The mini player's background. */
	public int getControlBackgroundColor() {
		return pick(0xF2FFFFFF, 0x99000000);
	}

	/** A new selector for a list row: clear, shaded while pressed. */
	public Drawable getItemBackground() {
		return ColorUtils.createSelector(0, pick(0x1A000000, 0x33FFFFFF));
	}

	/** A ProgressBar's layers: the track and the part played in the theme colour. */
	public Drawable getProgressDrawable() {
		// The track is the bottom layer, and the clipped colour is drawn over it.
		LayerDrawable drawable = new LayerDrawable(new Drawable[] {getProgressBackground(), new ClipDrawable(new ColorDrawable(themeColor), Gravity.LEFT, ClipDrawable.HORIZONTAL)});
		// These ids let ProgressBar find the track and drive the progress layer's clip level.
		drawable.setId(0, android.R.id.background);
		drawable.setId(1, android.R.id.progress);
		return drawable;
	}

	/** The track behind a progress bar. */
	public Drawable getProgressBackground() {
		return new ColorDrawable(pick(0x33000000, 0x4DFFFFFF));
	}

	private Drawable selector(Context context, int on, int off) {
		// mutate keeps the tint from reaching other users of the same resource drawable.
		Drawable selected = context.getResources().getDrawable(on).mutate();
		selected.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
		StateListDrawable drawable = new StateListDrawable();
		// The empty state set matches every state and the first match wins, so it must be added
		// last.
		drawable.addState(new int[] {android.R.attr.state_selected}, selected);
		drawable.addState(new int[0], context.getResources().getDrawable(off));
		return drawable;
	}

	/** A row's check box, checked while selected. */
	public Drawable getCheckDrawable(Context context) {
		return selector(context, R.drawable.ic_check_on, R.drawable.ic_check_off);
	}

	/** The title bar's select-all box, checked while selected. */
	public Drawable getSelectAllDrawable(Context context) {
		StateListDrawable drawable = new StateListDrawable();
		// Not tinted, unlike the check box.
		drawable.addState(new int[] {android.R.attr.state_selected}, context.getResources().getDrawable(R.drawable.ic_select_all_on));
		drawable.addState(new int[0], context.getResources().getDrawable(R.drawable.ic_select_all_off));
		return drawable;
	}

	/** The picture shown for a song (-1) or set type (-4, -5, -6, -8, 1 Favourites, 2 playlist) that has none. */
	public int getDefaultArtwork(int setType, boolean grid) {
		switch (setType) {
		case -4:
			return grid ? R.drawable.art_artist_grid : R.drawable.art_artist;
		case -5:
			return grid ? R.drawable.art_album_grid : R.drawable.art_album;
		case -6:
			return grid ? R.drawable.art_folder_grid : R.drawable.art_folder;
		case -8:
			return grid ? R.drawable.art_genre_grid : R.drawable.art_genre;
		case 1:
			return grid ? R.drawable.art_favourite_grid : R.drawable.art_favourite;
		case 2:
			return grid ? R.drawable.art_playlist_grid : R.drawable.art_playlist;
		// -1 and every type not listed get the song picture.
		default:
			return grid ? R.drawable.art_song_grid : R.drawable.art_song;
		}
	}

	/** The player screen's skin: always dark, over this skin's picture or a dark grey. */
	public SkinConfig getPlayPageSkin() {
		SkinConfig skin = new SkinConfig();
		skin.themeColor = themeColor;
		// Shares this skin's drawable object instead of copying it; the grey makes a light skin
		// dark here.
		skin.backgroundSkin = backgroundSkin != null ? backgroundSkin : new ColorDrawable(0xFF303030);
		return skin;
	}
}
