/*
 * Shows the songs of one music set as a list and keeps the playing song highlighted. onCreateView
 * resolves the set from the arguments and builds the list, adapter and title bar. It then starts
 * loading through refreshData and applies the skin. Loading posts the fragment on the event bus;
 * loadData fetches the list from MusicSetManager, and onDataLoaded decides whether this set is the
 * one playing before handing the songs to the adapter. The adapter and its holders read musicSet,
 * skin, isCurrentSet and activity straight from this fragment.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.MoreMenuPopup;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.util.SetTitles;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.EventBus;

import java.io.File;
import java.util.ArrayList;

import musicplayer.musicapp.playerpro.free.R;

public final class MusicListFragment extends BaseFragment2 implements View.OnClickListener {
    private MusicRecyclerView recyclerView;
    private MusicListAdapter adapter;
    private LinearLayoutManager layoutManager;

    private View emptyView;
    private View titleLayout;
    /**
     * Package-visible so the holder and adapter can pass it to playback and the menu dialog.
     */
    MusicSet musicSet;
    /**
     * Replaced on each applySkin; holders and the adapter read whatever value is current when they
     * build or bind rows.
     */
    SkinConfig skin = MyApplication.instance.skin;
    /**
     * Set in onDataLoaded only, so it reflects the play queue's set as of the last load, not of
     * the last song change.
     */
    boolean isCurrentSet;

    public static MusicListFragment newInstance(MusicSet musicSet) {
        MusicListFragment fragment = new MusicListFragment();
        Bundle bundle = new Bundle();
        // Read back in onCreateView under the same "set" key.
        bundle.putSerializable("set", musicSet);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        musicSet = bundle != null ? (MusicSet) bundle.getSerializable("set") : null;
        // A missing Bundle or set falls back to the set from SetTitles.getAllMusicSet.
        if (musicSet == null)
            musicSet = SetTitles.getAllMusicSet(activity);

        View view = inflater.inflate(R.layout.fragment_music, null);
        emptyView = view.findViewById(R.id.layout_list_empty);
        // Only sets with a positive id get the empty-state add button, and the same test gates
        // drag reordering below.
        if (musicSet.getId() > 0) {
            View button = emptyView.findViewById(R.id.empty_button);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this);
        }
        recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setEmptyView(emptyView);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MusicListAdapter(this, inflater);
        recyclerView.setAdapter(adapter);

        if (musicSet.getId() > 0)
            new ItemTouchHelper(new ItemTouchCallback(adapter)).attachToRecyclerView(recyclerView);

        titleLayout = view.findViewById(R.id.main_title_layout);
        // For id -4 the title bar is hidden; a view's findViewById matches the view itself when
        // the id is its own, so this hides titleLayout.
        if (musicSet.getId() == -4)
            titleLayout.findViewById(R.id.main_title_layout).setVisibility(View.GONE);
        else {
            titleLayout.findViewById(R.id.music_back).setOnClickListener(this);
            titleLayout.findViewById(R.id.music_search).setOnClickListener(this);
            titleLayout.findViewById(R.id.music_more).setOnClickListener(this);
            TextView title = (TextView) titleLayout.findViewById(R.id.music_title);
            // the name of a -6 set is a file path; only its last segment is shown
            if (musicSet.getId() == -6)
                title.setText(new File(musicSet.getName()).getName());
            else
                title.setText(musicSet.getName());
        }
        ((BaseActivity) activity).setActionBarHeight(titleLayout);
        // Order matters: the adapter exists before refreshData posts the load, and titleLayout and
        // emptyView exist before applySkin touches them.
        refreshData();
        applySkin();
        return view;
    }

    @Override
    public void onMusicChanged(Music music) {
        // The highlight moves only when this set is the playing one; otherwise the rows stay
        // plain.
        if (isCurrentSet)
            adapter.setCurrentSong(music);
        // For a set with id -2, every song change schedules a DelayedReload for this fragment 500
        // ms later, posted on the list view.
        if (musicSet.getId() == -2 && recyclerView != null)
            recyclerView.postDelayed(new DelayedReload(this), 500L);
    }

    @Override
    protected Object loadData() {
        return MusicSetManager.getInstance().getMusicList(musicSet);
    }

    @Override
    protected void onDataLoaded(Object object) {
        // Because this check runs on each load rather than on each song change, switching the
        // queue to another set is only noticed after the next refresh.
        isCurrentSet = musicSet.equals(MyApplication.instance.getPlayQueue().getMusicSet());
        // The adapter keeps this list object and reorders it when rows are dragged.
        adapter.setSongs((ArrayList<Music>) object);
        if (isCurrentSet)
            adapter.setCurrentSong(MyApplication.instance.getCurrentMusic());
    }

    @Override
    public void refreshData() {
        // Loading runs through EventBus, which ends in loadData and onDataLoaded.
        EventBus.post(this);
    }

    @Override
    public void applySkin() {
        // Re-reads the application skin so later binds and new holders use it;
        // notifyDataSetChanged then rebinds the rows.
        skin = MyApplication.instance.skin;
        applyEmptyViewSkin(emptyView, skin);
        titleLayout.setBackgroundColor(skin.getTitleColor());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Clicks from the title bar and from the empty-state button share this switch; any other
        // id does nothing.
        switch (v.getId()) {
            case R.id.music_back:
                goBack();
                break;
            case R.id.music_search:
                ((MainActivity) activity).showFragment(SearchFragment.newInstance());
                break;
            case R.id.music_more:
                new MoreMenuPopup(activity, musicSet).show(v);
                break;
            case R.id.empty_button:
                ((MainActivity) activity).showFragment(AddToListFragment.newInstance(musicSet));
                break;
        }
    }
}
