/*
 * Lists playlist entries (MusicSet items) in a drag-to-reorder list for PlaylistFragment, using
 * PlaylistHolder rows. setItems keeps the caller's list. bindItem fills each holder with artwork,
 * a name, and a count line whose suffix comes from the owner. onItemMove swaps two entries when a
 * drag reports a move, then posts a SaveOrderTask carrying a snapshot of the new order on
 * EventBus.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.OnItemMoveListener;
import com.prisario.music.widget.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class SongReorderAdapter extends BaseRecyclerAdapter implements OnItemMoveListener
{
    private List items;
    private LayoutInflater inflater;
    final PlaylistFragment owner;

    public SongReorderAdapter(PlaylistFragment fragment, LayoutInflater inflater)
    {
        owner = fragment;
        this.inflater = inflater;
    }

    @Override
    public final void bindItem(BaseViewHolder baseviewholder, int i)
    {
        PlaylistHolder playlistholder = (PlaylistHolder)baseviewholder;
        MusicSet musicset = (MusicSet)items.get(i);
        // The holder keeps its entry so its own click handling can act on the bound playlist.
        playlistholder.playlist = musicset;
        ImageLoader.loadSetImage(playlistholder.albumImage, musicset, owner.skin.getDefaultArtwork(2, false));
        playlistholder.titleText.setText(musicset.getName());
        // The count is followed by the owner's suffix, so 5 entries show as "5" followed by the
        // text of allMusicSuffix.
        playlistholder.artistText.setText(musicset.getMusicCount() + owner.allMusicSuffix);
        playlistholder.menuButton.setOnClickListener(playlistholder);
        // The first row hides its divider but still keeps its space.
        playlistholder.splitLine.setVisibility(i <= 0 ? View.INVISIBLE : View.VISIBLE);
    }

    public final void setItems(List list)
    {
        // The list is held by reference, not copied, so later swaps in onItemMove change the
        // caller's list too.
        items = list;
        // Rebinds every row, since the whole list may have been replaced.
        notifyDataSetChanged();
    }

    @Override
    public final void onItemMove(int i, int j)
    {
        // Positions count the header row first.
        i--;
        j--;
        // With 4 items, a move from adapter position 4 to 2 becomes indexes 3 and 1 and swaps
        // them. A move to position 5 becomes index 4, which equals getDataCount, so the move is
        // ignored.
        if(items == null || i >= getDataCount() || j >= getDataCount())
        {
            return;
        } else
        {
            // Only the two positions trade places; every other entry keeps its index.
            Collections.swap(items, i, j);
            // store the new order in the background from a copy of the list
            EventBus.post(new SaveOrderTask(new ArrayList(items)));
            return;
        }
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
    public final BaseViewHolder createViewHolder()
    {
        return new PlaylistHolder(owner, inflater.inflate(musicplayer.musicapp.playerpro.free.R.layout.fragment_album_list_item, null));
    }
}
