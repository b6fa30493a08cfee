/*
 * Runs the library screens of the main activity against a three-song library, checking what their
 * lists show and that tapping a song plays it. Each test seeds the library, starts the main
 * activity and moves by clicking banners and rows and by pressing back. After every click the
 * fragment in the main container is looked up again, since navigation replaces it. Row titles are
 * read from the rows currently laid out, and popups are driven through the window shown last.
 * Album, artist, genre and folder lists, the recent and favourite lists, view-as and sort popups,
 * shuffle-all and search are covered.
 */
package com.prisario.music.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.music.TestHost;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.model.player.PlayMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import musicplayer.musicapp.playerpro.free.R;

@RunWith(RobolectricTestRunner.class)
public class LibraryListsTest {
	private MainActivity main;

	private void start() {
		TestHost.library("Music/Rock/alpha.wav", "Music/Rock/beta.wav", "Music/Jazz/gamma.wav");
		// Only gamma gets an artist, album and genre, so alpha and beta fall into the "Unknown"
		// entries the lists below expect.
		MusicSetManager.getInstance().getDatabase().execSQL("UPDATE musictbl SET artist = ?, album = ?, genre = ? WHERE title = ?", new Object[] {"Miles", "Blue", "Jazz", "gamma"});
		main = TestHost.startMain();
	}

	private Fragment top() {
		// Returns whatever sits in the main container now, so callers fetch it again after each
		// navigation instead of keeping it.
		return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
	}

	private static RecyclerView list(Fragment fragment) {
		return (RecyclerView) fragment.getView().findViewById(R.id.recyclerview);
	}

