/*
 * Turns the ArtworkInfo argument into a MusicSet key: for a song, id -5 with the album name;
 * otherwise the set's own id and name. That key drives both the image shown and the artwork path
 * that MusicSetManager stores or removes. Picking goes through a content chooser with request code
 * 1, and its result is turned into a file path before it is stored. After each change the image is
 * redrawn and the play service is notified.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lb.library.ToastUtils;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.artwork.ArtworkInfo;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.StringUtil;

import musicplayer.musicapp.playerpro.free.R;

/**
 * Shows the picture of a song's album or of a set, and lets the user pick another image or drop
 * the chosen one.
 */
public final class ArtworkDialog extends BaseFragment implements View.OnClickListener {
	/**
	 * Rebuilt from the arguments in every onCreateView; it is the key used both to load the
	 * picture and to store it.
	 */
	private MusicSet set;
	private ImageView image;

	public static ArtworkDialog newInstance(ArtworkInfo artwork) {
		ArtworkDialog dialog = new ArtworkDialog();
		Bundle args = new Bundle();
		args.putSerializable("artwork", artwork);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ArtworkInfo info = (ArtworkInfo) getArguments().getSerializable("artwork");
		// a song's picture is its album's, as ImageLoader finds it
		set = info.type == 0 ? new MusicSet(-5, info.album) : new MusicSet(info.id, info.name);
		View view = inflater.inflate(R.layout.dialog_artwork, null);
		image = (ImageView) view.findViewById(R.id.artwork_image);
		view.findViewById(R.id.artwork_pick).setOnClickListener(this);
		view.findViewById(R.id.artwork_remove).setOnClickListener(this);
		view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		showArtwork();
		return view;
	}

	private void showArtwork() {
		// Math.min caps the id passed for the default artwork at 2, so every id above 2 gets the
		// same default as 2, while the song case's -5 passes through unchanged.
		ImageLoader.loadSetImage(image, set, MyApplication.instance.skin.getDefaultArtwork(Math.min(set.getId(), 2), true));
	}

	/** Stores the picture's path (null drops it) and lets the lists reload. */
	private void setArtwork(String path) {
		// Both branches key by id and name together, so albums, which all share id -5, are told
		// apart by name.
		if (path == null)
			MusicSetManager.getInstance().removeArtworkPath(set.getId(), set.getName());
		else
			MusicSetManager.getInstance().setArtworkPath(set.getId(), set.getName(), path);
		// Redrawn here so the dialog shows the change at once.
		showArtwork();
		MusicPlayService.notifyDataChanged(activity);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.artwork_pick:
			// Accepts any image MIME type; request code 1 is what onActivityResult checks for.
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
			break;
		case R.id.artwork_remove:
			setArtwork(null);
			break;
		default:
			// Each other click, here only the cancel button, closes the dialog.
			dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks, other request codes and results without an intent are ignored.
		if (requestCode != 1 || resultCode != Activity.RESULT_OK || data == null)
			return;
		// When getPathFromUri returns null, the user gets a toast and the stored picture stays as
		// it was.
		String path = StringUtil.getPathFromUri(activity, data.getData());
		if (path == null)
			ToastUtils.show(activity, R.string.skin_result_null);
		else
			setArtwork(path);
	}
}
