/*
 * Shows a full-screen action sheet for one skin. newInstance stores the skin's type and path in
 * the fragment arguments, and onCreateView copies them into skinInfo. For type 0 the delete row
 * and its divider are hidden, so only select is offered. onClick closes the sheet and then either
 * selects or deletes the skin. Both actions end by asking MyApplication to notify that the skin
 * changed.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinInfo;
import com.prisario.music.model.skin.SkinManager;

public final class SkinDialog extends BaseFragment implements View.OnClickListener {
    /**
     * Created eagerly, so it is non-null even when no arguments are present.
     */
    private SkinInfo skinInfo = new SkinInfo();

    public static SkinDialog newInstance(SkinInfo info) {
        SkinDialog skinDialog = new SkinDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", info.type);
        bundle.putString("url", info.path);
        skinDialog.setArguments(bundle);
        return skinDialog;
    }

    @Override
    protected final boolean isFullScreen() {
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (getArguments() != null) {
            // The default of 10 applies only when the key is missing; newInstance always writes
            // it.
            this.skinInfo.type = getArguments().getInt("type", 10);
            this.skinInfo.path = getArguments().getString("url");
        }
        View inflate = layoutInflater.inflate(com.daasuu.ei.R.layout.notification_template_media, null);
        inflate.findViewById(musicplayer.musicapp.playerpro.free.R.id.skin_select).setOnClickListener(this);
        // Type 0 gets no delete listener at all, so only select can be tapped.
        if (this.skinInfo.type == 0) {
            inflate.findViewById(musicplayer.musicapp.playerpro.free.R.id.skin_delete).setVisibility(View.GONE);
            inflate.findViewById(musicplayer.musicapp.playerpro.free.R.id.skin_divider).setVisibility(View.GONE);
        } else {
            inflate.findViewById(musicplayer.musicapp.playerpro.free.R.id.skin_delete).setOnClickListener(this);
        }
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return inflate;
    }

    @Override
    public final void onClick(View view) {
        // The sheet is dismissed before acting, whichever row was tapped.
        dismiss();
        if (view.getId() == musicplayer.musicapp.playerpro.free.R.id.skin_select) {
            // The selection and a skin type of 1 are both written before notifySkinChanged is
            // called.
            SkinManager.setSelectedSkin(this.activity, this.skinInfo);
            SkinManager.setSkinType(this.activity, 1);
            MyApplication.instance.notifySkinChanged();
        } else if (view.getId() == musicplayer.musicapp.playerpro.free.R.id.skin_delete) {
            // After deletion the same change notification is sent as after selection.
            SkinManager.deleteSkin(this.activity, this.skinInfo);
            MyApplication.instance.notifySkinChanged();
        }
    }
}
