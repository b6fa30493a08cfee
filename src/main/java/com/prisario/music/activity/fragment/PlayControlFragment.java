/*
 * Runs the playback control panel: transport buttons, a seek bar, time labels, and an audio
 * visualizer bound to the player's audio session. Most buttons send named action strings to
 * MusicPlayService, while the equalizer, add, share, detail and remove buttons open a screen or
 * dialog for the current song. onMusicChanged, updateProgress, setPlayingState and updatePlayMode
 * push player state into the views, and user moves of the seek bar go back out as a seek action.
 * The visualizer controller is created with the view and released in onDestroyView.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.AddToPlaylistDialog;
import com.prisario.music.dialog.ConfirmDialogFragment;
import com.prisario.music.dialog.SongDetailDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.equalizer.VisualizerController;
import com.prisario.music.model.equalizer.VisualizerView;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.OnProgressChangeListener;
import com.prisario.music.view.SeekBar;
import com.lb.library.TimeFormatter;
import com.lb.library.ViewUtils;

import java.io.File;

import musicplayer.musicapp.playerpro.free.R;

public class PlayControlFragment extends BaseFragment2 implements View.OnClickListener, OnProgressChangeListener {

    private ImageView previousButton;
    private ImageView playPauseButton;
    private ImageView nextButton;
    private ImageView equalizerButton;
    private ImageView modeButton;
    private ImageView favouriteButton;

    private VisualizerView visualizer;
    private VisualizerController visualizerController;

    private TextView currentTimeText;
    private TextView totalTimeText;
    private SeekBar progressBar;

    @Override
    public void onDestroyView() {
        // Each onCreateView builds a new controller, so each destroyed view releases its own.
        visualizerController.release();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View playControlView = inflater.inflate(R.layout.fragment_play_control, null);

        visualizer = (VisualizerView) playControlView.findViewById(R.id.music_play_visualizer);
        // Tied to the audio session id that the player reports when the view is created.
        visualizerController = new VisualizerController(MyApplication.instance.getPlayer().getAudioSessionId());
        visualizer.setController(visualizerController);
        currentTimeText = (TextView) playControlView.findViewById(R.id.music_play_curr_time);
        totalTimeText = (TextView) playControlView.findViewById(R.id.music_play_total_time);
        progressBar = (SeekBar) playControlView.findViewById(R.id.music_play_progress);

        progressBar.setOnProgressChangeListener(this);

        modeButton = (ImageView) playControlView.findViewById(R.id.music_play_control_model);
        playPauseButton = (ImageView) playControlView.findViewById(R.id.music_play_control_play_pause);
        nextButton = (ImageView) playControlView.findViewById(R.id.music_play_control_next);
        previousButton = (ImageView) playControlView.findViewById(R.id.music_play_control_previous);
        equalizerButton = (ImageView) playControlView.findViewById(R.id.music_play_control_equalizer);
        favouriteButton = (ImageView) playControlView.findViewById(R.id.music_play_control_favourite);

        modeButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        equalizerButton.setOnClickListener(this);
        favouriteButton.setOnClickListener(this);

        playControlView.findViewById(R.id.music_play_control_add).setOnClickListener(this);
        playControlView.findViewById(R.id.music_play_control_share).setOnClickListener(this);
        playControlView.findViewById(R.id.music_play_control_detail).setOnClickListener(this);
        playControlView.findViewById(R.id.music_play_control_remove).setOnClickListener(this);
        ViewUtils.setBackground(playControlView, new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xcc000000, 0x0}));
        // The buttons start with the player's current playing state and play mode. applySkin has
        // to come after the view lookups above, since it colours those views.
        setPlayingState(MyApplication.instance.getPlayer().isPlaying());
        applySkin();

        updatePlayMode();
        return playControlView;
    }

    @Override
    public void onProgressChanged(int progress, boolean fromUser) {
        // Changes not flagged as coming from the user are ignored, so only user drags become a
        // seek action, carrying the new position.
        if (fromUser)
            MusicPlayService.sendAction(activity, "music_action_seek", progress);
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void applySkin() {
        // Uses the play-page variant of the application skin for every colour below.
        SkinConfig skin = MyApplication.instance.skin.getPlayPageSkin();
        currentTimeText.setTextColor(skin.getTextColor());
        totalTimeText.setTextColor(skin.getTextColor());
        modeButton.setColorFilter(skin.getIconColor());
        playPauseButton.setColorFilter(skin.getIconColor());
        nextButton.setColorFilter(skin.getIconColor());
        previousButton.setColorFilter(skin.getIconColor());
        equalizerButton.setColorFilter(skin.getIconColor());
        visualizer.setColor(skin.themeColor);
        progressBar.setProgressBackground(skin.getProgressBackground());
        progressBar.setProgressColor(skin.getIconColor());
    }

    @Override
    public void onMusicChanged(Music music) {
        // A null song leaves the previous maximum, total time and favourite state as they were.
        if (music != null) {
            // The maximum, the progress and both labels share one unit through TimeFormatter; for
            // example, a duration of 185000 with a position of 60000 puts the thumb about a third
            // of the way along.
            progressBar.setMax(music.getDuration());
            updateProgress(MyApplication.instance.getPlayer().getCurrentPosition());
            totalTimeText.setText(TimeFormatter.format(music.getDuration()));
            // The button's selected flag mirrors MusicSetManager's favourite state for this song
            // id.
            favouriteButton.setSelected(MusicSetManager.getInstance().isFavourite(music.getId()));
        }
    }

    @Override
    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
        currentTimeText.setText(TimeFormatter.format(progress));
    }

    @Override
    public void setPlayingState(boolean playing) {
        // The selected flag is true while playing.
        playPauseButton.setSelected(playing);
    }

    @Override
    public void onResume() {
        // The visualizer runs only while the fragment is in onResume/onPause, the enable/disable pair, so it
        // does not capture audio in the background.
        visualizerController.setEnabled(true);
        super.onResume();
    }

    @Override
    public void onPause() {
        visualizerController.setEnabled(false);
        super.onPause();
    }

    @Override
    public void updatePlayMode() {
        // The icon resource comes from the current play mode object.
        modeButton.setImageResource(MyApplication.instance.getPlayQueue().getPlayMode().getIconRes());
    }

    @Override
    public void onClick(View v) {
        // Each case reads the current song fresh from the play queue, not the song that
        // onMusicChanged last showed.
        switch (v.getId()) {
            case R.id.music_play_control_model:
                MusicPlayService.sendAction(activity, "opraton_action_change_mode");
                break;
            case R.id.music_play_control_previous:
                MusicPlayService.sendAction(activity, "music_action_previous");
                break;
            case R.id.music_play_control_play_pause:
                MusicPlayService.sendAction(activity, "music_action_play_pause");
                break;
            case R.id.music_play_control_next:
                MusicPlayService.sendAction(activity, "music_action_next");
                break;
            case R.id.music_play_control_equalizer:
                activity.startActivity(new Intent(activity, ActivityEqualizer.class));
                break;
            case R.id.music_play_control_favourite:
                Music favouriteMusic = MyApplication.instance.getPlayQueue().getCurrentMusic();
                // A missing song or one with id 0 is skipped, here and in each case below.
                if (favouriteMusic != null && favouriteMusic.getId() != 0)
                    MusicPlayService.sendAction(activity, "opraton_action_change_favourite", favouriteMusic);
                break;

            case R.id.music_play_control_add:
                Music music = MyApplication.instance.getPlayQueue().getCurrentMusic();
                if (music != null && music.getId() != 0)
                    AddToPlaylistDialog.newInstance(music).show(getFragmentManager(), null);
                break;
            case R.id.music_play_control_share:
                // music is declared in the add case and reused here and below; this compiles
                // because all cases share one switch scope.
                music = MyApplication.instance.getPlayQueue().getCurrentMusic();
                if (music != null && music.getId() != 0) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(music.getPath())));
                    intent.setType("audio/*");
                    startActivity(Intent.createChooser(intent, getString(R.string.dlg_share_music)));
                }
                break;
            case R.id.music_play_control_detail:
                music = MyApplication.instance.getPlayQueue().getCurrentMusic();
                if (music != null && music.getId() != 0)
                    SongDetailDialog.newInstance(music).show(getFragmentManager(), null);
                break;
            case R.id.music_play_control_remove:
                music = MyApplication.instance.getPlayQueue().getCurrentMusic();
                if (music != null && music.getId() != 0)
                    ConfirmDialogFragment.newInstanceForMusic(music).show(getFragmentManager(), null);
                break;
        }
    }
}
