/*
 * Binds one album-list row to its views and routes its taps. The constructor looks up the row
 * views, colours them from the fragment's skin once at creation, and makes the whole row
 * clickable. AlbumAdapter.bindItem later fills set and points the menu button at this same
 * listener. onClick tells the two sources apart: the menu button opens a menu dialog for set,
 * while a row tap opens an artist page or a song list through MainActivity.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.MusicMenuDialog2;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtils;

final class AlbumHolder extends BaseViewHolder
    implements android.view.View.OnClickListener
{

    ImageView albumImage;
    ImageView menuButton;
    TextView titleView;
    TextView artistView;
    View splitLine;
    View bottomView;
    /**
     * Assigned by AlbumAdapter.bindItem each time the holder is bound to a new row.
     */
    MusicSet set;
    final AlbumListFragment owner;

    public AlbumHolder(AlbumListFragment albumlistfragment, View view)
    {
        super(view);
        owner = albumlistfragment;
        albumImage = (ImageView)view.findViewById(musicplayer.musicapp.playerpro.free.R.id.music_item_album);
        menuButton = (ImageView)view.findViewById(musicplayer.musicapp.playerpro.free.R.id.music_item_menu);
        titleView = (TextView)view.findViewById(musicplayer.musicapp.playerpro.free.R.id.music_item_title);
        artistView = (TextView)view.findViewById(musicplayer.musicapp.playerpro.free.R.id.music_item_artist);
        splitLine = view.findViewById(musicplayer.musicapp.playerpro.free.R.id.music_item_splite);
        bottomView = view.findViewById(musicplayer.musicapp.playerpro.free.R.id.bottom);
        menuButton.setImageResource(albumlistfragment.skin.isLightTheme() ? musicplayer.musicapp.playerpro.free.R.drawable.ic_item_menu : musicplayer.musicapp.playerpro.free.R.drawable.ic_item_menu_w);
        // findViewById returns null when the inflated layout lacks an id, and AlbumAdapter
        // inflates two different row layouts, so both views are treated as optional.
        if(bottomView != null)
            bottomView.setBackgroundColor(albumlistfragment.skin.getItemBottomColor());
        if(splitLine != null)
            splitLine.setBackgroundColor(albumlistfragment.skin.getDividerColor());
        // Row taps and menu taps share this one onClick, which compares the view it receives to
        // tell them apart.
        itemView.setOnClickListener(this);
        ViewUtils.setBackground(itemView, albumlistfragment.skin.getItemBackground());
    }

    @Override
    public final void onClick(View view)
    {
        // The menu button is compared by identity because bindItem registers this holder as its
        // listener. Otherwise a set with id -4 opens ArtistFragment, the id that ArtistFragment
        // also uses for its fallback set, and any other id opens MusicListFragment.
        if(view == menuButton)
            MusicMenuDialog2.newInstance(set).show(owner.getFragmentManager(), null);
        else
        if(set.getId() == -4)
            ((MainActivity)owner.activity).showFragment(ArtistFragment.newInstance(set));
        else
            ((MainActivity)owner.activity).showFragment(MusicListFragment.newInstance(set));
    }
}
