/*
 * Lets the user choose list or grid display for the set given by setId, reusing the MusicSortPopup
 * window. The mode stored in MusicDataManager marks the matching row. A click saves the row index
 * as the new mode and passes it to the AlbumListFragment if one is attached.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.fragment.AlbumListFragment;
import com.prisario.music.util.MusicDataManager;
import com.lb.library.ScreenUtils;

import musicplayer.musicapp.playerpro.free.R;

/**
 * 显示方式PopupWindow
 */
public final class ViewAsPopup extends MusicSortPopup {
    /**
     * The key under which MusicDataManager stores and returns the mode.
     */
    private int setId;

    public ViewAsPopup(Activity activity, int setId) {
        super(activity);
        this.setId = setId;
    }

    @Override
    protected final View createContentView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_view_as, null);
        int iconSize = getIconSize();
        // Mode values are row indices, 0 for list and 1 for grid; any other stored value marks no
        // row.
        int viewMode = MusicDataManager.getInstance().getViewMode(this.setId);
        int itemIds[] = new int[]{R.id.view_as_list, R.id.view_as_grid};
        TextView[] itemViews = new TextView[itemIds.length];
        for (int i = 0; i < itemViews.length; i++) {
            itemViews[i] = (TextView) view.findViewById(itemIds[i]);
            Drawable drawable;
            // There is no reverse row here, so every row uses the selection marker.
            if (viewMode == i) {
                itemViews[i].setSelected(true);
                drawable = activity.getResources().getDrawable(com.daasuu.ei.R.drawable.abc_text_cursor_material);
                drawable.setColorFilter(skin.getColor());
            } else {
                drawable = activity.getResources().getDrawable(com.daasuu.ei.R.drawable.abc_textfield_activated_mtrl_alpha);
                itemViews[i].setSelected(false);
            }
            drawable.setBounds(0, 0, iconSize, iconSize);
            itemViews[i].setCompoundDrawables(null, null, drawable, null);
            itemViews[i].setOnClickListener(this);
            itemViews[i].setTag(i);
        }
        if (ScreenUtils.isLandscape(activity)) {
            view.findViewById(R.id.view_as_title).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public final void onClick(View view) {
        int tag = (Integer) view.getTag();
        // The row's tag is used directly as the stored mode value.
        MusicDataManager.getInstance().setViewMode(setId, tag);
        // Assumes the activity is a BaseActivity; the fragment is found by a tag equal to its
        // simple class name.
        AlbumListFragment albumListFragment = (AlbumListFragment) ((BaseActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(AlbumListFragment.class.getSimpleName());
        if (albumListFragment != null) {
            // The layout is switched only when the fragment is present, using the same index that
            // was just stored.
            albumListFragment.updateLayoutManager(tag);
        }
        popupWindow.dismiss();
    }
}
