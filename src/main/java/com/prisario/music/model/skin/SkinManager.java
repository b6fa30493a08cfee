package com.prisario.music.model.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stored skin: type 0 is the theme colour, type 1 a background picture with the wallpaper
 * colour; the pictures are the built-in ones under assets/skin and those the user added.
 */
public final class SkinManager {
	private static final String ASSET_DIR = "skin";

	private SkinManager() {
	}

	private static SharedPreferences prefs(Context context) {
		// All skin settings live in the private prefs file "skin".
		return context.getSharedPreferences("skin", Context.MODE_PRIVATE);
	}

	public static int getThemeColor(Context context) {
		return prefs(context).getInt("theme_color", 0xFF1A9EF1);
	}

	public static void setThemeColor(Context context, int color) {
		prefs(context).edit().putInt("theme_color", color).apply();
	}

	public static int getWallpaperColor(Context context) {
		return prefs(context).getInt("wallpaper_color", 0xFFFF6699);
	}

	public static void setWallpaperColor(Context context, int color) {
		prefs(context).edit().putInt("wallpaper_color", color).apply();
	}

	/** 0 colour theme, 1 background picture. */
	public static int getSkinType(Context context) {
		return prefs(context).getInt("skin_type", 0);
	}

	public static void setSkinType(Context context, int type) {
		prefs(context).edit().putInt("skin_type", type).apply();
	}

	/** The chosen picture, the first built-in one by default. */
	public static SkinInfo getSelectedSkin(Context context) {
		SharedPreferences prefs = prefs(context);
		// Before any choice, the first built-in picture is used; its type stays 0.
		if (!prefs.contains("skin_path"))
			return getSkinList(context).get(0);
		SkinInfo skin = new SkinInfo();
		skin.type = prefs.getInt("skin_path_type", 0);
		skin.path = prefs.getString("skin_path", null);
		return skin;
	}

	public static void setSelectedSkin(Context context, SkinInfo skin) {
		// Type and path are written together in one edit.
		prefs(context).edit().putInt("skin_path_type", skin.type).putString("skin_path", skin.path).apply();
	}

	private static List<String> userPaths(Context context) {
		String paths = prefs(context).getString("user_skins", "");
		// "" gives an empty list, where split would give one empty path.
		return paths.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(paths.split("\n")));
	}

	private static void setUserPaths(Context context, List<String> paths) {
		// Paths are kept as one string joined by newlines, so a path must not contain one.
		prefs(context).edit().putString("user_skins", String.join("\n", paths)).apply();
	}

	/** The built-in pictures, then the user's. */
	public static List<SkinInfo> getSkinList(Context context) {
		List<SkinInfo> list = new ArrayList<>();
		try {
			for (String name : context.getAssets().list(ASSET_DIR)) {
				SkinInfo skin = new SkinInfo();
				// Built-in infos keep the default type 0.
				skin.path = ASSET_DIR + "/" + name;
				list.add(skin);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (String path : userPaths(context)) {
			SkinInfo skin = new SkinInfo();
			skin.type = 1;
			skin.path = path;
			list.add(skin);
		}
		return list;
	}

	/** Adds a user's picture and selects it. */
	public static void addSkin(Context context, SkinInfo skin) {
		List<String> paths = userPaths(context);
		// A path already listed is not added again, but it is still selected.
		if (!paths.contains(skin.path)) {
			paths.add(skin.path);
			setUserPaths(context, paths);
		}
		setSelectedSkin(context, skin);
	}

	/** Removes a user's picture; when it was selected, the first one is selected. */
	public static void deleteSkin(Context context, SkinInfo skin) {
		List<String> paths = userPaths(context);
		// Removed before the check, so deleting the selected picture falls back to the list's
		// first entry, a built-in one when any asset exists.
		paths.remove(skin.path);
		setUserPaths(context, paths);
		if (skin.equals(getSelectedSkin(context)))
			setSelectedSkin(context, getSkinList(context).get(0));
	}

	/** The picture as a drawable, null when it cannot be read. */
	public static Drawable getSkinDrawable(Context context, SkinInfo skin) {
		// A user's picture is read from its file, and a built-in one from assets.
		if (skin.type == 1)
			return Drawable.createFromPath(skin.path);
		try (InputStream in = context.getAssets().open(skin.path)) {
			return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			return null;
		}
	}
}
