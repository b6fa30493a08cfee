/*
 * Supplies one grid cell per menu entry for the music menu dialog. Each cell shows the entry's
 * icon and title string. Each cell is also tagged with the title id, so the dialog's click handler
 * can tell which entry was tapped.
 */
package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daasuu.ei.R;

import java.util.ArrayList;

final class MenuAdapter extends BaseAdapter {
    final MusicMenuDialog2 dialog;
    /**
     * Held by reference, not copied; list order gives each entry's grid position.
     */
    ArrayList<MenuItem> items;
    LayoutInflater inflater;

    public MenuAdapter(MusicMenuDialog2 dialog, LayoutInflater layoutInflater, ArrayList<MenuItem> items) {
        this.dialog = dialog;
        this.items = items;
        this.inflater = layoutInflater;
    }

    private MenuItem getMenuItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return getMenuItem(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the item id; the dialog dispatches on the view id instead.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A new view is inflated on every call and the recycled view argument is not reused, so
        // each cell is built fresh from the current entry.
        View inflate = this.inflater.inflate(R.layout.abc_search_view, null);
        ImageView imageView = (ImageView) inflate.findViewById(musicplayer.musicapp.playerpro.free.R.id.item_image);
        TextView textView = (TextView) inflate.findViewById(musicplayer.musicapp.playerpro.free.R.id.item_text);
        MenuItem menuItem = getMenuItem(i);
        imageView.setImageResource(menuItem.iconId);
        textView.setText(menuItem.titleId);
        // the title string id doubles as the view id, read back in onItemClick
        inflate.setId(menuItem.titleId);
        return inflate;
    }
}
