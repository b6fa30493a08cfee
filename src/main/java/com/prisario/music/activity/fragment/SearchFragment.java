/*
 * Provides a search screen over the all-music set: an edit box filters songs as the user types,
 * and tapping a result plays it within that set. onCreateView resolves currentSet, wires the
 * views, creates SearchAdapter, and registers this fragment as the edit box's TextWatcher before
 * posting itself to load data. onTextChanged hands a trimmed, lowercased keyword to the adapter on
 * every change. The package-visible fields are read directly by SearchHolder and SearchAdapter.
 */
package com.prisario.music.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.util.SetTitles;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.EventBus;

import java.util.List;

public final class SearchFragment extends BaseFragment2
    implements TextWatcher, android.view.View.OnClickListener
{

    InputMethodManager inputManager;
    SkinConfig skin;
    /**
     * The set that songs are searched in and played from, fixed in onCreateView as the all-music
     * set.
     */
    MusicSet currentSet;
    EditText searchEdit;
    View cancelButton;
    private LinearLayoutManager layoutManager;
    private MusicRecyclerView recyclerView;
    private SearchAdapter adapter;
    private View titleLayout;
    private View emptyView;

    public SearchFragment()
    {
        skin = MyApplication.instance.skin;
    }

    public static SearchFragment newInstance()
    {
        return new SearchFragment();
    }

    @Override
    protected final Object loadData()
    {
        return MusicSetManager.getInstance().getMusicList(currentSet);
    }

    @Override
    protected final void onDataLoaded(Object obj)
    {
        adapter.setItems((List)obj);
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // currentSet must be assigned before the post below, because loadData reads it.
        currentSet = SetTitles.getAllMusicSet(activity);
        inputManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = layoutinflater.inflate(musicplayer.musicapp.playerpro.free.R.layout.fragment_search, null);
        emptyView = view.findViewById(musicplayer.musicapp.playerpro.free.R.id.layout_list_empty);
        // cancelButton must be found before any filter call, because SearchAdapter.filter changes
        // its visibility.
        cancelButton = view.findViewById(musicplayer.musicapp.playerpro.free.R.id.main_search_cancel);
        cancelButton.setOnClickListener(this);
        view.findViewById(musicplayer.musicapp.playerpro.free.R.id.main_search_back).setOnClickListener(this);
        recyclerView = (MusicRecyclerView)view.findViewById(musicplayer.musicapp.playerpro.free.R.id.recyclerview);
        recyclerView.setEmptyView(emptyView);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created before the text listener is added, so onTextChanged always finds
        // it.
        adapter = new SearchAdapter(this, layoutinflater);
        recyclerView.setAdapter(adapter);
        searchEdit = (EditText)view.findViewById(musicplayer.musicapp.playerpro.free.R.id.main_search_edittext);
        // Only onTextChanged acts on input; the other two TextWatcher methods are empty.
        searchEdit.addTextChangedListener(this);
        titleLayout = view.findViewById(musicplayer.musicapp.playerpro.free.R.id.main_title_layout);
        ((BaseActivity)activity).setActionBarHeight(titleLayout);
        // Posting this fragment asks for loadData to run again; refreshData does the same
        // to refresh after the library changes.
        EventBus.post(this);
        applySkin();
        return view;
    }

    @Override
    public final void onMusicChanged(Music music)
    {
    }

    @Override
    public final void refreshData()
    {
        EventBus.post(this);
    }

    /**
     * Each check guards the next call: getCurrentFocus can return null, and a focused view's
     * window token can be null.
     */
    @Override
    public final void onPause()
    {
        super.onPause();
        // hide the soft keyboard if it is still shown
        if(inputManager.isActive() && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null)
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public final void applySkin()
    {
        skin = MyApplication.instance.skin;
        applyEmptyViewSkin(emptyView, skin);
        titleLayout.setBackgroundColor(skin.getTitleColor());
        // The edit box colours are fixed no matter the skin: text is white at 0xcc alpha, about 80
        // percent, and the hint is white at 0x80, about 50 percent.
        searchEdit.setTextColor(0xccffffff);
        searchEdit.setHintTextColor(0x80ffffff);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View view)
    {
        switch(view.getId())
        {
        default:
            return;

        case musicplayer.musicapp.playerpro.free.R.id.main_search_back: 
            goBack();
            return;

        case musicplayer.musicapp.playerpro.free.R.id.main_search_cancel: 
            // Clearing the text fires onTextChanged with an empty string, which shows every song
            // again and hides this button.
            searchEdit.setText("");
            break;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // Trimming means a keyword of only spaces becomes empty and shows everything, while "
        // Love " filters by "love".
        if(charsequence == null)
        {
            adapter.filter(null);
            return;
        } else
        {
            adapter.filter(charsequence.toString().trim().toLowerCase());
            return;
        }
    }
}
