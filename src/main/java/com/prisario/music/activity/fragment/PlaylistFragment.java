/*
 * Shows the playlists page. A header holds three fixed banners (recently played, recently added
 * and favourites), each with a song count and a menu. Below them is a banner for the user's
 * playlists with an add button, and the playlists themselves in a reorderable list. refreshData
 * posts the fragment to EventBus. loadData gathers the counts and playlists from MusicSetManager
 * into a PlaylistData, and onDataLoaded writes that object into the header and the adapter.
 * applySkin recolors every header view and the title bar from the application's current skin.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment2;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.MusicMenuDialog2;
import com.prisario.music.dialog.PlaylistEditDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.util.SetTitles;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.EventBus;
import com.lb.library.ViewUtils;

import musicplayer.musicapp.playerpro.free.R;

public final class PlaylistFragment extends BaseFragment2 implements View.OnClickListener {

	private View recentPlayBanner;
	/**
	 * Besides showing the count, this view is used to post the delayed reload in onMusicChanged.
	 */
	TextView recentPlayArtist;
	private TextView recentPlayTitle;
	private ImageView recentPlayImage;
	private ImageView recentPlayMenu;
	private View recentPlaySplit;
	private View recentAddBanner;
	private TextView recentAddArtist;
	private TextView recentAddTitle;
	private ImageView recentAddImage;
	private ImageView recentAddMenu;
	private View recentAddSplit;
	private View favouriteBanner;
	private TextView favouriteArtist;
	private TextView favouriteTitle;
	private ImageView favouriteImage;
	private ImageView favouriteMenu;
	private View favouriteSplit;
	private View mainListBanner;
	private TextView mainListArtist;
	private TextView mainListName;
	private ImageView mainPlaylistAdd;
	private View mainDivider;

	private SongReorderAdapter adapter;
	private View titleLayout;

	/**
	 * A space followed by a string resource. It is appended to each banner's count, so a count of
	 * 12 shows as "12" plus this text.
	 */
	String allMusicSuffix;
	/**
	 * Captured when the fragment is created and replaced in applySkin. PlaylistHolder reads it
	 * when it builds a row.
	 */
	SkinConfig skin = MyApplication.instance.skin;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		allMusicSuffix = " " + activity.getString(R.string.des_all_music);
		View contentView = inflater.inflate(R.layout.fragment_playlist, null);
		// The header is inflated on its own and handed to the adapter, so the banners scroll as
		// part of the list.
		View headerView = inflater.inflate(R.layout.fragment_playlist_header, null);
		recentPlayBanner = headerView.findViewById(R.id.list_recent_play_banner);
		recentPlayImage = (ImageView) recentPlayBanner.findViewById(R.id.list_recent_play_image);
		recentPlayTitle = (TextView) recentPlayBanner.findViewById(R.id.list_recent_play_title);
		recentPlayArtist = (TextView) recentPlayBanner.findViewById(R.id.list_recent_play_artist);
		recentPlayMenu = (ImageView) recentPlayBanner.findViewById(R.id.list_recent_play_menu);
		// Each banner has a child with the same id, music_item_splite. Looking it up inside each
		// banner, not the whole header, gives three separate views.
		recentPlaySplit = recentPlayBanner.findViewById(R.id.music_item_splite);
		recentPlayMenu.setOnClickListener(this);
		recentPlayBanner.setOnClickListener(this);

		recentAddBanner = headerView.findViewById(R.id.list_recent_add_banner);
		recentAddImage = (ImageView) recentAddBanner.findViewById(R.id.list_recent_add_image);
		recentAddTitle = (TextView) recentAddBanner.findViewById(R.id.list_recent_add_title);
		recentAddArtist = (TextView) recentAddBanner.findViewById(R.id.list_recent_add_artist);
		recentAddMenu = (ImageView) recentAddBanner.findViewById(R.id.list_recent_add_menu);
		recentAddSplit = recentAddBanner.findViewById(R.id.music_item_splite);
		recentAddMenu.setOnClickListener(this);
		recentAddBanner.setOnClickListener(this);

		favouriteBanner = headerView.findViewById(R.id.list_favourite_banner);
		favouriteImage = (ImageView) favouriteBanner.findViewById(R.id.list_favourite_image);
		favouriteTitle = (TextView) favouriteBanner.findViewById(R.id.list_favourite_title);
		favouriteArtist = (TextView) favouriteBanner.findViewById(R.id.list_favourite_artist);
		favouriteMenu = (ImageView) favouriteBanner.findViewById(R.id.list_favourite_menu);
		favouriteSplit = favouriteBanner.findViewById(R.id.music_item_splite);
		favouriteMenu.setOnClickListener(this);
		favouriteBanner.setOnClickListener(this);

		mainListBanner = headerView.findViewById(R.id.main_list_banner);
		mainListName = (TextView) mainListBanner.findViewById(R.id.main_list_name);
		mainListArtist = (TextView) mainListBanner.findViewById(R.id.main_list_artist);
		mainPlaylistAdd = (ImageView) mainListBanner.findViewById(R.id.main_playlist_add);
		mainDivider = headerView.findViewById(R.id.main_divider);
		mainPlaylistAdd.setOnClickListener(this);

		MusicRecyclerView recyclerView = (MusicRecyclerView) contentView.findViewById(R.id.recyclerview);
		adapter = new SongReorderAdapter(this, inflater);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		adapter.setHeaderView(headerView);
		recyclerView.setAdapter(adapter);

		// Unlike the play queue, this callback is given the adapter, and long-press dragging is
		// not disabled.
		ItemTouchCallback callback = new ItemTouchCallback(adapter);
		new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);

		titleLayout = contentView.findViewById(R.id.main_title_layout);
		titleLayout.findViewById(R.id.music_back).setOnClickListener(this);
		((MainActivity) activity).setActionBarHeight(titleLayout);

		// refreshData loads the data through EventBus, while applySkin runs at once, so the header is
		// skinned before the counts arrive.
		refreshData();
		applySkin();
		return contentView;
	}

	@Override
	public final void onMusicChanged(Music playMusic) {
		super.onMusicChanged(playMusic);
		// If the header has not been built yet, no reload is posted.
		if (recentPlayArtist != null) {
			// The reload is posted on the view's message queue to run half a second later.
			recentPlayArtist.postDelayed(new DelayedReload(this), 500L);
		}
	}

	@Override
	protected final void onDataLoaded(Object data) {
		PlaylistData listData = (PlaylistData) data;
		// The header views are assigned in the same onCreateView that creates the adapter, so a
		// non-null adapter means they exist.
		if (adapter != null) {
			recentAddArtist.setText(listData.recentAddCount + allMusicSuffix);
			recentPlayArtist.setText(listData.recentPlayCount + allMusicSuffix);
			favouriteArtist.setText(listData.favouriteCount + allMusicSuffix);
			adapter.setItems(listData.playlists);
			// The count is read back from the adapter after setItems. For example, 4 playlists
			// show as " ( 4 )".
			mainListArtist.setText(" ( " + adapter.getDataCount() + " )");
		}
	}

	@Override
	public final void refreshData() {
		EventBus.post(this);
	}

	@Override
	protected final Object loadData() {
		PlaylistData listData = new PlaylistData();
		// counts for the recently added, recently played and favourite sets
		listData.recentAddCount = MusicSetManager.getInstance().getMusicCount(-3);
		listData.recentPlayCount = MusicSetManager.getInstance().getMusicCount(-2);
		listData.favouriteCount = MusicSetManager.getInstance().getMusicCount(1);
		// The playlists list and the three counts travel together, so onDataLoaded updates them in
		// a single pass.
		listData.playlists = MusicSetManager.getInstance().getPlaylists(false);
		return listData;
	}

	@Override
	public final void applySkin() {
		// This takes whatever skin the application holds now, not the one captured when the
		// fragment was created.
		skin = MyApplication.instance.skin;
		titleLayout.setBackgroundColor(skin.getTitleColor());
		ViewUtils.setBackground(recentAddBanner, skin.getItemBackground());
		ViewUtils.setBackground(recentPlayBanner, skin.getItemBackground());
		ViewUtils.setBackground(favouriteBanner, skin.getItemBackground());
		mainListBanner.setBackgroundColor(skin.getBannerColor());

		recentAddTitle.setTextColor(skin.getTextColor());
		recentPlayTitle.setTextColor(skin.getTextColor());
		favouriteTitle.setTextColor(skin.getTextColor());
		mainListName.setTextColor(skin.getTextColor());
		mainListArtist.setTextColor(skin.getTextColor());

		recentAddArtist.setTextColor(skin.getSubTextColor());
		recentPlayArtist.setTextColor(skin.getSubTextColor());
		favouriteArtist.setTextColor(skin.getSubTextColor());

		recentAddSplit.setBackgroundColor(skin.getDividerColor());
		recentPlaySplit.setBackgroundColor(skin.getDividerColor());
		favouriteSplit.setBackgroundColor(skin.getDividerColor());
		mainDivider.setBackgroundColor(skin.getDividerColor());

		// Each icon has one drawable for light themes and another for all other themes.
		recentAddMenu.setImageResource(skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
		recentPlayMenu.setImageResource(skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
		favouriteMenu.setImageResource(skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
		mainPlaylistAdd.setImageResource(skin.isLightTheme() ? R.drawable.ic_list_add : R.drawable.ic_list_add_w);

		recentPlayImage.setImageResource(skin.isLightTheme() ? R.drawable.ic_recent_play : R.drawable.ic_recent_play_night);
		recentAddImage.setImageResource(skin.isLightTheme() ? R.drawable.ic_recent_add : R.drawable.ic_recent_add_night);
		favouriteImage.setImageResource(skin.isLightTheme() ? com.daasuu.ei.R.drawable.abc_textfield_search_material : R.drawable.ic_favourite_night);
		// The playlist rows are notified as well, because their skin colors live outside the
		// header.
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onClick(View v) {
		// Each banner opens MusicListFragment for its set, as built by SetTitles. Each menu icon
		// opens MusicMenuDialog2 for the same set. The add button opens PlaylistEditDialog.
		switch (v.getId()) {
		case R.id.music_back:
			goBack();
			break;
		case R.id.list_recent_play_banner:
			((MainActivity) activity).showFragment(MusicListFragment.newInstance(SetTitles.getRecentPlaySet(activity)));
			break;
		case R.id.list_recent_add_banner:
			((MainActivity) activity).showFragment(MusicListFragment.newInstance(SetTitles.getRecentAddSet(activity)));
			break;
		case R.id.list_favourite_banner:
			((MainActivity) activity).showFragment(MusicListFragment.newInstance(SetTitles.getFavouriteSet(activity)));
			break;
		case R.id.main_playlist_add:
			PlaylistEditDialog.newInstance(null, null, 0).show(getFragmentManager(), null);
			break;
		case R.id.list_recent_play_menu:
			MusicMenuDialog2.newInstance(SetTitles.getRecentPlaySet(activity)).show(getFragmentManager(), null);
			break;
		case R.id.list_recent_add_menu:
			MusicMenuDialog2.newInstance(SetTitles.getRecentAddSet(activity)).show(getFragmentManager(), null);
			break;
		case R.id.list_favourite_menu:
			MusicMenuDialog2.newInstance(SetTitles.getFavouriteSet(activity)).show(getFragmentManager(), null);
			break;
		default:
			break;
		}
	}

}
