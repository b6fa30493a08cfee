/*
 * Holds one swatch cell and applies its color when tapped. The value -1 marks the custom cell,
 * which swaps the owner's ViewFlipper to the sliders. Any other value is saved as the wallpaper or
 * the theme color, depending on the owner's skinType.
 */
package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinManager;

import musicplayer.musicapp.playerpro.free.R;

final class ColorViewHolder extends RecyclerView.ViewHolder implements OnClickListener {
    /**
     * 宿主对象
     */
    final ColorThemeFragment owner;
    /**
     * 颜色纹理图片
     */
    ImageView colorImage;
    /**
     * 选中状态图标
     */
    ImageView selectImage;
    /**
     * 对应的颜色数据
     */
    int colorValue;

    public ColorViewHolder(ColorThemeFragment owner, View view) {
        super(view);
        this.owner = owner;
        colorImage = (ImageView) view.findViewById(R.id.color_image);
        selectImage = (ImageView) view.findViewById(R.id.color_select);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // -1 is the value stored for the last swatch, 0xFFFFFFFF.
        if (colorValue == -1) {
            if (owner.flipper.getCurrentView().getId() == R.id.recyler_view) {
                owner.flipper.showNext();
            }
        } else {
            if (owner.skinType == 2) {
                SkinManager.setWallpaperColor(owner.activity, colorValue);
                // With a light app skin, only the two preview children and the local tick are
                // refreshed and the app-wide notification is skipped; with a dark skin, the global
                // notification does the refresh.
                if (MyApplication.instance.skin.isLightTheme()) {
                    MainFragment mainFragment = (MainFragment) owner.getChildFragmentManager().findFragmentByTag("TEMPLET_BODY_TAG");
                    if (mainFragment != null) {
                        mainFragment.applySkin();
                    }
                    MainControlFragment bottomFragment = (MainControlFragment) owner.getChildFragmentManager().findFragmentByTag("TEMPLET_BOTTOM_TAG");
                    if (bottomFragment != null) {
                        bottomFragment.applySkin();
                    }
                    // Set by hand because nothing on this path calls updateSelection.
                    owner.colorAdapter.selectedIndex = getAdapterPosition();
                    owner.colorAdapter.notifyDataSetChanged();
                } else {
                    MyApplication.instance.notifySkinChanged();
                }
            } else {
                // Picking a swatch in theme mode also switches the skin type to 0, which is the
                // type under which ColorThemeFragment shows ticks.
                SkinManager.setSkinType(owner.activity, 0);
                SkinManager.setThemeColor(owner.activity, colorValue);
                MyApplication.instance.notifySkinChanged();
            }
        }
    }
}
