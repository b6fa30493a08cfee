/*
 * Shows a "more" dropdown pinned near the right edge of the screen. The constructor configures one
 * focusable PopupWindow that closes on outside touches. show rebuilds the content from
 * createContentView on every call and remembers the anchor view. onClick routes taps to the
 * equalizer, settings, an exit confirmation, or a sort or view-as sub-popup. The type passed in
 * decides which rows appear and which sub-popup opens. createContentView is protected and not
 * final, so a subclass can supply other content while keeping the same window and click routing.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.common.DialogHelper;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.SettingActivity;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtils;

import musicplayer.musicapp.playerpro.free.R;

public class PopupMenu implements View.OnClickListener {
    protected View anchorView;
    protected Activity activity;
    /**
     * Compared against -5, -4 and -6 to choose rows and sub-popups; it is also passed on to
     * ViewAsPopup.
     */
    protected int type;
    protected PopupWindow popupWindow;

    public PopupMenu(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
        this.popupWindow = new PopupWindow(activity);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.popup_menu_bg));
        this.popupWindow.setOutsideTouchable(true);
        // Fixed 170dp width; the height wraps the content.
        this.popupWindow.setWidth(DensityUtils.dp2px(activity, 170.0f));
        this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so they are set here. The arrow is 14dp
     * tall and half that wide; at density 2.0 that is 14px wide by 28px tall.
     */
    protected final Drawable getArrowDrawable() {
        Drawable drawable = this.activity.getResources().getDrawable(com.daasuu.ei.R.drawable.abc_spinner_mtrl_am_alpha);
        int height = DensityUtils.dp2px(this.activity, 14.0f);
        drawable.setBounds(0, 0, height / 2, height);
        return drawable;
    }

    protected View createContentView(Activity activity) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.popup_album_more, null);
        inflate.findViewById(R.id.more_equalizer).setOnClickListener(this);
        inflate.findViewById(R.id.more_setting).setOnClickListener(this);
        inflate.findViewById(R.id.more_exit).setOnClickListener(this);
        TextView sortBy = (TextView) inflate.findViewById(R.id.more_sort_by);
        // Sort is shown only for types -5 and -4, the two types onClick knows how to sort;
        // otherwise the row is hidden.
        if (this.type == -5 || this.type == -4) {
            sortBy.setCompoundDrawables(null, null, getArrowDrawable(), null);
            sortBy.setOnClickListener(this);
        } else {
            sortBy.setVisibility(View.GONE);
        }
        TextView viewAs = (TextView) inflate.findViewById(R.id.more_view_as);
        // View-as is shown for every type except -6.
        if (this.type == -6) {
            viewAs.setVisibility(View.GONE);
        } else {
            viewAs.setCompoundDrawables(null, null, getArrowDrawable(), null);
            viewAs.setOnClickListener(this);
        }
        return inflate;
    }

    /**
     * Only the y coordinate of the anchor is used; horizontal placement comes from right gravity
     * plus a 5dp offset.
     */
    public final void show(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Content is recreated on each show, so rows always reflect the current type.
        this.popupWindow.setContentView(createContentView(this.activity));
        // Kept so sub-popups opened from onClick receive both the tapped row and the original
        // anchor.
        this.anchorView = view;
        if (!ScreenUtils.isLandscape(this.activity)) {
            // 5dp from the right edge. In portrait the top lines up with the anchor top; in
            // landscape it sits below the anchor.
            this.popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, DensityUtils.dp2px(this.activity, 5.0f), location[1]);
        } else {
            this.popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, DensityUtils.dp2px(this.activity, 5.0f), location[1] + view.getHeight());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_equalizer:
                // Each plain action closes the popup before starting its screen or dialog.
                this.popupWindow.dismiss();
                this.activity.startActivity(new Intent(this.activity, ActivityEqualizer.class));
                return;
            case R.id.more_exit:
                this.popupWindow.dismiss();
                DialogHelper.showExitDialog(this.activity, new ExitListener(this.activity));
                return;
            case R.id.more_setting:
                this.popupWindow.dismiss();
                this.activity.startActivity(new Intent(this.activity, SettingActivity.class));
                return;
            case R.id.more_sort_by:
                // In portrait the menu closes before the sub-popup opens; in landscape it stays
                // open beside it.
                if (!ScreenUtils.isLandscape(this.activity)) {
                    this.popupWindow.dismiss();
                }
                // Only types -5 and -4 have a sort popup; any other type returns, and those types
                // never show the sort row.
                if (this.type == -5) {
                    new AlbumSortPopup(this.activity).show(view, this.anchorView);
                    return;
                } else if (this.type == -4) {
                    new ArtistSortPopup(this.activity).show(view, this.anchorView);
                    return;
                } else {
                    return;
                }
            case R.id.more_view_as:
                if (!ScreenUtils.isLandscape(this.activity)) {
                    this.popupWindow.dismiss();
                }
                // The view-as popup receives the type, so its options can depend on the same value
                // that built this menu.
                new ViewAsPopup(this.activity, this.type).show(view, this.anchorView);
                return;
            default:
                return;
        }
    }
}
