/*
 * Song sort menu, and also the base class for the other sort and view-mode popups. The constructor
 * prepares one focusable PopupWindow. show builds fresh content through the overridable
 * createContentView, so each opening reads the current settings, and then places the window
 * according to orientation. Subclasses override createContentView and onClick with their own
 * layout and column array, and share indexOf, getIconSize, the activity and the skin colour. A
 * click stores the choice in MusicDataManager, refreshes the song data, notifies the play service
 * and dismisses.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicDataManager;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtils;

import musicplayer.musicapp.playerpro.free.R;

/**
 * 歌曲排序PopupWindow
 */
public class MusicSortPopup implements View.OnClickListener {
    /**
     * Private, so each subclass declares its own array; index i pairs with itemIds[i] in
     * createContentView.
     */
    private static final String sortColumns[] = {"title", "artist", "album", "folder_path", "date", "year"};

    protected Activity activity;
    protected PopupWindow popupWindow;
    /**
     * Read once at construction; the tint of the selected row comes from this colour.
     */
    protected SkinConfig skin = MyApplication.instance.skin;

    public MusicSortPopup(Activity activity) {
        this.activity = activity;
        popupWindow = new PopupWindow(activity);
        // Focus, a background drawable and outside touch together let a tap outside the window
        // dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.popup_menu_bg));
        popupWindow.setOutsideTouchable(true);
        // Fixed at 190dp; the landscape offset in show depends on this width.
        popupWindow.setWidth(DensityUtils.dp2px(this.activity, 190.0F));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns the index of the first equal element, or -1 when none matches, including when str is
     * null because equals(null) is false.
     */
    protected static int indexOf(String array[], String str) {
        int i = 0;
        for (String string : array) {
            if (string.equals(str)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    protected final int getIconSize() {
        return DensityUtils.dp2px(activity, 20.0F);
    }

    public final void show(View view, View anchorView) {
        // The content is rebuilt on every show, so the marks reflect settings changed since the
        // last opening.
        View contentView = createContentView(activity);
        popupWindow.setContentView(contentView);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // In portrait the window sits at the top right with a 5dp margin. In landscape its right
        // edge lands 10dp past the left edge of view: with view at x 800px, a width of 380px and
        // 10dp as 20px, x becomes 440px, level with view's top.
        if (!ScreenUtils.isLandscape(activity))
            popupWindow.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, DensityUtils.dp2px(activity, 5.0F), 0);
        else
            popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT,
                    location[0] - popupWindow.getWidth() + DensityUtils.dp2px(activity, 10.0F), location[1]);
    }

    protected View createContentView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_sort_by_music, null);
        int iconSize = getIconSize();
        int sortIndex = indexOf(sortColumns, MusicDataManager.getInstance().getMusicSortColumn());
        // Six column rows plus a final reverse row at index 6.
        TextView[] itemViews = new TextView[7];
        int itemIds[] = new int[]{R.id.sort_music, R.id.sort_artist, R.id.sort_album, R.id.sort_folder,
                R.id.sort_add_time, R.id.sort_year, R.id.sort_reverse};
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
                if (MusicDataManager.getInstance().isMusicReverse()) {
                    itemViews[i].setSelected(true);
                    drawable = activity.getResources().getDrawable(R.drawable.ic_rect_checked);
                    drawable.setColorFilter(skin.getColor());
                } else {
                    itemViews[i].setSelected(false);
                    drawable = activity.getResources().getDrawable(R.drawable.ic_rect_unchecked);
                }
            }
            drawable.setBounds(0, 0, iconSize, iconSize);
            itemViews[i].setCompoundDrawables(null, null, drawable, null);
            itemViews[i].setOnClickListener(this);
            itemViews[i].setTag(i);
        }
        if (ScreenUtils.isLandscape(activity)) {
            view.findViewById(R.id.sort_title).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        int tag = (Integer) view.getTag();
        // Tag 6 equals sortColumns.length and toggles reverse, storing the negation of the
        // selected state set when the row was built.
        if (tag == sortColumns.length) {
            MusicDataManager.getInstance().setMusicReverse(!view.isSelected());
        } else {
            MusicDataManager.getInstance().setMusicSortColumn(sortColumns[tag]);
        }
        // The song lists are rebuilt before listeners are notified, so they read the new order.
        MusicSetManager.getInstance().refreshMusics();
        MusicPlayService.notifyDataChanged(activity);
        popupWindow.dismiss();
    }
}
