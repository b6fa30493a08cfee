/*
 * Offers the artist sort choices, by name or by song count, plus a reverse toggle, and reuses
 * MusicSortPopup's window and positioning. createContentView reads the current artist column and
 * reverse flag from MusicDataManager to mark the rows. onClick stores the new choice, refreshes
 * the artist sets and notifies the play service before dismissing. Rows are identified only by the
 * index tag set while the view is built.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicDataManager;
import com.lb.library.ScreenUtils;

import musicplayer.musicapp.playerpro.free.R;

/**
 * 艺术家排序PopupWindow
 */
public final class ArtistSortPopup extends MusicSortPopup {
    /**
     * Indices line up with the first two itemIds entries; the row after them, index 2, is the
     * reverse toggle.
     */
    private static final String sortColumns[] = {"artist", "count(musictbl._id)"};

    public ArtistSortPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected final View createContentView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_sort_by_artist, null);
        int size = getIconSize();
        // Gives -1 when the saved column matches neither entry, and then no column row shows as
        // selected.
        int sortIndex = indexOf(sortColumns, MusicDataManager.getInstance().getArtistSortColumn());
        int itemIds[] = new int[]{R.id.sort_artist_title, R.id.sort_artist_music_count, R.id.sort_reverse};
        // Sized from itemIds, so adding a row means adding its id here and, for a column row, an
        // entry in sortColumns.
        TextView[] itemViews = new TextView[itemIds.length];
        for (int i = 0; i < itemViews.length; i++) {
            itemViews[i] = (TextView) view.findViewById(itemIds[i]);
            Drawable drawable;
            if (i < itemViews.length - 1) {
                if (sortIndex == i) {
                    itemViews[i].setSelected(true);
                    drawable = activity.getResources().getDrawable(com.daasuu.ei.R.drawable.abc_text_cursor_material);
                    drawable.setColorFilter(skin.getColor());
                } else {
                    drawable = activity.getResources().getDrawable(com.daasuu.ei.R.drawable.abc_textfield_activated_mtrl_alpha);
                    itemViews[i].setSelected(false);
                }
            } else {
                // The checked state of the reverse row mirrors isArtistReverse, and onClick stores
                // its negation.
                if (MusicDataManager.getInstance().isArtistReverse()) {
                    itemViews[i].setSelected(true);
                    drawable = activity.getResources().getDrawable(R.drawable.ic_rect_checked);
                    drawable.setColorFilter(skin.getColor());
                } else {
                    itemViews[i].setSelected(false);
                    drawable = activity.getResources().getDrawable(R.drawable.ic_rect_unchecked);
                }
            }
            // The bounds must be set before setCompoundDrawables, which does not size the drawable
            // itself.
            drawable.setBounds(0, 0, size, size);
            itemViews[i].setCompoundDrawables(null, null, drawable, null);
            itemViews[i].setOnClickListener(this);
            itemViews[i].setTag(i);
        }
        // In landscape the heading is hidden, as in the other sort popups.
        if (ScreenUtils.isLandscape(activity)) {
            view.findViewById(R.id.sort_title).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public final void onClick(View view) {
        int tag = (Integer) view.getTag();
        // Example: tapping the reverse row gives tag 2, which equals the array's length, so the
        // column is left unchanged.
        if (tag == sortColumns.length) {
            MusicDataManager.getInstance().setArtistReverse(!view.isSelected());
        } else {
            MusicDataManager.getInstance().setArtistSortColumn(sortColumns[tag]);
        }
        // Artist sets are reloaded before the play service broadcasts the change.
        MusicSetManager.getInstance().refreshArtists();
        MusicPlayService.notifyDataChanged(activity);
        popupWindow.dismiss();
    }
}
