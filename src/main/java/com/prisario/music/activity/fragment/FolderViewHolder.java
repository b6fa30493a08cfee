/*
 * Holds one folder row. Its text colors, divider, menu icon and row background are set once from
 * the owner's skin when the holder is created, while FolderAdapter fills in the content and the
 * MusicSet on each bind. A tap on the row opens the folder's song list, and a tap on the menu
 * button opens the item menu dialog.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.MusicMenuDialog2;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtils;

import musicplayer.musicapp.playerpro.free.R;

final class FolderViewHolder extends BaseViewHolder implements OnClickListener {
    final FolderFragment owner;
    /**
     * 对应的文件夹 数据
     */
    MusicSet music;
    ImageView albumImage;
    ImageView menuButton;
    TextView titleText;
    TextView artistText;
    TextView desText;
    View splitView;

    public FolderViewHolder(FolderFragment owner, View view) {
        super(view);
        this.owner = owner;
        albumImage = (ImageView) view.findViewById(R.id.music_item_album);
        menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
        titleText = (TextView) view.findViewById(R.id.music_item_title);
        artistText = (TextView) view.findViewById(R.id.music_item_artist);
        desText = (TextView) view.findViewById(R.id.music_item_des);
        splitView = view.findViewById(R.id.music_item_splite);
        // Light skins get the dark menu icon, and dark skins the white variant.
        menuButton.setImageResource(owner.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        // The divider is optional in the row layout, so its absence is tolerated.
        if (splitView != null) {
            splitView.setBackgroundColor(owner.skin.getDividerColor());
        }
        titleText.setTextColor(owner.skin.getTextColor());
        artistText.setTextColor(owner.skin.getSubTextColor());
        desText.setTextColor(owner.skin.getSubTextColor());
        itemView.setOnClickListener(this);
        ViewUtils.setBackground(itemView, owner.skin.getItemBackground());
    }

    @Override
    public final void onClick(View v) {
        // The menu button reaches this method only because FolderAdapter registers the holder on
        // it at bind time; music is whatever set was bound last.
        if (v == menuButton) {
            MusicMenuDialog2.newInstance(music).show(owner.getFragmentManager(), null);
        } else {
            ((MainActivity) owner.activity).showFragment(MusicListFragment.newInstance(music));
        }
    }
}
