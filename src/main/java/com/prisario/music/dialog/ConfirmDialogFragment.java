/*
 * A confirmation dialog fragment whose behaviour is picked by an integer mode stored in its
 * arguments: 1 deletes a song, several songs or a set, 2 interrupts a scan, 3 clears the play
 * queue, 4 empties a playlist and 5 deletes a playlist. The static factories put the mode and the
 * target object in a Bundle. onCreateView reads them to choose the title, message and button text,
 * and onClick reads them again to run the action. A single song is deleted inline, while a set or
 * several songs show a progress dialog and start a worker thread that is given this fragment.
 */
package com.prisario.music.dialog;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicFileHelper;
import com.lb.library.ToastUtils;
import com.lb.library.progress.ProgressDialogHelper;

import java.util.ArrayList;

import musicplayer.musicapp.playerpro.free.R;

public final class ConfirmDialogFragment extends BaseFragment implements View.OnClickListener {
	private int mode;
	private String message, title;
	private String buttonText;
	/**
	 * Built with this fragment as its argument.
	 */
	Handler handler = new ConfirmHandler(this);


	public static ConfirmDialogFragment newInstanceForMusic(Music music) {
		Bundle bundle = new Bundle();
		bundle.putInt("mode", 1);
		bundle.putSerializable("music", music);
		ConfirmDialogFragment fragment = new ConfirmDialogFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	public static ConfirmDialogFragment newInstanceForSet(MusicSet set) {
		Bundle bundle = new Bundle();
		// Mode 5 deletes the playlist itself, whereas newInstanceForSetDelete stores the set under
		// the same key but uses mode 1.
		bundle.putInt("mode", 5);
		bundle.putSerializable("set", set);
		ConfirmDialogFragment fragment = new ConfirmDialogFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Shares mode 1 with single-song deletion; onClick tells them apart by which argument key is
	 * non-null.
	 */
	public static ConfirmDialogFragment newInstanceForMusics(ArrayList musics) {
		Bundle bundle = new Bundle();
		bundle.putInt("mode", 1);
		bundle.putSerializable("musics", musics);
		ConfirmDialogFragment fragment = new ConfirmDialogFragment();
		fragment.setArguments(bundle);
		return fragment;
	}


	public static ConfirmDialogFragment newInstanceForSetDelete(MusicSet musicSet) {
		Bundle bundle = new Bundle();
		bundle.putInt("mode", 1);
		bundle.putSerializable("set", musicSet);
		ConfirmDialogFragment fragment = new ConfirmDialogFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	public static ConfirmDialogFragment newInstanceForMode(int mode) {
		Bundle bundle = new Bundle();
		bundle.putInt("mode", mode);
		ConfirmDialogFragment fragment = new ConfirmDialogFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onDestroy() {
		// Closes any progress dialog opened by the delete branches so it does not stay on screen
		// after the fragment is gone.
		ProgressDialogHelper.dismiss();
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// Any mode other than 1 to 5 throws below, so newInstanceForMode must be given one of
		// those values.
		mode = getArguments().getInt("mode");
		if (mode == 3) {
			message = getString(R.string.clear_message);
			title = getString(R.string.clear);
			buttonText = getString(R.string.clear);
		} else if (mode == 1) {
			title = getString(R.string.equize_edit_delete);
			buttonText = getString(R.string.equize_edit_delete);
			Music music = (Music) getArguments().getSerializable("music");
			MusicSet set = (MusicSet) getArguments().getSerializable("set");
			// Keys are checked in the order music, then set, then the song list; onClick uses the
			// same order.
			if (music != null) {
				message = getString(R.string.dlg_delete_file_tip, new Object[] {});
			} else if (set != null) {
				message = getString(R.string.dlg_delete_album_tip, new Object[] {});
			} else {
				message = getString(R.string.delete_musics);
			}
		} else if (mode == 2) {
			title = getString(R.string.slidingmenu_exit);
			buttonText = getString(R.string.slidingmenu_exit);
			message = getString(R.string.scan_interrupt);
		} else if (mode == 4) {
			title = getString(R.string.clear);
			buttonText = getString(R.string.clear);
			message = getString(R.string.clear_message);
		} else if (mode == 5) {
			MusicSet set = (MusicSet) getArguments().getSerializable("set");
			title = getString(R.string.equize_edit_delete);
			buttonText = getString(R.string.equize_edit_delete);
			message = getString(R.string.list_delete_msg, new Object[] {});
		} else {
			throw new IllegalArgumentException("Illegal mode : " + mode);
		}

		// The dialog_message, dialog_title and button ids below are looked up in this inflated
		// layout.
		View view = inflater.inflate(com.daasuu.ei.R.layout.abc_list_menu_item_layout, null);

		((TextView) view.findViewById(R.id.dialog_message)).setText(message);
		((TextView) view.findViewById(R.id.dialog_title)).setText(title);
		TextView buttonOk = (TextView) view.findViewById(R.id.dialog_button_ok);
		View cancel = view.findViewById(R.id.dialog_button_cancel);
		buttonOk.setText(buttonText);
		buttonOk.setOnClickListener(this);
		cancel.setOnClickListener(this);
		return view;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onClick(View view) {
		// Dismissed first for both buttons; for cancel this is the only effect.
		dismiss();
		if (view.getId() == R.id.dialog_button_ok) {
			if (mode == 3) {
				MusicPlayService.sendAction(activity, "music_action_clear");
				Fragment fragment = getParentFragment();
				// After the queue is cleared, the parent is dismissed too when it is a
				// BaseFragment.
				if (fragment != null && fragment instanceof BaseFragment)
					((BaseFragment) getParentFragment()).dismiss();
			} else if (mode == 1) {
				Music music = (Music) getArguments().getSerializable("music");
				MusicSet set = (MusicSet) getArguments().getSerializable("set");
				ArrayList musics = (ArrayList) getArguments().getSerializable("musics");
				if (music != null) {
					// Status 2 shows a failure toast and 1 counts as success; any other value
					// shows nothing and leaves the song in the sets.
					int status = MusicFileHelper.deleteFile(activity, music.getPath());
					if (status == 2)
						ToastUtils.show(activity, R.string.equize_edit_delete_failed);
					else if (status == 1) {
						// The song is dropped from the in-memory sets, then the play service is
						// told to remove it and listeners are notified.
						MusicSetManager.getInstance().deleteMusic(music.getId());
						ToastUtils.show(activity, R.string.equize_edit_delete_success);
						MusicPlayService.removeMusic(activity, music);
						MusicPlayService.notifyDataChanged(activity);
					}
				} else if (set != null) {
					ProgressDialogHelper.show(activity, activity.getString(R.string.deleting));
					// The set is handed to a worker thread along with this fragment, and the
					// progress dialog shown just before stays up meanwhile.
					new DeleteSetThread(this, set).start();
				} else if (musics != null) {
					ProgressDialogHelper.show(activity, activity.getString(R.string.deleting));
					new DeleteMusicsThread(this, musics).start();
				}
			} else if (mode == 2) {
				((ScanMusicActivity) activity).interruptScan();
			} else if (mode == 4) {
				MusicSet set = (MusicSet) getArguments().getSerializable("set");
				// newInstanceForMode(4) gives no set, and then there is nothing to clear
				if (set != null && set.getId() == -2)
					MusicSetManager.getInstance().updateMusic(0, 0L, -1);
				else if (set != null && set.getId() > 0) {
					// For a playlist id above zero only its song links in music_playlist are
					// removed; the playlist row itself stays.
					MusicSetManager manager = MusicSetManager.getInstance();
					try {
						manager.getDatabase().delete("music_playlist", "playlist_id = ?", new String[] {String.valueOf(set.getId())});
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// The database is closed in finally, so it is released even when the
						// delete throws.
						manager.close(null);
					}
				}
				// Listeners are notified whichever branch ran, including when no set was given.
				MusicPlayService.notifyDataChanged(activity);
			} else if (mode == 5) {
				MusicSet set = (MusicSet) getArguments().getSerializable("set");
				if (set != null) {
					// When the playlist being deleted is the one the queue is playing, the queue
					// is cleared and refreshed first.
					if (set.equals(MyApplication.instance.getPlayQueue().getMusicSet())) {
						MusicPlayService.sendAction(activity, "music_action_clear");
						MusicPlayService.sendAction(activity, "opraton_action_update_music_queue");
					}
					MusicSetManager manager = MusicSetManager.getInstance();
					// Set id 1 is exempt: none of its rows are deleted, though listeners are still
					// notified.
					if (set.getId() != 1) {
						try {
							SQLiteDatabase database = manager.getDatabase();
							// Both the playlist row and its song links are deleted under the same
							// id.
							database.delete("playlist", "_id = ?", new String[] {String.valueOf(set.getId())});
							database.delete("music_playlist", "playlist_id = ?", new String[] {String.valueOf(set.getId())});
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							manager.close(null);
						}
					}
					MusicPlayService.notifyDataChanged(activity);

				}
			} else {
				throw new IllegalArgumentException("Illegal mode : " + mode);
			}
		}
	}
}
