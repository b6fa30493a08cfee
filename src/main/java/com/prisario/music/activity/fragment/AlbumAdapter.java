/*
 * Feeds a list of MusicSet entries into a recycler list whose rows show artwork, a name and a
 * count line, styled from the owning AlbumListFragment's skin. The fragment calls setLayout before
 * the adapter is attached and calls setItems when data loads. bindItem then reads the shared
 * itemSize and gridMode to size artwork and choose the placeholder. createViewHolder uses the same
 * gridMode to pick the row layout, and wraps that layout in an AlbumHolder.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;

import java.util.List;

final class AlbumAdapter extends BaseRecyclerAdapter
{

    private LayoutInflater inflater;
    private List items;
    private int itemSize;
    private boolean gridMode;
    final AlbumListFragment owner;
    private String allMusicLabel;

    public AlbumAdapter(AlbumListFragment albumlistfragment, LayoutInflater layoutinflater)
    {
        owner = albumlistfragment;
        inflater = layoutinflater;
        // The leading space lets bindItem append the label straight after the numeric count, so a
        // count of 12 shows as "12" followed by a space and the label.
        allMusicLabel = " " + albumlistfragment.activity.getString(musicplayer.musicapp.playerpro.free.R.string.des_all_music);
    }

    @Override
    public final void bindItem(BaseViewHolder baseviewholder, int i)
    {
        AlbumHolder albumholder = (AlbumHolder)baseviewholder;
        MusicSet musicset = (MusicSet)items.get(i);
        // Artwork is requested as an itemSize by itemSize square, and the placeholder depends on
        // both the fragment's setId and the current mode.
        ImageLoader.loadSetImageSized(albumholder.albumImage, musicset, itemSize, itemSize, owner.skin.getDefaultArtwork(owner.setId, gridMode));
        albumholder.titleView.setText(musicset.getName());
        albumholder.titleView.setTextColor(owner.skin.getTextColor());
        albumholder.artistView.setText(musicset.getMusicCount() + allMusicLabel);
        albumholder.artistView.setTextColor(owner.skin.getSubTextColor());
        albumholder.set = musicset;
        albumholder.menuButton.setOnClickListener(albumholder);
    }

    public final void setItems(List list)
    {
        items = list;
        notifyDataSetChanged();
    }

    /**
     * flag selects grid rows and i is the artwork edge in pixels. Nothing is rebound here, so the
     * caller replaces the layout manager right after.
     */
    public final void setLayout(boolean flag, int i)
    {
        itemSize = i;
        gridMode = flag;
    }

    @Override
    public final int getDataCount()
    {
        if(items != null)
        {
            return items.size();
        } else
        {
            return 0;
        }
    }

    @Override
    public final int getItemViewType(int i)
    {
        // Grid rows report view type 1 and list rows type 2, so holders inflated for one mode are
        // kept apart from the other by view type.
        byte byte0 = 2;
        if(gridMode)
            byte0 = 1;
        return byte0;
    }

    @Override
    public final BaseViewHolder createViewHolder()
    {
        android.view.View view;
        // createViewHolder receives no view type, so it reads gridMode at the moment of creation
        // to choose the layout.
        if(gridMode)
            view = inflater.inflate(com.daasuu.ei.R.layout.support_simple_spinner_dropdown_item, null);
        else
            view = inflater.inflate(musicplayer.musicapp.playerpro.free.R.layout.fragment_album_list_item, null);
        return new AlbumHolder(owner, view);
    }
}
