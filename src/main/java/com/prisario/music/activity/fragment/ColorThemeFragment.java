/*
 * Hosts the color theme editor: a ViewFlipper holding a swatch list and a slider panel, a preview
 * image, and two child fragments that render a sample main screen and control bar. The target
 * argument picks whether edits go to the wallpaper color (2) or to the theme color (any other
 * value). Swatch taps in ColorViewHolder and slider moves in onColorChanged write the color
 * through SkinManager and then ask the application to notify skin changes. applySkin rebuilds the
 * preview and the swatch tick from the stored values. The adapter and holder read the fields
 * skinType, showSelection, flipper and colorAdapter directly.
 */
package com.prisario.music.activity.fragment;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.ColorSeekBar;
import com.prisario.music.model.skin.HueSeekBar;
import com.prisario.music.model.skin.OnColorChangeListener;
import com.prisario.music.model.skin.SVSeekBar;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.model.skin.SkinInfo;
import com.prisario.music.model.skin.SkinManager;

import musicplayer.musicapp.playerpro.free.R;

/**
 * @see OnColorChangeListener, ColorAdapter, ColorViewHolder
 */
public class ColorThemeFragment extends BaseFragment2 implements OnClickListener, OnColorChangeListener {
    // ----变量声明---------------
    private final String bodyTag = "TEMPLET_BODY_TAG";
    /**
     * ColorViewHolder repeats both tag strings as literals to find the preview fragments, so
     * renaming a tag means changing both places.
     */
    private final String bottomTag = "TEMPLET_BOTTOM_TAG";
    private RecyclerView recyclerView;
    private ImageView skinImage;
    private HueSeekBar hueSeekBar;
    private SVSeekBar saturationSeekBar;
    /**
     * 底部ViewFlipper
     */
    ViewFlipper flipper;

    /**
     * 保存原皮肤配置信息
     */
    private SkinConfig originalSkin;

    /**
     * 皮肤类型 参考{@link SkinManager}
     */
    int skinType;

    /**
     * 显示recyclerview 的 选中效果
     */
    boolean showSelection;

    /**
     * 颜色主题列表适配器
     */
    ColorAdapter colorAdapter;

    /**
     * 构造器
     */
    public ColorThemeFragment() {
        // Captured once at construction, before any edit, so applySkin can fall back to the
        // background that was active when the screen was created.
        originalSkin = MyApplication.instance.skin;
        skinType = 0;
    }

    /**
     * 实例化该类
     *
     * @param target
     * @return：ColorThemeFragment
     */
    public static ColorThemeFragment newInstance(int target) {
        ColorThemeFragment fragment = new ColorThemeFragment();
        Bundle args = new Bundle();
        args.putInt("target", target);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Read here rather than in the constructor, because newInstance attaches the arguments
            // only after construction; a missing key means theme-color mode.
            skinType = getArguments().getInt("target", 0);
        }
        View view = inflater.inflate(R.layout.fragment_color_theme, null);
        view.setOnTouchListener(new ColorThemeTouchListener(this));
        flipper = (ViewFlipper) view.findViewById(R.id.color_bottom);
        // 色相调整seekbar
        hueSeekBar = (HueSeekBar) flipper.findViewById(R.id.HueSeekBar);
        // Both sliders start at their midpoint rather than at the stored color.
        hueSeekBar.setProgress(hueSeekBar.getMax() / 2);
        // 饱和度调整seekbar
        saturationSeekBar = (SVSeekBar) flipper.findViewById(R.id.SaturationSeekBar);
        saturationSeekBar.setProgress(saturationSeekBar.getMax() / 2);
        hueSeekBar.setOnColorChangeListener(this);
        saturationSeekBar.setOnColorChangeListener(this);
        ImageView back = (ImageView) flipper.findViewById(R.id.bar_back);
        // Tints the back arrow a light grey; it is the control that returns the panel to the
        // swatch list through onClick.
        back.setColorFilter(new LightingColorFilter(0xFFCCCCCC, 1));
        back.setOnClickListener(this);
        // 颜色主题列表内容初始化
        recyclerView = (RecyclerView) view.findViewById(R.id.recyler_view);
        colorAdapter = new ColorAdapter(this, inflater);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(colorAdapter);
        // 颜色预览图
        skinImage = (ImageView) view.findViewById(R.id.skin_image);
        // On recreation the child fragment manager restores the previews itself, so they are added
        // only on a fresh start; Math.max turns mode 0 into 1 for the previews and passes 2
        // unchanged.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.color_body_container, MainFragment.newInstance(Math.max(1, skinType)), bodyTag)
                    .replace(R.id.color_bootom_container, MainControlFragment.newInstance(Math.max(1, skinType)), bottomTag)
                    .commit();
        }
        // Runs last because it uses skinImage and colorAdapter, which exist only from this point.
        applySkin();
        return view;
    }

    @Override
    public final void onColorChanged(ColorSeekBar colorSeekBar) {
        // A hue change is forwarded to the saturation/value bar, and the stored color is always
        // read from that second bar, so moving either bar changes the result.
        if (colorSeekBar == hueSeekBar) {
            saturationSeekBar.setHue(hueSeekBar.getHue());
        }
        if (skinType == 2) {
            SkinManager.setWallpaperColor(activity, saturationSeekBar.getColor());
        } else {
            SkinManager.setThemeColor(activity, saturationSeekBar.getColor());
        }
        MyApplication.instance.notifySkinChanged();
    }

    @Override
    public final void applySkin() {
        SkinConfig configInfo;
        // In wallpaper mode the preview pairs the wallpaper color with a background chosen in this
        // order: the live skin's background when that skin is dark; otherwise the selected skin
        // image when the original skin is missing or light; otherwise the background saved at
        // construction.
        if (skinType == 2) {
            configInfo = new SkinConfig();
            configInfo.themeColor = SkinManager.getWallpaperColor(activity);
            if (!MyApplication.instance.skin.isLightTheme()) {
                configInfo.backgroundSkin = MyApplication.instance.skin.backgroundSkin;
            } else if (originalSkin == null || originalSkin.isLightTheme()) {
                SkinInfo skinInfo = SkinManager.getSelectedSkin(activity);
                configInfo.backgroundSkin = SkinManager.getSkinDrawable(activity, skinInfo);
            } else {
                configInfo.backgroundSkin = originalSkin.backgroundSkin;
            }
        } else {
            configInfo = new SkinConfig();
            configInfo.themeColor = SkinManager.getThemeColor(activity);
        }
        // Dark configurations preview their background drawable, and light ones show plain white.
        if (!configInfo.isLightTheme()) {
            skinImage.setImageDrawable(configInfo.backgroundSkin);
        } else {
            skinImage.setImageDrawable(new ColorDrawable(Color.WHITE));
        }
        // Ticks show in wallpaper mode, and in theme mode only while skin type 0 is active;
        // updateSelection still computes an index when they are hidden.
        showSelection = skinType == 2 || SkinManager.getSkinType(activity) == 0;
        colorAdapter.updateSelection();
    }

    @Override
    public void onClick(View v) {
        // Only the slider panel carries this back button, so a tap returns to the swatch list;
        // when the list is already showing, nothing happens.
        if (flipper.getCurrentView().getId() != R.id.recyler_view) {
            flipper.showPrevious();
        }
    }

}
