/*
 * Binds the folder list: each item is a MusicSet whose path names a folder, shown with its
 * artwork, folder name, song count and parent directory. setItems replaces the whole list and
 * refreshes; until it is called the count is zero. Holders come from createViewHolder and receive
 * their MusicSet on bind so their click handlers can open it.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;

import java.io.File;
import java.util.List;

import musicplayer.musicapp.playerpro.free.R;

final class FolderAdapter extends BaseRecyclerAdapter {
    final FolderFragment owner;
    /**
     * 布局实例化器
     */
    private LayoutInflater inflater;
    /**
     * 列表数据
     */
    private List items;
    /**
     * "所有音乐"
     */
    private String allMusicLabel;

    public FolderAdapter(FolderFragment owner, LayoutInflater inflater) {
        this.owner = owner;
        this.inflater = inflater;
        // Built once with a leading space so that the song count can go straight in front of it.
        allMusicLabel = " " + owner.activity.getString(R.string.des_all_music);
    }

    @Override
    public final void bindItem(BaseViewHolder viewHolder, int position) {
        FolderViewHolder holder = (FolderViewHolder) viewHolder;
        MusicSet music = (MusicSet) items.get(position);
        ImageLoader.loadSetImage(holder.albumImage, music, owner.skin.getDefaultArtwork(-6, false));
        File file = new File(music.getPath());
        // For a path such as /sdcard/Music/Rock, the title is Rock and the description is
        // /sdcard/Music; a set of 12 songs shows 12 followed by the label.
        holder.titleText.setText(file.getName());
        holder.artistText.setText(music.getMusicCount() + allMusicLabel);
        holder.desText.setText(file.getParent());
        holder.music = music;
        // Registered again on every bind; the holder's onClick tells the menu button apart from
        // the row.
        holder.menuButton.setOnClickListener(holder);
    }

    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getDataCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final BaseViewHolder createViewHolder() {
        View view = inflater.inflate(R.layout.fragment_folder_list_item, null);
        return new FolderViewHolder(owner, view);
    }
}
