/*
 * Builds the album sort menu on top of MusicSortPopup. createContentView marks the stored album
 * sort column and the reverse flag read from MusicDataManager, and onClick writes the tapped
 * choice back. Each row carries its position as its tag, so rows 0 to 3 map straight to
 * sortColumns and row 4, one past the array, means reverse. After a change the album sets are
 * refreshed through MusicSetManager and the play service is notified before the popup closes.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.service.MusicPlayService;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.util.MusicDataManager;
import com.lb.library.ScreenUtils;

import musicplayer.musicapp.playerpro.free.R;

/**
 * 专辑排序PopupWindow
 */
public final class AlbumSortPopup extends MusicSortPopup {
    /**
     * The order must match itemIds in createContentView, because a row's tag is used as the index
     * here; the last entry is an SQL count expression, not a plain column name.
     */
    private static final String sortColumns[] = {"album", "artist", "year", "count(musictbl._id)"};

    public AlbumSortPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected final View createContentView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_sort_by_album, null);
        int size = getIconSize();
        // A stored column that is absent from sortColumns gives -1, so no column row is marked.
        int sortIndex = indexOf(sortColumns, MusicDataManager.getInstance().getAlbumSortColumn());
        // Five rows: four column choices and the reverse checkbox, matching the five ids below.
        TextView[] itemViews = new TextView[5];
        int itemIds[] = new int[]{R.id.sort_album_title, R.id.sort_album_artist, R.id.sort_album_year,
                R.id.sort_album_music_count, R.id.sort_reverse};
        for (int i = 0; i < itemViews.length; i++) {
            itemViews[i] = (TextView) view.findViewById(itemIds[i]);
            Drawable drawable;
            // Every row but the last is a column choice; the last row is the reverse checkbox.
            if (i < itemViews.length - 1) {
                // Only the current column gets the skin-tinted marker and the selected state.
                if (sortIndex == i) {
                    itemViews[i].setSelected(true);
                    drawable = activity.getResources().getDrawable(com.daasuu.ei.R.drawable.abc_text_cursor_material);
                    drawable.setColorFilter(skin.getColor());
                } else {
                    drawable = activity.getResources().getDrawable(com.daasuu.ei.R.drawable.abc_textfield_activated_mtrl_alpha);
                    itemViews[i].setSelected(false);
                }
            } else {
                // The selected state set here is what onClick negates, so tapping the row flips
                // the stored flag.
                if (MusicDataManager.getInstance().isAlbumReverse()) {
                    itemViews[i].setSelected(true);
                    drawable = activity.getResources().getDrawable(R.drawable.ic_rect_checked);
                    drawable.setColorFilter(skin.getColor());
                } else {
                    itemViews[i].setSelected(false);
                    drawable = activity.getResources().getDrawable(R.drawable.ic_rect_unchecked);
                }
            }
            // setCompoundDrawables draws with the bounds already set, so the icon is sized here
            // first.
            drawable.setBounds(0, 0, size, size);
            itemViews[i].setCompoundDrawables(null, null, drawable, null);
            itemViews[i].setOnClickListener(this);
            // The tag is the only link from a row back to its column or to the reverse action.
            itemViews[i].setTag(i);
        }
        if (ScreenUtils.isLandscape(activity)) {
            view.findViewById(R.id.sort_title).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public final void onClick(View view) {
        int tag = (Integer) view.getTag();
        // Example: the reverse row has tag 4, which equals sortColumns.length, so only the flag
        // changes and the column stays.
        if (tag == sortColumns.length) {
            MusicDataManager.getInstance().setAlbumReverse(!view.isSelected());
        } else {
            MusicDataManager.getInstance().setAlbumSortColumn(sortColumns[tag]);
        }
        // The album data is rebuilt before listeners are notified, so they see the new order.
        MusicSetManager.getInstance().refreshAlbums();
        MusicPlayService.notifyDataChanged(activity);
        popupWindow.dismiss();
    }
}
