/*
 * Shows a full-screen action menu for one music set. newInstance packs the set into the fragment
 * arguments, and onCreateView reads it back into musicSet. onCreateView then builds a three-column
 * grid whose entries depend on the set's id. onItemClick closes the menu and dispatches on the
 * tapped view's id, which MenuAdapter sets to the entry's title string id. Actions open further
 * dialogs, play or queue the set through MusicPlayService, or hand all of the set's files to a
 * share chooser. musicSet is read by both methods, so it is filled in onCreateView before any
 * click arrives.
 */
package com.prisario.music.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.artwork.ArtworkInfo;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import musicplayer.musicapp.playerpro.free.R;

public final class MusicMenuDialog2 extends BaseFragment implements AdapterView.OnItemClickListener {
    private MusicSet musicSet;

    /**
     * A null set leaves the fragment without arguments, so onCreateView never assigns musicSet.
     */
    public static MusicMenuDialog2 newInstance(MusicSet musicSet) {
        MusicMenuDialog2 dialog = new MusicMenuDialog2();
        if (musicSet != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("set", musicSet);
            dialog.setArguments(bundle);
        }
        return dialog;
    }

    @Override
    protected final boolean isFullScreen() {
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (getArguments() != null) {
            // Read back under the same "set" key that newInstance writes.
            this.musicSet = (MusicSet) getArguments().getSerializable("set");
        }
        View inflate = layoutInflater.inflate(com.daasuu.ei.R.layout.notification_template_lines, null);
        GridView gridView = (GridView) inflate.findViewById(R.id.music_menu_grid);
        ArrayList<MenuItem> items = new ArrayList<>();
        // Play and enqueue are always offered; every later entry depends on the id. Traced
        // examples: id 5 adds rename, artwork, share and list delete. Id 1 adds only share. Id -2
        // or -3 adds only add_to. Id -4 adds add_to, artwork, share and equize_edit_delete. Id 0
        // adds nothing more.
        items.add(new MenuItem(R.string.operation_play, R.drawable.ic_menu_play));
        items.add(new MenuItem(R.string.operation_enqueue, R.drawable.ic_menu_enqueue));
        if (this.musicSet.getId() > 1) {
            items.add(new MenuItem(R.string.list_rename, R.drawable.ic_menu_rename));
        }
        if (this.musicSet.getId() == -5 || this.musicSet.getId() == -6 || this.musicSet.getId() == -4 || this.musicSet.getId() == -8 || this.musicSet.getId() == -3 || this.musicSet.getId() == -2) {
            items.add(new MenuItem(R.string.add_to, R.drawable.ic_menu_add));
        }
        if (this.musicSet.getId() == -5 || this.musicSet.getId() == -6 || this.musicSet.getId() == -4 || this.musicSet.getId() == -8 || this.musicSet.getId() > 1) {
            items.add(new MenuItem(R.string.dlg_manage_artwork, R.drawable.ic_menu_artwork));
        }
        if (this.musicSet.getId() == -5 || this.musicSet.getId() == -6 || this.musicSet.getId() == -4 || this.musicSet.getId() == -8 || this.musicSet.getId() > 0) {
            items.add(new MenuItem(R.string.slidingmenu_share, R.drawable.ic_menu_share));
        }
        if (this.musicSet.getId() > 1) {
            items.add(new MenuItem(R.string.list_delete, R.drawable.ic_menu_remove));
        }
        if (this.musicSet.getId() == -5 || this.musicSet.getId() == -6 || this.musicSet.getId() == -4 || this.musicSet.getId() == -8) {
            // Shares the icon of list_delete but has its own title id, so onItemClick still tells
            // the two delete actions apart.
            items.add(new MenuItem(R.string.equize_edit_delete, R.drawable.ic_menu_remove));
        }
        MenuAdapter menuAdapter = new MenuAdapter(this, layoutInflater, items);
        gridView.setNumColumns(3);
        gridView.setAdapter(menuAdapter);
        gridView.setOnItemClickListener(this);
        ((TextView) inflate.findViewById(R.id.music_menu_title)).setText(this.musicSet.getId() == -6 ? new File(this.musicSet.getName()).getName() : this.musicSet.getName());
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return inflate;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The menu is closed before dispatching, so any follow-up dialog opens on its own.
        dismiss();
        // each item view carries its title string id as view id (see MenuAdapter)
        switch (view.getId()) {
            case R.string.add_to:
                AddToPlaylistDialog.newInstance(this.musicSet).show(getDialogFragmentManager(), null);
                return;
            case R.string.dlg_manage_artwork:
                // The info is built from the set's id and name, then title and artist are filled
                // per id. Id -4 puts the name in artist and leaves title empty. Id -6 keeps only
                // the file name from the path. Ids -5, -8 and above 1 put the whole name in title.
                // Any other id returns without opening a dialog; those ids are never offered this
                // entry anyway.
                ArtworkInfo artworkInfo = new ArtworkInfo(1, this.musicSet.getId(), this.musicSet.getName());
                if (this.musicSet.getId() == -5) {
                    artworkInfo.title = this.musicSet.getName();
                    artworkInfo.artist = "";
                } else if (this.musicSet.getId() == -6) {
                    artworkInfo.title = new File(this.musicSet.getName()).getName();
                    artworkInfo.artist = "";
                } else if (this.musicSet.getId() == -4) {
                    artworkInfo.title = "";
                    artworkInfo.artist = this.musicSet.getName();
                } else if (this.musicSet.getId() == -8) {
                    artworkInfo.title = this.musicSet.getName();
                    artworkInfo.artist = "";
                } else if (this.musicSet.getId() > 1) {
                    artworkInfo.title = this.musicSet.getName();
                    artworkInfo.artist = "";
                } else {
                    return;
                }
                ArtworkDialog.newInstance(artworkInfo).show(getDialogFragmentManager(), null);
                return;
            case R.string.equize_edit_delete:
                ConfirmDialogFragment.newInstanceForSetDelete(this.musicSet).show(getDialogFragmentManager(), null);
                return;
            case R.string.list_delete:
                ConfirmDialogFragment.newInstanceForSet(this.musicSet).show(getDialogFragmentManager(), null);
                return;
            case R.string.list_rename:
                PlaylistEditDialog.newInstance(this.musicSet, null, 1).show(getDialogFragmentManager(), null);
                return;
            case R.string.operation_enqueue:
                MusicPlayService.enqueue(this.activity, this.musicSet);
                return;
            case R.string.operation_play:
                MusicPlayService.playMusicSet(this.activity, this.musicSet, null);
                return;
            case R.string.slidingmenu_share:
                // Builds one file Uri per song path in the set. With no songs, a toast is shown
                // and nothing is sent.
                ArrayList<Music> musicList = MusicSetManager.getInstance().getMusicList(this.musicSet);
                if (musicList.isEmpty()) {
                    ToastUtils.show(this.activity, R.string.list_is_empty);
                    return;
                }
                ArrayList<Uri> uris = new ArrayList<>();
                for (Music music : musicList) {
                    uris.add(Uri.fromFile(new File(music.getPath())));
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                // Declares the stream type as any audio, so the chooser offers apps that accept
                // audio shares.
                intent.setType("audio/*");
                try {
                    // Any exception from starting the chooser is printed and the tap otherwise
                    // does nothing.
                    this.activity.startActivity(Intent.createChooser(intent, getString(R.string.slidingmenu_share)));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }
}
