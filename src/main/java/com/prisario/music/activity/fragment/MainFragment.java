/*
 * Builds the main library screen: a header of banners for all music, albums, artists, genres,
 * folders and playlists, above a list or grid of playlists. onCreateView inflates both layouts,
 * picks a layout manager by orientation, applies the skin and posts the fragment on EventBus.
 * loadData gathers the banner counts and playlists from MusicSetManager into a MainData, and
 * onDataLoaded writes them into the views and the adapter. The skin field holds the colours last
 * applied and is read by the row holders. targetTab decides both the skin variant and whether the
 * screen reacts to input.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.prisario.music.dialog.PlaylistEditDialog;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.display.DisplayConfig;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.SetTitles;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.EventBus;
import com.lb.library.ScreenUtils;
import com.lb.library.ViewUtils;

import musicplayer.musicapp.playerpro.free.R;

public class MainFragment extends BaseFragment2 implements View.OnClickListener
{

	private View rootView;

	private MainMusicAdapter adapter;

	private View localBanner, albumBanner, artistBanner, genreBanner, folderBanner, listBanner, titleLayout, divider;
	private TextView localName, albumName, artistName, genreName, folderName, listName;
	private TextView localCount, albumCount, artistCount, genreCount, folderCount;
	private ImageView localImage, albumImage, artistImage, genreImage, folderImage, localPlay, playlistAdd, playlistEdit;

	/**
	 * Starts as the application skin, and applySkin replaces it. For targetTab 2 the previous
	 * value decides which background is kept, and row holders read it to restore their background.
	 */
	SkinConfig skin = MyApplication.instance.skin;
	boolean isWide;

	/**
	 * 0 is the interactive main screen. 1 and 2 only select skin variants in applySkin, and they
	 * get no click listeners and no drag support.
	 */
	int targetTab = 0;

	/**
	 * Sets the text through view.post, so the change runs on the UI thread whichever thread
	 * delivers it. A null view is ignored.
	 */
	private void postText(final TextView view, final String text)
	{
		if (view != null)
		{
			view.post(new Runnable()
			{

				@Override
				public void run()
				{
					view.setText(text);
				}
			});
		}
	}

	/**
	 * Stores the tab under the key "target", which onCreateView reads back. If there are no
	 * arguments, targetTab stays 0.
	 */
	public static MainFragment newInstance(int targetTab)
	{
		MainFragment fragment = new MainFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("target", targetTab);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState)
	{
		if (getArguments() != null)
		{
			targetTab = getArguments().getInt("target", 0);
		}
		rootView = inflater.inflate(R.layout.fragment_main, null);

		// The header is inflated on its own and given to the adapter as its header view, so every
		// banner lookup below goes through topView rather than rootView.
		View topView = inflater.inflate(R.layout.fragment_main_header, null);
		titleLayout = rootView.findViewById(R.id.main_title_layout);
		localBanner = topView.findViewById(R.id.main_local_banner);
		localName = (TextView) localBanner.findViewById(R.id.main_local_name);
		localCount = (TextView) localBanner.findViewById(R.id.main_local_count);
		localPlay = (ImageView) localBanner.findViewById(R.id.main_local_play);
		localImage = (ImageView) localBanner.findViewById(R.id.main_local_image);
		albumBanner = topView.findViewById(R.id.main_album_banner);
		albumName = (TextView) albumBanner.findViewById(R.id.main_album_name);
		albumCount = (TextView) albumBanner.findViewById(R.id.main_album_count);
		albumImage = (ImageView) albumBanner.findViewById(R.id.main_album_image);
		artistBanner = topView.findViewById(R.id.main_artist_banner);
		artistName = (TextView) artistBanner.findViewById(R.id.main_artist_name);
		artistCount = (TextView) artistBanner.findViewById(R.id.main_artist_count);
		artistImage = (ImageView) artistBanner.findViewById(R.id.main_artist_image);
		genreBanner = topView.findViewById(R.id.main_genre_banner);
		genreName = (TextView) genreBanner.findViewById(R.id.main_genre_name);
		genreCount = (TextView) genreBanner.findViewById(R.id.main_genre_count);
		genreImage = (ImageView) genreBanner.findViewById(R.id.main_genre_image);
		folderBanner = topView.findViewById(R.id.main_folder_banner);
		folderName = ((TextView) folderBanner.findViewById(R.id.main_folder_name));
		folderCount = ((TextView) folderBanner.findViewById(R.id.main_folder_count));
		folderImage = ((ImageView) folderBanner.findViewById(R.id.main_folder_image));
		listBanner = topView.findViewById(R.id.main_list_banner);
		listName = (TextView) listBanner.findViewById(R.id.main_list_name);
		playlistAdd = (ImageView) listBanner.findViewById(R.id.main_playlist_add);
		playlistEdit = (ImageView) listBanner.findViewById(R.id.main_playlist_edit);
		divider = topView.findViewById(R.id.main_divider);

		MusicRecyclerView recyclerView = (MusicRecyclerView) rootView.findViewById(R.id.recyclerview);
		recyclerView.setEmptyView(rootView.findViewById(R.id.layout_list_empty));
		adapter = new MainMusicAdapter(this, inflater);
		isWide = ScreenUtils.isLandscape(activity);
		// Landscape uses a four-column grid with items a quarter of the screen width, so 1920px
		// gives 480px. Portrait uses a vertical list with the shared item height from
		// DisplayConfig.
		if (isWide)
		{
			adapter.setItemSize(ScreenUtils.getScreenWidth(activity) / 4);
			recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
		} else
		{
			adapter.setItemSize(DisplayConfig.itemHeight);
			recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		}
		adapter.setHeaderView(topView);
		recyclerView.setAdapter(adapter);
		// applySkin uses the views found above and the adapter, so it must run after both exist.
		applySkin();

		// Only the interactive screen passes the title layout to MainActivity.setActionBarHeight,
		// wires click handling and attaches drag support through an ItemTouchCallback on the
		// adapter.
		if (targetTab == 0)
		{
			((MainActivity) activity).setActionBarHeight(titleLayout);
			rootView.findViewById(R.id.main_menu).setOnClickListener(this);
			rootView.findViewById(R.id.main_search).setOnClickListener(this);
			playlistAdd.setOnClickListener(this);
			listBanner.setOnClickListener(this);
			folderBanner.setOnClickListener(this);
			genreBanner.setOnClickListener(this);
			artistBanner.setOnClickListener(this);
			albumBanner.setOnClickListener(this);
			localPlay.setOnClickListener(this);
			localBanner.setOnClickListener(this);
			ItemTouchCallback itemTouchCallback = new ItemTouchCallback(adapter);
			new ItemTouchHelper(itemTouchCallback).attachToRecyclerView(recyclerView);
		}

		// refreshData posts the same way, so the first load and every later refresh go through one
		// path.
		EventBus.post(this);
		return rootView;
	}

	@Override
	protected final void onDataLoaded(Object data)
	{
		// data is the MainData built by loadData, and each count is shown as a plain decimal
		// string.
		MainData mainData = (MainData) data;
		postText(localCount, mainData.musicCount + "");
		postText(artistCount, mainData.artistCount + "");
		postText(albumCount, mainData.albumCount + "");
		postText(genreCount, mainData.genreCount + "");
		postText(folderCount, mainData.folderCount + "");

		// The list update is skipped when no adapter has been created yet.
		if (adapter != null)
		{
			adapter.setItems(mainData.musicSets);
		}
	}

	@Override
	public final void refreshData()
	{
		EventBus.post(this);
	}

	@Override
	protected final Object loadData()
	{
		// The codes passed to getCount match those the banner clicks pass to AlbumListFragment: -5
		// for albums, -4 for artists and -8 for genres. -1 and -6 give the counts shown on the
		// all-music and folder banners.
		MainData mainData = new MainData();
		mainData.musicCount = MusicSetManager.getInstance().getCount(-1);
		mainData.artistCount = MusicSetManager.getInstance().getCount(-4);
		mainData.albumCount = MusicSetManager.getInstance().getCount(-5);
		mainData.folderCount = MusicSetManager.getInstance().getCount(-6);
		mainData.genreCount = MusicSetManager.getInstance().getCount(-8);
		mainData.musicSets = MusicSetManager.getInstance().getPlaylists(true);
		return mainData;
	}

	@Override
	public final void applySkin()
	{
		// Tab 1 gets a fresh config holding only the theme colour. Tab 2 gets a fresh config with
		// the wallpaper colour and a chosen background. Any other tab uses the application skin
		// object itself.
		SkinConfig skinConfig = null;
		if (targetTab == 1)
		{
			skinConfig = new SkinConfig();
			skinConfig.themeColor = SkinManager.getThemeColor(activity);
		} else if (targetTab == 2)
		{
			skinConfig = new SkinConfig();
			skinConfig.themeColor = SkinManager.getWallpaperColor(activity);
			// With a light app theme, a previous skin that is null or light means the selected
			// skin drawable is loaded, while a dark previous skin keeps its own background. With a
			// dark app theme the app skin's background is reused.
			if (MyApplication.instance.skin.isLightTheme())
			{
				if (skin == null || skin.isLightTheme())
				{
					skinConfig.backgroundSkin = SkinManager.getSkinDrawable(activity, SkinManager.getSelectedSkin(activity));
				} else
				{
					skinConfig.backgroundSkin = skin.backgroundSkin;
				}
			} else
			{
				skinConfig.backgroundSkin = MyApplication.instance.skin.backgroundSkin;
			}
		} else
		{
			skinConfig = MyApplication.instance.skin;
		}
		skin = skinConfig;
		// Light skins get an opaque light grey root background; other skins get a fully
		// transparent one (0).
		if (skin.isLightTheme())
		{
			rootView.setBackgroundColor(0xfff1f1f1);
		} else
		{
			rootView.setBackgroundColor(0);
		}
		titleLayout.setBackgroundColor(skin.getTitleColor());

		// All six banners take the skin's item background. Only four banner icons are tinted,
		// because the local image and play icon are swapped for day or night drawables below
		// instead.
		ViewUtils.setBackground(localBanner, skin.getItemBackground());
		ViewUtils.setBackground(albumBanner, skin.getItemBackground());
		ViewUtils.setBackground(artistBanner, skin.getItemBackground());
		ViewUtils.setBackground(genreBanner, skin.getItemBackground());
		ViewUtils.setBackground(folderBanner, skin.getItemBackground());
		ViewUtils.setBackground(listBanner, skin.getItemBackground());

		albumImage.setColorFilter(skin.getIconColor());
		artistImage.setColorFilter(skin.getIconColor());
		genreImage.setColorFilter(skin.getIconColor());
		folderImage.setColorFilter(skin.getIconColor());

		localName.setTextColor(skin.getTextColor());
		albumName.setTextColor(skin.getTextColor());
		artistName.setTextColor(skin.getTextColor());
		genreName.setTextColor(skin.getTextColor());
		folderName.setTextColor(skin.getTextColor());
		listName.setTextColor(skin.getTextColor());

		localCount.setTextColor(skin.getSubTextColor());
		albumCount.setTextColor(skin.getSubTextColor());
		artistCount.setTextColor(skin.getSubTextColor());
		genreCount.setTextColor(skin.getSubTextColor());
		folderCount.setTextColor(skin.getSubTextColor());

		// light skins use the day icons, others the night variants
		localImage.setImageResource(skin.isLightTheme() ? R.drawable.ic_local_image : R.drawable.ic_local_image_night);
		localPlay.setImageResource(skin.isLightTheme() ? R.drawable.ic_main_play : R.drawable.ic_main_play_night);
		divider.setBackgroundColor(skin.getDividerColor());
		playlistAdd.setImageResource(skin.isLightTheme() ? R.drawable.ic_list_add : R.drawable.ic_list_add_w);
		playlistEdit.setImageResource(skin.isLightTheme() ? R.drawable.ic_list_arrow : R.drawable.ic_list_arrow_night_2);

		// Redraws the list so the rows pick up the new skin.
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onShow()
	{
		super.onShow();
	}

	@Override
	public void onClick(View v)
	{
		// Listeners are set only when targetTab is 0, so clicks arrive only on that screen. Each
		// banner opens its own screen through MainActivity. The play button plays the all-music
		// set at once, and the add button opens PlaylistEditDialog with null arguments.
		switch (v.getId())
		{
		case R.id.main_menu:
			((MainActivity) activity).openMenu();
			break;
		case R.id.main_search:
			((MainActivity) activity).showFragment(SearchFragment.newInstance());
			break;
		case R.id.main_local_banner:
			((MainActivity) activity).showFragment(MusicListFragment.newInstance(SetTitles.getAllMusicSet(activity)));
			break;
		case R.id.main_local_play:
			MusicPlayService.playMusicSet(activity, SetTitles.getAllMusicSet(activity), null);
			break;
		case R.id.main_album_banner:
			((MainActivity) activity).showFragment(AlbumListFragment.newInstance(-5));
			break;
		case R.id.main_artist_banner:
			((MainActivity) activity).showFragment(AlbumListFragment.newInstance(-4));
			break;
		case R.id.main_genre_banner:
			((MainActivity) activity).showFragment(AlbumListFragment.newInstance(-8));
			break;
		case R.id.main_folder_banner:
			((MainActivity) activity).showFragment(new FolderFragment());
			break;
		case R.id.main_list_banner:
			((MainActivity) activity).showFragment(new PlaylistFragment());
			break;
		case R.id.main_playlist_add:
			PlaylistEditDialog.newInstance(null, null, 0).show(getFragmentManager(), null);
			break;
		}
	}

}