	/** The titles of the rows shown, top to bottom. */
	private static List<String> titles(Fragment fragment) {
		RecyclerView list = list(fragment);
		List<String> titles = new ArrayList<>();
		// Only rows currently laid out are read, so a list longer than the screen is cut short;
		// children without a title view are skipped.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.music_item_title);
			if (title != null)
				titles.add(title.getText().toString());
		}
		return titles;
	}

	private static void click(View view) {
		view.performClick();
		TestHost.settle();
	}

	private static View row(Fragment fragment, String title) {
		RecyclerView list = list(fragment);
		for (int i = 0; i < list.getChildCount(); i++)
			if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.music_item_title)).getText().toString()))
				return list.getChildAt(i);
		throw new AssertionError(title);
	}

	private static void tap(Fragment fragment, String title) {
		click(row(fragment, title));
	}

	/** Clicks the item of the popup shown last. */
	private static void choose(int id) {
		// Looks in the content of the popup window opened last, so it must follow the click that
		// opened the wanted popup.
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id));
	}

	/** Taps the song row and checks the queue plays it. */
	private static void plays(Fragment fragment, String title) {
		tap(fragment, title);
		// Pumping before settling lets the play request be carried out before the current song is
		// read.
		TestHost.pump();
		TestHost.settle();
		assertEquals(title, MyApplication.instance.getCurrentMusic().getTitle());
	}

	private void back() {
		main.onBackPressed();
		TestHost.settle();
	}

	@Test
	public void albumArtistGenreAndFolderListsOpenAndPlay() {
		start();
		click(main.findViewById(R.id.main_album_banner));
		// Blue holds gamma alone; alpha and beta, having no album, share Unknown.
		assertEquals(Arrays.asList("Blue", "Unknown"), titles(top()));
		tap(top(), "Blue");
		assertEquals(Arrays.asList("gamma"), titles(top()));
		plays(top(), "gamma");
		// Two backs are needed: one leaves the album's songs, the next the album list.
		back();
		back();

		click(main.findViewById(R.id.main_artist_banner));
		assertEquals(Arrays.asList("Miles", "Unknown"), titles(top()));
		tap(top(), "Unknown");
		// The artist page keeps its tabs as child fragments: the first lists the artist's songs,
		// the second one Unknown entry for the album alpha and beta share.
		List<Fragment> tabs = top().getChildFragmentManager().getFragments();
		assertEquals(Arrays.asList("alpha", "beta"), titles(tabs.get(0)));
		assertEquals(Arrays.asList("Unknown"), titles(tabs.get(1)));
		plays(tabs.get(0), "beta");
		back();
		back();

		click(main.findViewById(R.id.main_genre_banner));
		tap(top(), "Jazz");
		plays(top(), "gamma");
		back();
		back();

		click(main.findViewById(R.id.main_folder_banner));
		// Folders are named after their directories, Jazz before Rock.
		assertEquals(Arrays.asList("Jazz", "Rock"), titles(top()));
		tap(top(), "Rock");
		assertEquals(Arrays.asList("alpha", "beta"), titles(top()));
		plays(top(), "alpha");
		// Only the playing row shows the state marker.
		assertEquals(View.VISIBLE, row(top(), "alpha").findViewById(R.id.music_item_state).getVisibility());
		assertEquals(View.GONE, row(top(), "beta").findViewById(R.id.music_item_state).getVisibility());
	}

	@Test
	public void recentlyPlayedAddedAndFavourites() {
		start();
		// A date of 0 keeps alpha out of recently added, which therefore lists the other two
		// songs.
		MusicSetManager.getInstance().getDatabase().execSQL("UPDATE musictbl SET date = 0 WHERE title = 'alpha'");
		// Marks the second song of getAllMusic as a favourite; the favourites list below shows it
		// to be beta.
		MusicSetManager.getInstance().toggleFavourite(MusicSetManager.getInstance().getAllMusic().get(1).getId());
		// Local play starts playback, which puts alpha into recently played.
		click(main.findViewById(R.id.main_local_play));
		TestHost.pump();
		click(main.findViewById(R.id.main_list_banner));
		assertEquals("1 " + main.getString(R.string.des_all_music), ((TextView) main.findViewById(R.id.list_favourite_artist)).getText());

		click(main.findViewById(R.id.list_recent_play_banner));
		assertEquals(Arrays.asList("alpha"), titles(top()));
		back();
		click(main.findViewById(R.id.list_recent_add_banner));
		assertEquals(2, titles(top()).size());
		plays(top(), "gamma");
		back();
		click(main.findViewById(R.id.list_favourite_banner));
		assertEquals(Arrays.asList("beta"), titles(top()));
		plays(top(), "beta");
	}

	@Test
	public void viewAsGridAndSortPopupsReorder() {
		start();
		click(main.findViewById(R.id.main_album_banner));
		// The more button's id is the same on the album and artist screens.
		click(main.findViewById(R.id.album_more));
		choose(R.id.more_view_as);
		choose(R.id.view_as_grid);
		assertTrue(list(top()).getLayoutManager() instanceof GridLayoutManager);
		// R.id.bottom is looked up to prove the rows now use the grid item layout.
		assertNotNull(list(top()).getChildAt(0).findViewById(R.id.bottom));
		click(main.findViewById(R.id.album_more));
		choose(R.id.more_sort_by);
		choose(R.id.sort_reverse);
		TestHost.pump();
		TestHost.settle();
		// Reverse sort puts Unknown before Blue, the opposite of the first listing.
		assertEquals(Arrays.asList("Unknown", "Blue"), titles(top()));
		back();
		click(main.findViewById(R.id.main_artist_banner));
		click(main.findViewById(R.id.album_more));
		choose(R.id.more_sort_by);
		choose(R.id.sort_reverse);
		TestHost.pump();
		TestHost.settle();
		assertEquals(Arrays.asList("Unknown", "Miles"), titles(top()));
		back();

		click(main.findViewById(R.id.main_local_banner));
		assertEquals(Arrays.asList("alpha", "beta", "gamma"), titles(top()));
		click(main.findViewById(R.id.music_more));
		choose(R.id.more_sort_by);
		choose(R.id.sort_reverse);
		TestHost.pump();
		TestHost.settle();
		assertEquals(Arrays.asList("gamma", "beta", "alpha"), titles(top()));
		click(main.findViewById(R.id.music_more));
		choose(R.id.more_shuffle_all);
		TestHost.pump();
		// With the list reversed, the first shuffle-all plays set -1 and starts from gamma, its
		// first row; the second one at 407 leaves the play mode on SHUFFLE.
		assertEquals(-1, MyApplication.instance.getPlayQueue().getMusicSet().getId());
		assertEquals("gamma", MyApplication.instance.getCurrentMusic().getTitle());
		click(main.findViewById(R.id.music_more));
		choose(R.id.more_shuffle_all);
		TestHost.pump();
		assertEquals(PlayMode.SHUFFLE, MyApplication.instance.getPlayQueue().getPlayMode());
	}

	@Test
	public void searchFiltersByTitleOrArtist() {
		start();
		click(main.findViewById(R.id.main_search));
		EditText edit = (EditText) main.findViewById(R.id.main_search_edittext);
		// The leading space and capitals in " ALP" still match alpha, so the query is trimmed and
		// compared without case.
		edit.setText(" ALP");
		TestHost.settle();
		assertEquals(Arrays.asList("alpha"), titles(top()));
		// "mil" matches only the artist Miles, so gamma is found through its artist, not its
		// title.
		edit.setText("mil");
		TestHost.settle();
		assertEquals(Arrays.asList("gamma"), titles(top()));
		plays(top(), "gamma");
		click(main.findViewById(R.id.main_search_cancel));
		// Cancelling search brings back all three songs.
		assertEquals(3, titles(top()).size());
	}
}
