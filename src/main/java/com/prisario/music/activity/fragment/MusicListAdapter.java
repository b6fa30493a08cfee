/*
 * Supplies song rows to the music list RecyclerView and tracks which row shows the playing song.
 * The fragment hands in a list through setSongs and the current song through setCurrentSong. The
 * adapter keeps one selected index, and when it moves only the old and new rows are refreshed.
 * Binding draws the selected row in the theme colour only while the fragment's set is the one
 * playing. Drag moves swap two entries in place and post a copy of the new order on the event bus.
 */
package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.view.recycle.OnItemMoveListener;
import com.prisario.music.widget.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import musicplayer.musicapp.playerpro.free.R;

final class MusicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnItemMoveListener {

    /**
     * List given by setSongs and reordered in place by onItemMove; null means zero rows.
     */
    private List songs;
    /**
     * -1 means no row is highlighted; it is also what indexOf returns when the current song is not
     * in the list.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;
    final MusicListFragment fragment;

    public MusicListAdapter(MusicListFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    @Override
    public int getItemCount() {
        return songs != null ? songs.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_music_list_item, null);
        return new MusicItemHolder(fragment, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MusicItemHolder viewHolder = (MusicItemHolder) holder;
        Music music = (Music) songs.get(position);
        ImageLoader.loadMusicImage(viewHolder.albumImage, music, fragment.skin.getDefaultArtwork(-1, false));
        viewHolder.titleText.setText(music.getTitle());
        viewHolder.artistText.setText(music.getArtist());
        // Both conditions are needed: a song can sit at the selected index of a set that is not
        // playing, and then stays uncoloured.
        if (fragment.isCurrentSet && position == selectedPosition) {
            viewHolder.titleText.setTextColor(fragment.skin.themeColor);
            viewHolder.artistText.setTextColor(fragment.skin.themeColor);
            viewHolder.stateView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleText.setTextColor(fragment.skin.getTextColor());
            viewHolder.artistText.setTextColor(fragment.skin.getSubTextColor());
            viewHolder.stateView.setVisibility(View.GONE);
        }
        // The song and the menu listener are set on every bind because holders are reused for
        // other positions.
        viewHolder.song = music;
        viewHolder.menuButton.setOnClickListener(viewHolder);
    }

    private void setSelectedPosition(int position) {
        if (selectedPosition != position) {
            int src = selectedPosition;
            selectedPosition = position;
            // Example: moving from 3 to 7 refreshes rows 3 and 7; moving from -1 to 5 refreshes
            // only row 5, and an index at or past the list size is skipped.
            if (src >= 0 && src < getItemCount())
                notifyItemChanged(src);
            if (position >= 0 && position < getItemCount())
                notifyItemChanged(position);
        }
    }

    public void setCurrentSong(Music music) {
        if (songs == null)
            setSelectedPosition(-1);
        else
            setSelectedPosition(songs.indexOf(music));
    }

    public void setSongs(List songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (songs == null || fromPosition >= getItemCount() || toPosition >= getItemCount())
            return;
        // Exchanges the two entries. For example, a move from 2 to 4 puts the song from slot 4
        // into slot 2 and the song from slot 2 into slot 4.
        Collections.swap(songs, fromPosition, toPosition);
        // The posted list is a copy, so the save task gets the order as of this move and is
        // unaffected by later swaps on songs.
        final ArrayList list = new ArrayList(songs);
        EventBus.post(new MusicOrderSaveTask(this, list));
    }
}
