/*
 * Shows the library's folder view as a vertical list under a title bar offering back, search and a
 * popup menu. loadData asks MusicSetManager for the -6 set collection, and onDataLoaded hands the
 * result to FolderAdapter. The fragment posts itself on EventBus when its view is created, on
 * every start and on refreshData. applySkin re-reads the application skin and recolors the empty
 * view, the title bar and the rows.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.PopupMenu;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.util.SetTitles;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.EventBus;

import java.util.List;

import musicplayer.musicapp.playerpro.free.R;

/**
 * 文件夹模式 页面
 */
public final class FolderFragment extends BaseFragment2 implements OnClickListener {
    /**
     * 列表适配器
     */
    private FolderAdapter adapter;
    /**
     * 列表数据加载完成后 显示的无结果页面
     */
    private View emptyView;
    /**
     * 标题栏
     */
    private View titleLayout;
    private MusicRecyclerView recyclerView;
    /**
     * 皮肤配置
     */
    SkinConfig skin;

    /**
     * 构造器
     */
    public FolderFragment() {
        // Gives skin a value from construction onward, because FolderAdapter and FolderViewHolder
        // read owner.skin directly.
        skin = MyApplication.instance.skin;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder, null);
        emptyView = view.findViewById(R.id.layout_list_empty);
        recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new FolderAdapter(this, inflater);
        recyclerView.setAdapter(adapter);
        titleLayout = view.findViewById(R.id.main_title_layout);
        titleLayout.findViewById(R.id.folder_back).setOnClickListener(this);
        titleLayout.findViewById(R.id.folder_search).setOnClickListener(this);
        titleLayout.findViewById(R.id.folder_more).setOnClickListener(this);
        ((TextView) titleLayout.findViewById(R.id.folder_title)).setText(SetTitles.getTitle(-6));
        ((BaseActivity) activity).setActionBarHeight(titleLayout);
        EventBus.post(this);
        applySkin();
        return view;
    }

    @Override
    protected final void onDataLoaded(Object data) {
        // Checked because the adapter exists only after onCreateView; data that arrives earlier is
        // dropped.
        if (adapter != null) {
            // The list is used without a type check, and FolderAdapter casts each entry to
            // MusicSet when binding.
            adapter.setItems((List) data);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        EventBus.post(this);
    }

    @Override
    public final void refreshData() {
        EventBus.post(this);
    }

    @Override
    protected final Object loadData() {
        return MusicSetManager.getInstance().getMusicSets(-6);
    }

    @Override
    public final void applySkin() {
        skin = MyApplication.instance.skin;
        applyEmptyViewSkin(emptyView, skin);
        titleLayout.setBackgroundColor(skin.getTitleColor());
        // Rebinding reloads each row's artwork with the new skin's default image; the holder's
        // colors come from its constructor.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.folder_back:
                goBack();
                break;
            case R.id.folder_more:
                // -6 is the same set type that loadData requests.
                new PopupMenu(activity, -6).show(view);
                break;
            case R.id.folder_search:
                ((MainActivity) activity).showFragment(SearchFragment.newInstance());
                break;
            default:
                break;
        }
    }
}
