/*
 * Represents one row of a song picker whose check image toggles selection in AddToListFragment.
 * The constructor styles the row from the fragment's skin and makes the whole row clickable. Each
 * tap flips the check image's selected state, adds song to or removes it from the owner's
 * selectedSongs to match, and then asks the owner to update its selection state.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtils;

final class SelectableSongHolder extends BaseViewHolder
    implements android.view.View.OnClickListener
{

    ImageView albumImage;
    ImageView checkBox;
    TextView titleView;
    TextView artistView;
    View splitLine;
    Music song;
    final AddToListFragment owner;

    public SelectableSongHolder(AddToListFragment addtolistfragment, View view)
    {
        super(view);
        owner = addtolistfragment;
        albumImage = (ImageView)view.findViewById(musicplayer.musicapp.playerpro.free.R.id.music_item_album);
        // The menu-slot view of the shared item layout is reused here as the check mark.
        checkBox = (ImageView)view.findViewById(musicplayer.musicapp.playerpro.free.R.id.music_item_menu);
        titleView = (TextView)view.findViewById(musicplayer.musicapp.playerpro.free.R.id.music_item_title);
        artistView = (TextView)view.findViewById(musicplayer.musicapp.playerpro.free.R.id.music_item_artist);
        splitLine = view.findViewById(musicplayer.musicapp.playerpro.free.R.id.music_item_splite);
        if(splitLine != null)
            splitLine.setBackgroundColor(addtolistfragment.skin.getDividerColor());
        itemView.setOnClickListener(this);
        ViewUtils.setBackground(itemView, addtolistfragment.skin.getItemBackground());
        titleView.setTextColor(addtolistfragment.skin.getTextColor());
        artistView.setTextColor(addtolistfragment.skin.getSubTextColor());
        checkBox.setImageDrawable(addtolistfragment.skin.getCheckDrawable(addtolistfragment.activity));
    }

    @Override
    public final void onClick(View view)
    {
        // The state is toggled first and then read back, so a tap on a checked row removes song
        // and a tap on an unchecked row adds it.
        checkBox.setSelected(!checkBox.isSelected());
        if(checkBox.isSelected())
            owner.selectedSongs.add(song);
        else
            owner.selectedSongs.remove(song);
        // Runs after selectedSongs has changed, so the owner sees the new selection.
        owner.updateSelectionState();
    }
}
