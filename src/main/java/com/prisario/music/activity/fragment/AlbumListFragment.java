/*
 * Shows a list or grid of music sets with a themed title bar: either the sets for one setId or,
 * when created by artist, that artist's albums. onCreateView reads setId and artist from the
 * arguments, builds the views and adapter, applies the stored view mode, and posts itself on
 * EventBus to request loading. The loadData result reaches AlbumAdapter through onDataLoaded. The
 * package-visible skin and setId are read directly by AlbumAdapter and AlbumHolder, and applySkin
 * refreshes skin and rebinds rows.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.PopupMenu;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.util.MusicDataManager;
import com.prisario.music.util.SetTitles;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.EventBus;
import com.lb.library.ScreenUtils;

import java.util.List;

public class AlbumListFragment extends BaseFragment2 implements android.view.View.OnClickListener
{

    /**
     * A value of -5 together with a non-null artist marks artist-album mode. -5 is also the
     * fallback when the arguments lack a setId.
     */
    int setId;
    private String artist;
    private MusicRecyclerView recyclerView;
    private AlbumAdapter adapter;
    private View titleLayout;
    private View emptyView;
    /**
     * Set at construction so AlbumAdapter and AlbumHolder have a skin to read even before
     * applySkin runs.
     */
    SkinConfig skin;

    public AlbumListFragment()
    {
        skin = MyApplication.instance.skin;
    }

    public static AlbumListFragment newInstance(int setId)
    {
        AlbumListFragment albumlistfragment = new AlbumListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("setId", setId);
        albumlistfragment.setArguments(bundle);
        return albumlistfragment;
    }

    public static AlbumListFragment newInstanceByArtist(String artist)
    {
        AlbumListFragment albumlistfragment = new AlbumListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("artist", artist);
        // The -5 and artist pair is exactly what onCreateView and loadData test to hide the title
        // bar and load one artist's albums.
        bundle.putInt("setId", -5);
        albumlistfragment.setArguments(bundle);
        return albumlistfragment;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        if(getArguments() != null)
        {
            // Without arguments, artist stays null, so loadData takes the getMusicSets path with
            // setId -5.
            setId = getArguments().getInt("setId", -5);
            artist = getArguments().getString("artist", null);
        } else
        {
            setId = -5;
        }
        View view = layoutinflater.inflate(com.daasuu.ei.R.layout.select_dialog_singlechoice_material, null);
        emptyView = view.findViewById(musicplayer.musicapp.playerpro.free.R.id.layout_list_empty);
        titleLayout = view.findViewById(musicplayer.musicapp.playerpro.free.R.id.main_title_layout);
        // In artist mode the fragment serves as a page inside ArtistFragment, which draws its own
        // header, so this title bar is hidden.
        if(setId == -5 && artist != null)
            titleLayout.setVisibility(View.GONE);
        else
        {
            titleLayout.findViewById(musicplayer.musicapp.playerpro.free.R.id.album_back).setOnClickListener(this);
            titleLayout.findViewById(musicplayer.musicapp.playerpro.free.R.id.album_search).setOnClickListener(this);
            titleLayout.findViewById(musicplayer.musicapp.playerpro.free.R.id.album_more).setOnClickListener(this);
            ((TextView)titleLayout.findViewById(musicplayer.musicapp.playerpro.free.R.id.album_title)).setText(SetTitles.getTitle(setId));
            ((BaseActivity)activity).setActionBarHeight(titleLayout);
        }
        recyclerView = (MusicRecyclerView)view.findViewById(musicplayer.musicapp.playerpro.free.R.id.recyclerview);
        // The adapter must exist before updateLayoutManager runs, because that method calls
        // adapter.setLayout.
        adapter = new AlbumAdapter(this, layoutinflater);
        // recyclerView was assigned just above; updateLayoutManager does nothing while it is null.
        updateLayoutManager(MusicDataManager.getInstance().getViewMode(setId));
        recyclerView.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        // Posted only after the adapter exists, so onDataLoaded has somewhere to put the result.
        EventBus.post(this);
        // applySkin touches titleLayout and adapter, so it must run after both are assigned.
        applySkin();
        return view;
    }

    @Override
    protected final Object loadData()
    {
        if(setId == -5 && artist != null)
            return MusicSetManager.getInstance().getAlbumsOfArtist(artist);
        else
            return MusicSetManager.getInstance().getMusicSets(setId);
    }

    @Override
    protected final void onDataLoaded(Object obj)
    {
        // adapter is null until onCreateView runs, so a result that arrives earlier is dropped.
        if(adapter != null)
            adapter.setItems((List)obj);
    }

    @Override
    public final void refreshData()
    {
        EventBus.post(this);
    }

    /**
     * Mode 0 gives a vertical list with ImageLoader's default artwork size. Any other value gives
     * a grid with 3 columns in landscape or 2 in portrait, and each cell's artwork is the screen
     * width divided by the column count.
     */
    public final void updateLayoutManager(int i)
    {
        if(recyclerView != null)
        {
            android.support.v7.widget.RecyclerView.LayoutManager layoutmanager;
            if(i == 0)
            {
                layoutmanager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                adapter.setLayout(false, ImageLoader.defaultImageSize);
            } else
            {
                if(ScreenUtils.isLandscape(activity))
                    i = 3;
                else
                    i = 2;
                layoutmanager = new GridLayoutManager(activity, i);
                // Integer division drops any remainder; a 1080-pixel-wide portrait screen gives
                // 1080 / 2 = 540 pixels per cell.
                adapter.setLayout(true, ScreenUtils.getScreenWidth(activity) / i);
            }
            recyclerView.setLayoutManager(layoutmanager);
        }
    }

    @Override
    public final void applySkin()
    {
        // Re-reads the global skin because it may have changed since construction. The rebind
        // below refreshes the text colours that bindItem sets on each row.
        skin = MyApplication.instance.skin;
        applyEmptyViewSkin(emptyView, skin);
        // titleLayout is found even in artist mode, where it is only hidden, so this call is
        // reached in both modes.
        titleLayout.setBackgroundColor(skin.getTitleColor());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
        default:
            return;

        case musicplayer.musicapp.playerpro.free.R.id.album_back: 
            goBack();
            return;

        case musicplayer.musicapp.playerpro.free.R.id.album_search: 
            ((MainActivity)activity).showFragment(SearchFragment.newInstance());
            return;

        // The popup is built with setId, so its options relate to the set currently shown.
        case musicplayer.musicapp.playerpro.free.R.id.album_more: 
            (new PopupMenu(activity, setId)).show(view);
            break;
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
    }
}
