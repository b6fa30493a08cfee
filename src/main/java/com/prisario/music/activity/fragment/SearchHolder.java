/*
 * Represents one search result row and turns taps into actions on SearchFragment's state. The
 * constructor looks up the row views and colours the divider, state marker, menu icon and
 * background from the fragment's skin. SearchAdapter.bindItem later fills song and points the menu
 * button at this listener. In onClick the menu button opens a song menu dialog for song within
 * currentSet, while any other tap hides the keyboard and starts playing currentSet from song.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.dialog.MusicMenuDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtils;

final class SearchHolder extends BaseViewHolder
    implements android.view.View.OnClickListener
{

    ImageView albumImage;
    ImageView menuButton;
    TextView titleView;
    TextView artistView;
    View splitLine;
    View stateView;
    Music song;
    final SearchFragment owner;

    public SearchHolder(SearchFragment searchfragment, View view)
    {
        super(view);
        owner = searchfragment;
        albumImage = (ImageView)view.findViewById(musicplayer.musicapp.playerpro.free.R.id.music_item_album);
        menuButton = (ImageView)view.findViewById(musicplayer.musicapp.playerpro.free.R.id.music_item_menu);
        titleView = (TextView)view.findViewById(musicplayer.musicapp.playerpro.free.R.id.music_item_title);
        artistView = (TextView)view.findViewById(musicplayer.musicapp.playerpro.free.R.id.music_item_artist);
        splitLine = view.findViewById(musicplayer.musicapp.playerpro.free.R.id.music_item_splite);
        stateView = view.findViewById(musicplayer.musicapp.playerpro.free.R.id.music_item_state);
        menuButton.setImageResource(searchfragment.skin.isLightTheme() ? musicplayer.musicapp.playerpro.free.R.drawable.ic_item_menu : musicplayer.musicapp.playerpro.free.R.drawable.ic_item_menu_w);
        // splitLine is optional in the layout, but stateView is used without a null check, so the
        // layout must contain it.
        if(splitLine != null)
            splitLine.setBackgroundColor(searchfragment.skin.getDividerColor());
        stateView.setBackgroundColor(searchfragment.skin.themeColor);
        itemView.setOnClickListener(this);
        ViewUtils.setBackground(itemView, searchfragment.skin.getItemBackground());
    }

    @Override
    public final void onClick(View view)
    {
        // The menu button is compared by identity because bindItem registers this holder as its
        // listener; any other view is the row itself.
        if(view == menuButton)
            MusicMenuDialog.newInstance(song, owner.currentSet).show(owner.getFragmentManager(), null);
        else
        {
            // Flags 0 sets no restriction on hiding, unlike the HIDE_NOT_ALWAYS that onPause uses.
            owner.inputManager.hideSoftInputFromWindow(owner.searchEdit.getWindowToken(), 0);
            MusicPlayService.playMusicSet(owner.activity, owner.currentSet, song);
        }
    }
}
