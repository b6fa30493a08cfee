/*
 * Keeps a full list of Music items and a filtered copy that the search list displays, matching a
 * keyword against title and artist. setItems replaces the full list and reapplies the last
 * keyword. filter rebuilds the filtered copy and toggles SearchFragment's cancel button, so both
 * methods need the owner's views to exist already. bindItem and getDataCount read only the
 * filtered list.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.util.StringUtil;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

final class SearchAdapter extends BaseRecyclerAdapter
{

    /**
     * Both lists are final and reused. setItems copies entries into allItems, so later changes to
     * the caller's list do not reach it.
     */
    private final List allItems;
    private final List filteredItems;
    private String keyword;
    private LayoutInflater inflater;
    final SearchFragment owner;

    public SearchAdapter(SearchFragment searchfragment, LayoutInflater layoutinflater)
    {
        allItems = new ArrayList();
        filteredItems = new ArrayList();
        owner = searchfragment;
        inflater = layoutinflater;
    }

    @Override
    public final void bindItem(BaseViewHolder baseviewholder, int i)
    {
        SearchHolder searchholder = (SearchHolder)baseviewholder;
        Music music = (Music)filteredItems.get(i);
        ImageLoader.loadMusicImage(searchholder.albumImage, music, owner.skin.getDefaultArtwork(-1, false));
        searchholder.titleView.setText(music.getTitle());
        searchholder.artistView.setText(music.getArtist());
        searchholder.titleView.setTextColor(owner.skin.getTextColor());
        searchholder.artistView.setTextColor(owner.skin.getSubTextColor());
        // Search rows never show the state marker.
        searchholder.stateView.setVisibility(View.GONE);
        searchholder.song = music;
        searchholder.menuButton.setOnClickListener(searchholder);
    }

    public final void setItems(List list)
    {
        allItems.clear();
        allItems.addAll(list);
        // Reapplying the stored keyword makes a data reload keep the current search results
        // instead of resetting them.
        filter(keyword);
    }

    public final void filter(String s)
    {
        keyword = s;
        filteredItems.clear();
        // An empty or null keyword shows everything and hides the cancel button.
        if(StringUtil.isEmpty(s))
        {
            owner.cancelButton.setVisibility(View.GONE);
            filteredItems.addAll(allItems);
        } else
        {
            owner.cancelButton.setVisibility(View.VISIBLE);
            for(Object item : allItems)
            {
                Music music = (Music)item;
                // Title and artist are lowercased here but s is not; SearchFragment passes a
                // trimmed, lowercased keyword, so "bea" matches the title "Beat It".
                if(music.getTitle().toLowerCase().contains(s) || music.getArtist().toLowerCase().contains(s))
                    filteredItems.add(music);
            }
        }
        // Called on both paths, so the list always reflects the rebuilt filteredItems.
        notifyDataSetChanged();
    }

    @Override
    public final int getDataCount()
    {
        if(filteredItems != null)
        {
            return filteredItems.size();
        } else
        {
            return 0;
        }
    }

    @Override
    public final BaseViewHolder createViewHolder()
    {
        return new SearchHolder(owner, inflater.inflate(musicplayer.musicapp.playerpro.free.R.layout.fragment_music_list_item, null));
    }
}
