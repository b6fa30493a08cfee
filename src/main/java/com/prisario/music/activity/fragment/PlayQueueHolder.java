/*
 * Holds one row of the play queue and the song bound to it. Taps are forwarded to
 * MusicPlayService: the menu button removes the song and the rest of the row plays the row's
 * position. Pressing the album image starts a drag through the owner's itemTouchHelper. While a
 * drag is active the row shows a grey background, and on release it takes the skin's item
 * background.
 */
package com.prisario.music.activity.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.PlayStateView;
import com.prisario.music.view.recycle.ItemSelectListener;
import com.lb.library.ColorUtils;
import com.lb.library.ViewUtils;

import musicplayer.musicapp.playerpro.free.R;

final class PlayQueueHolder extends BaseViewHolder implements View.OnClickListener, View.OnTouchListener, ItemSelectListener {

	final PlayQueueFragment owner;
	ImageView albumImage;
	ImageView menuButton;
	TextView titleText;
	TextView artistText;
	PlayStateView stateView;
	/**
	 * Set by PlayQueueAdapter.bindItem each time the row is bound.
	 */
	Music music;

	public PlayQueueHolder(PlayQueueFragment owner, View contentView) {
		super(contentView);
		this.owner = owner;

		albumImage = (ImageView) contentView.findViewById(R.id.music_item_album);
		menuButton = (ImageView) contentView.findViewById(R.id.music_item_menu);
		titleText = (TextView) contentView.findViewById(R.id.music_item_title);
		artistText = (TextView) contentView.findViewById(R.id.music_item_artist);
		stateView = (PlayStateView) contentView.findViewById(R.id.music_item_state);
		// The state view's color is set once, here, from the skin the fragment read at creation.
		stateView.setStateColor(owner.skin.themeColor);
		stateView.applyColor();

		itemView.setOnClickListener(this);
		ViewUtils.setBackground(itemView, ColorUtils.createSelector(0x0DFFFFFF, 0x0D000000));
		menuButton.setOnClickListener(this);
		albumImage.setOnTouchListener(this);
	}

	@Override
	public final void onClick(View view) {
		if (view == menuButton) {
			// Removes the song bound in bindItem, not the position, so a row moved by a
			// drag still removes the right song.
			MusicPlayService.removeMusic(owner.activity, music);
		} else {
			// getAdapterPosition() is the adapter position passed to the service as the index to play.
			MusicPlayService.playAt(owner.activity, getAdapterPosition());
		}
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Returning true on the press consumes it, so the album image starts the drag and the
		// press does not go on as a row click. Later events return false.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.itemTouchHelper.startDrag(this);
			return true;
		}
		return false;
	}

	@Override
	public final void onItemSelected() {
		itemView.setBackgroundColor(0x80CCCCCC);
	}

	@Override
	public final void onItemReleased() {
		// After a drag, the row keeps the skin's item background instead of the two-color selector
		// set in the constructor.
		ViewUtils.setBackground(itemView, owner.skin.getItemBackground());
	}

}
