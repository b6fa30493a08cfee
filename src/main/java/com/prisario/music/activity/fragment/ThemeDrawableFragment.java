/*
 * Lets the user pick or add a background image for the skin. The grid is built in code with cell
 * sizes derived from the screen width, and ThemeDrawableAdapter fills it. onActivityResult turns a
 * picked gallery image into a new file skin. applySkin reloads the skin list and the tick from
 * SkinManager; it needs gridView and adapter, so it runs only after onCreateView has built them.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinInfo;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.util.StringUtil;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtils;
import com.lb.library.ToastUtils;

import java.util.List;

import musicplayer.musicapp.playerpro.free.R;

/**
 * 颜色主题的 背景图 管理页
 */
public class ThemeDrawableFragment extends BaseFragment2 {
    GridView gridView;
    /**
     * 列表适配器
     */
    private ThemeDrawableAdapter adapter;
    /**
     * 列表项图像 宽度
     */
    int itemWidth;
    /**
     * 列表项图像 高度
     */
    int itemHeight;
    /**
     * True only while skin type 1 is active; the adapter hides every tick otherwise.
     */
    boolean hasCustomSkin;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = new GridView(activity);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setCacheColorHint(0);
        // Three columns in portrait and four in landscape, with 10 dp gaps and padding.
        int columnCount = ScreenUtils.isLandscape(activity) ? 4 : 3;
        int padding = DensityUtils.dp2px(activity, 10);
        gridView.setNumColumns(columnCount);
        gridView.setHorizontalSpacing(padding);
        gridView.setVerticalSpacing(padding);
        gridView.setPadding(padding, padding, padding, padding);
        adapter = new ThemeDrawableAdapter(this, inflater);
        gridView.setAdapter(adapter);
        // Screen width divided by the column count, ignoring spacing; 1080 px over 3 gives 360
        // wide and 640 high (360 × 1.78 = 640.8, truncated).
        itemWidth = ScreenUtils.getScreenWidth(activity) / columnCount;
        itemHeight = (int) (itemWidth * 1.78f);
        applySkin();
        return gridView;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            String path = StringUtil.getPathFromUri(activity, data.getData());
            // When no path can be resolved from the returned Uri, a toast appears instead of a new
            // skin.
            if (path == null) {
                ToastUtils.show(activity, R.string.skin_result_null);
            } else {
                SkinInfo item = new SkinInfo();
                item.type = 1;
                item.path = path;
                SkinManager.addSkin(activity, item);
                SkinManager.setSkinType(activity, 1);
                MyApplication.instance.notifySkinChanged();
            }
        }
    }

    @Override
    public final void applySkin() {
        hasCustomSkin = SkinManager.getSkinType(activity) == 1;
        List skins = SkinManager.getSkinList(activity);
        // The stored list is copied into the adapter only when its size differs from the adapter's
        // skin count; 4 skins against a count of 5 skip the copy.
        if (skins.size() + 1 != adapter.getCount()) {
            adapter.setSkins(skins);
        }
        if (hasCustomSkin) {
            adapter.setSelectedSkin(SkinManager.getSelectedSkin(activity));
        } else {
            adapter.setSelected(-1);
        }
    }

}
