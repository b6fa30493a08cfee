/*
 * Holds the views of one song row and reacts to taps on it. The constructor colours the row from
 * the owning fragment's skin and listens for taps on the whole row, while the adapter fills song
 * and wires the menu button on each bind. A tap on the menu button opens a menu dialog for that
 * song and the fragment's set; any other tap plays the set starting at that song. The drag
 * callbacks swap the row background between a fixed highlight and the skin's item background.
 */
package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.dialog.MusicMenuDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.recycle.ItemSelectListener;
import com.lb.library.ViewUtils;

import musicplayer.musicapp.playerpro.free.R;

final class MusicItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemSelectListener {

    final MusicListFragment fragment;
    /**
     * Assigned on every bind, so it follows the row when a holder is reused for another position;
     * null before the first bind.
     */
    Music song;

    ImageView albumImage;
    ImageView menuButton;
    TextView titleText;
    TextView artistText;
    View splitterView;
    View stateView;

    public MusicItemHolder(MusicListFragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        albumImage = (ImageView) itemView.findViewById(R.id.music_item_album);
        menuButton = (ImageView) itemView.findViewById(R.id.music_item_menu);
        titleText = (TextView) itemView.findViewById(R.id.music_item_title);
        artistText = (TextView) itemView.findViewById(R.id.music_item_artist);
        // findViewById returns null when the inflated layout has no such view, which is why the
        // divider colour is applied only after a null check.
        splitterView = itemView.findViewById(R.id.music_item_splite);
        stateView = itemView.findViewById(R.id.music_item_state);

        // The skin is read once here, when the holder is created, not on each bind.
        menuButton.setImageResource(fragment.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        if (splitterView != null)
            splitterView.setBackgroundColor(fragment.skin.getDividerColor());
        stateView.setBackgroundColor(fragment.skin.themeColor);
        // Only the row itself gets this listener here; the menu button is wired in the adapter's
        // bind, and onClick tells the two apart by view identity.
        this.itemView.setOnClickListener(this);
        ViewUtils.setBackground(this.itemView, fragment.skin.getItemBackground());
    }

    @Override
    public void onClick(View v) {
        // Identity check against menuButton; the row and any other source fall through to
        // playback.
        if (v == menuButton)
            MusicMenuDialog.newInstance(song, fragment.musicSet).show(fragment.getFragmentManager(), null);
        else
            MusicPlayService.playMusicSet(fragment.activity, fragment.musicSet, song);
    }

    @Override
    public void onItemSelected() {
        // Fixed grey highlight while a row is being dragged; onItemReleased restores the skin
        // background.
        itemView.setBackgroundColor(0xcccccccc);
    }

    @Override
    public void onItemReleased() {
        // Same skin background that the constructor sets.
        ViewUtils.setBackground(itemView, fragment.skin.getItemBackground());
    }
}
