/*
 * Shows the play queue as horizontally paged content, with the current song's title and artist
 * above it. refreshData rebuilds songs from the play queue, in shuffle order when shuffle is on,
 * and scrolls the pager to the current song. onMusicChanged updates the labels and scrolls again.
 * The pager adapter and the page, layout and scroll listeners each receive this fragment, and
 * songs is the list they share. updatePlayMode rebuilds only when shuffle flips, and toggleOption
 * flips a stored content option and asks the pager and the activity to redraw.
 */
package com.prisario.music.activity.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.util.MusicDataManager;
import com.prisario.music.view.recycle.RecyclerViewPager;
import com.lb.library.ViewUtils;

import java.util.ArrayList;

import musicplayer.musicapp.playerpro.free.R;

public class PlayContentFragment extends BaseFragment2 implements View.OnClickListener {
    private TextView titleText;
    private TextView artistText;
    /**
     * Final and refilled in place, so the adapter and listeners that hold this fragment keep
     * seeing the same list object.
     */
    final ArrayList songs = new ArrayList();

    RecyclerViewPager recyclerViewPager;
    private PlayContentPagerAdapter adapter;
    /**
     * Shuffle state at the last rebuild, compared in updatePlayMode so the list is rebuilt only
     * when it changes.
     */
    private boolean shuffle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_content, null);
        titleText = (TextView) view.findViewById(R.id.music_play_title);
        artistText = (TextView) view.findViewById(R.id.music_play_artist);

        view.findViewById(R.id.music_play_back).setOnClickListener(this);
        view.findViewById(R.id.music_play_extra).setOnClickListener(this);
        View titleLayout = view.findViewById(R.id.main_title_layout);
        ViewUtils.setBackground(titleLayout, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xcc000000, 0x0}));
        ((BaseActivity) activity).setActionBarHeight(titleLayout);

        recyclerViewPager = (RecyclerViewPager) view.findViewById(R.id.recycler_viewpager);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewPager.initScrollOffset();
        recyclerViewPager.initFlingSpeed();
        recyclerViewPager.setLayoutManager(layoutManager);
        adapter = new PlayContentPagerAdapter(this, getChildFragmentManager());
        recyclerViewPager.setAdapter(adapter);
        recyclerViewPager.initSinglePageFling();
        recyclerViewPager.setLongClickable(true);
        recyclerViewPager.initPageSnap();
        recyclerViewPager.addOnPageChangedListener(new PlayContentPageListener(this));
        recyclerViewPager.addOnLayoutChangeListener(new PlayContentLayoutListener(this));
        recyclerViewPager.addOnScrollListener(new PlayContentScrollListener(this));
        // Read before refreshData so the first build already uses the right order.
        shuffle = MyApplication.instance.getPlayQueue().getPlayMode().isShuffle();
        refreshData();

        return view;
    }

    @Override
    public void onMusicChanged(Music music) {
        titleText.setText(music.getTitle());
        artistText.setText(music.getArtist());
        if (songs != null)
            recyclerViewPager.scrollToPage(songs.indexOf(music));
    }

    @Override
    public void refreshData() {
        songs.clear();
        ArrayList playList = MyApplication.instance.getPlayQueue().getMusicList();
        if (shuffle) {
            ArrayList list = MyApplication.instance.getPlayQueue().getPlayOrder();
            // The play order holds indices into the play list; for example, a list of songs A, B,
            // C with order [2, 0, 1] builds songs as C, A, B.
            for (Integer i : (ArrayList<Integer>) list) {
                // Indices at or beyond the list size are skipped, so songs can end up shorter than
                // the order list.
                if (i.intValue() < playList.size())
                    songs.add(playList.get(i.intValue()));
            }
        } else
            songs.addAll(playList);
        // Guards calls made before onCreateView has created the adapter.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if (songs != null)
            recyclerViewPager.scrollToPage(songs.indexOf(MyApplication.instance.getPlayQueue().getCurrentMusic()));
    }

    public final void toggleOption() {
        // Flips the stored option, then redraws the pages and has MusicPlayActivity refresh its
        // option state, passing false.
        MusicDataManager.getInstance().setContentOption(!MusicDataManager.getInstance().getContentOption());
        if (adapter != null)
            adapter.notifyDataSetChanged();
        ((MusicPlayActivity) activity).refreshOptionState(false);
    }

    @Override
    public void updatePlayMode() {
        boolean shuffleNow = MyApplication.instance.getPlayQueue().getPlayMode().isShuffle();
        if (this.shuffle != shuffleNow) {
            shuffle = shuffleNow;
            refreshData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_play_back:
                activity.onBackPressed();
                break;
            case R.id.music_play_extra:
                ((MusicPlayActivity) activity).showExtraMenu();
                break;
        }
    }
}
