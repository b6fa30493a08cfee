/*
 * Feeds a horizontal strip of color swatches for ColorThemeFragment: twelve fixed colors plus a
 * last cell drawn as a hue wheel that opens the custom color sliders. Each bound ColorViewHolder
 * keeps its swatch color so its click handler can act on it. updateSelection reads the stored
 * theme or wallpaper color to decide which cell gets the tick. The fragment's showSelection and
 * skinType fields steer both binding and selection, so the fragment sets them before calling
 * updateSelection.
 */
package com.prisario.music.activity.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.music.model.skin.SkinManager;
import com.lb.library.DensityUtils;

import musicplayer.musicapp.playerpro.free.R;

/**
 * The last entry of colors, 0xFFFFFFFF, is -1 as an int, and ColorViewHolder treats that value as
 * the custom-color cell rather than as white.
 */
final class ColorAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * 宿主对象
     */
    final ColorThemeFragment owner;
    /**
     * 布局实例化器
     */
    private LayoutInflater inflater;
    /**
     * 提前准备好的颜色值
     */
    private final int colors[] = new int[]{0xFFE62F17, 0xFFFFCD2E, 0xFFFFDA44, 0xFF90CA0A, 0xFF1A9EF1, 0xFFFF5A5F, 0xFF3B5998, 0xFFFF6699, 0xFF00CB00, 0xFFFF5B33, 0xFF5783B3, 0xFF000000, 0xFFFFFFFF};
    /**
     * 当前选中项
     */
    int selectedIndex = -1;

    public ColorAdapter(ColorThemeFragment owner, LayoutInflater inflater) {
        this.owner = owner;
        this.inflater = inflater;
    }

    @Override
    public final int getItemCount() {
        return colors.length;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(owner, inflater.inflate(R.layout.fragment_color_theme_item, null));
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        ColorViewHolder holder = (ColorViewHolder) viewHolder;
        int color = colors[position];
        // The last cell never paints its stored color; it draws 24 hues 15 degrees apart at
        // saturation 0.85 and value 0.95, running 15, 30 … 345 and ending on 0, because 24 * 15 =
        // 360 wraps to 0.
        if (position == colors.length - 1) {
            ImageView imageView = holder.colorImage;
            int[] hueColors = new int[24];
            float step = 360f / hueColors.length;
            float[] hsv = new float[]{0, 0.85f, 0.95f};
            for (int i = 0; i < hueColors.length; i++) {
                hsv[0] = ((i + 1) * step) % 360;
                hueColors[i] = Color.HSVToColor(hsv);
            }
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, hueColors);
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(DensityUtils.dp2px(owner.activity, 8));
            // The sweep type spreads those hues around the center of the swatch instead of across
            // its width.
            drawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
            imageView.setImageDrawable(drawable);
        } else {
            ImageView imageView = holder.colorImage;
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{color, color});
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(DensityUtils.dp2px(owner.activity, 8));
            imageView.setImageDrawable(drawable);
        }
        // The tick shows only while the fragment allows ticks and this row matches selectedIndex,
        // so both values must be current before the list is refreshed.
        holder.selectImage.setVisibility(owner.showSelection && position == selectedIndex ? View.VISIBLE : View.GONE);
        // Stored for the last cell as well, where it is -1 and makes a tap open the slider panel.
        holder.colorValue = color;
    }

    /**
     * 更新选择效果
     */
    public final void updateSelection() {
        // Wallpaper mode (skinType 2) compares against the wallpaper color; every other mode
        // compares against the theme color.
        int color = owner.skinType == 2 ? SkinManager.getWallpaperColor(owner.activity) : SkinManager.getThemeColor(owner.activity);
        int index;
        // The last entry is never compared, so a color matching none of the first twelve (for
        // example one made with the sliders) leaves index at 12 and ticks the custom cell, while
        // 0xFF1A9EF1 stops the loop at 4.
        for (index = 0; index < colors.length - 1; index++) {
            if (colors[index] == color) {
                break;
            }
        }
        selectedIndex = index;
        if (selectedIndex == -1) {
            selectedIndex = colors.length - 1;
        }
        // A full refresh, so that both the previously ticked cell and the new one rebind.
        notifyDataSetChanged();
    }
}
