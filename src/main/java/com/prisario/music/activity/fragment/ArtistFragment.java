/*
 * Shows one artist page: a header image and name above a two-tab pager that holds the artist's
 * songs and albums. onCreateView reads the MusicSet from the arguments, builds the two child
 * fragments with matching tab titles, and wires the tab strip to the pager. The selected tab index
 * survives recreation by way of onSaveInstanceState and the saved bundle. The back and search
 * buttons go through onClick, and applySkin recolours the tab indicator.
 */
package com.prisario.music.activity.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.adapter.ArtistPagerAdapter;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.view.PagerSlidingTabStrip;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtils;
import com.lb.library.ViewUtils;

import java.util.ArrayList;

public final class ArtistFragment extends BaseFragment2
    implements android.view.View.OnClickListener
{

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MusicSet artistSet;
    private SkinConfig skin;

    public ArtistFragment()
    {
        skin = MyApplication.instance.skin;
    }

    public static ArtistFragment newInstance(MusicSet musicset)
    {
        ArtistFragment artistfragment = new ArtistFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("set", musicset);
        artistfragment.setArguments(bundle);
        return artistfragment;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        if(getArguments() != null)
            artistSet = (MusicSet)getArguments().getSerializable("set");
        // Missing arguments fall back to a set with id -4 and an empty name, so the rest of the
        // method always has a set to read.
        if(artistSet == null)
            artistSet = new MusicSet(-4, "");
        View view = layoutinflater.inflate(musicplayer.musicapp.playerpro.free.R.layout.fragment_artist, null);
        tabs = (PagerSlidingTabStrip)view.findViewById(musicplayer.musicapp.playerpro.free.R.id.tabs);
        pager = (ViewPager)view.findViewById(musicplayer.musicapp.playerpro.free.R.id.pager);
        // The fragment list and the title list are filled in the same order, songs first and then
        // albums, so position n in one matches position n in the other.
        ArrayList arraylist = new ArrayList(2);
        arraylist.add(MusicListFragment.newInstance(artistSet));
        arraylist.add(AlbumListFragment.newInstanceByArtist(artistSet.getName()));
        ArrayList titles = new ArrayList(2);
        titles.add(activity.getString(musicplayer.musicapp.playerpro.free.R.string.music));
        titles.add(activity.getString(musicplayer.musicapp.playerpro.free.R.string.album));
        // The child fragment manager ties the two pages to this fragment rather than to the
        // activity.
        ArtistPagerAdapter pageradapter = new ArtistPagerAdapter(getChildFragmentManager(), arraylist, titles);
        pager.setAdapter(pageradapter);
        tabs.setViewPager(pager);
        // The header artwork is sized to the full screen width by 200 dp converted to pixels, with
        // the large album drawable as its placeholder.
        ImageLoader.loadSetImageSized((ImageView)view.findViewById(musicplayer.musicapp.playerpro.free.R.id.artist_image), artistSet, ScreenUtils.getScreenWidth(activity), DensityUtils.dp2px(activity, 200F), musicplayer.musicapp.playerpro.free.R.drawable.th_album_large);
        ((TextView)view.findViewById(musicplayer.musicapp.playerpro.free.R.id.artist_title)).setText(String.valueOf(artistSet.getName()));
        view.findViewById(musicplayer.musicapp.playerpro.free.R.id.artist_back).setOnClickListener(this);
        view.findViewById(musicplayer.musicapp.playerpro.free.R.id.artist_search).setOnClickListener(this);
        View titleLayout = view.findViewById(musicplayer.musicapp.playerpro.free.R.id.main_title_layout);
        ((BaseActivity)activity).setActionBarHeight(titleLayout);
        // The title bar fades from 0xcc000000 (black at about 80 percent opacity) at the top to
        // transparent. The tab container below gets the mirrored gradient, rising from its bottom
        // edge.
        ViewUtils.setBackground(titleLayout, new GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
            0xcc000000, 0
        }));
        GradientDrawable tabsBackground = new GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
            0xcc000000, 0
        });
        ViewUtils.setBackground(view.findViewById(musicplayer.musicapp.playerpro.free.R.id.tabs_prarent), tabsBackground);
        // The bundle is non-null only on recreation; the index it holds was written by
        // onSaveInstanceState. It is applied after setAdapter so the pager already has its pages.
        if(bundle != null)
            pager.setCurrentItem(bundle.getInt("pager_index"));
        applySkin();
        return view;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // pager is null if the view was never created, and in that case no index is stored.
        if(pager != null)
            bundle.putInt("pager_index", pager.getCurrentItem());
    }

    @Override
    public final void applySkin()
    {
        skin = MyApplication.instance.skin;
        tabs.setIndicatorColor(skin.themeColor);
    }

    @Override
    public final void onClick(View view)
    {
        switch(view.getId())
        {
        default:
            return;

        case musicplayer.musicapp.playerpro.free.R.id.artist_back: 
            goBack();
            return;

        case musicplayer.musicapp.playerpro.free.R.id.artist_search: 
            ((MainActivity)activity).showFragment(SearchFragment.newInstance());
            break;
        }
    }
}
