package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.lb.library.ViewUtils;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.PlayContentFragment;
import com.prisario.music.activity.fragment.PlayControlFragment;
import com.prisario.music.activity.fragment.PlayQueueFragment;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicDataManager;

import musicplayer.musicapp.playerpro.free.R;

/**
 * The player screen: the song pager with lyrics, the controls and the play queue.
 */
public class MusicPlayActivity extends BaseActivity implements View.OnClickListener {
	private TextView optionButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_play);
		ViewUtils.setBackground(findViewById(R.id.music_play_root), MyApplication.instance.skin.getPlayPageSkin().backgroundSkin);
		optionButton = (TextView) findViewById(R.id.music_play_option);
		optionButton.setOnClickListener(this);
		refreshOptionState(false);
		// This runs only on a fresh start. After a restore the manager has already brought the
		// fragments back.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.music_play_content, new PlayContentFragment())
					.add(R.id.music_play_control, new PlayControlFragment()).commit();
		// the new screens are told the current song
		MusicPlayService.sendAction(this, "opraton_action_update_music");
	}

	/** Shows what a tap on the option button turns the pages to: lyrics or artwork. */
	public void refreshOptionState(boolean animate) {
		// The text names what a tap switches to, which is the opposite of the current option.
		optionButton.setText(MusicDataManager.getInstance().getContentOption() ? R.string.play_show_artwork : R.string.play_show_lyrics);
		if (animate)
			optionButton.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
	}

	/** Shows the play queue over the player; back returns. */
	public void showExtraMenu() {
		// The queue is added only once, even if it is asked for again while shown.
		if (getSupportFragmentManager().findFragmentById(R.id.music_play_queue) == null)
			getSupportFragmentManager().beginTransaction().add(R.id.music_play_queue, new PlayQueueFragment()).addToBackStack(null).commit();
	}

	/**
	 * Only the option button has this listener, so every tap goes to the content fragment.
	 */
	@Override
	public void onClick(View v) {
		((PlayContentFragment) getSupportFragmentManager().findFragmentById(R.id.music_play_content)).toggleOption();
	}
}
