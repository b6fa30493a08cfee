/*
 * Checks the main screen against a library written by TestHost: the count for each category, the
 * playlist list with its leading rows, the stored order after a drag, and the first-start guide.
 * TestHost.startMain marks the start as not the first one, so only the second test, which builds
 * the activity directly, sees the guide.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.TestHost;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.util.MusicDataManager;
import com.prisario.music.view.recycle.OnItemMoveListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import musicplayer.musicapp.playerpro.free.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheLibraryCountsAndPlaylists() {
		// Three songs in two folders, for which the test expects one artist, one album and one
		// genre.
		TestHost.library("Music/Rock/a.wav", "Music/Rock/b.wav", "Music/Jazz/c.wav");
		MusicSetManager.getInstance().createSet("Road");
		MusicSetManager.getInstance().createSet("Rain");
		MainActivity main = TestHost.startMain();
		View root = main.getSupportFragmentManager().findFragmentByTag("MainFragment").getView();
		assertEquals("3", text(root, R.id.main_local_count));
		assertEquals("2", text(root, R.id.main_folder_count));
		assertEquals("1", text(root, R.id.main_artist_count));
		assertEquals("1", text(root, R.id.main_album_count));
		assertEquals("1", text(root, R.id.main_genre_count));
		RecyclerView list = (RecyclerView) root.findViewById(R.id.recyclerview);
		// header, Favourites, Road, Rain
		assertEquals(4, list.getAdapter().getItemCount());
		// Child 2 is Road because the header and Favourites rows come before it.
		assertEquals("Road", text(list.getChildAt(2), R.id.music_item_title));
		// Rain dragged above Road: the order is stored
		((OnItemMoveListener) list.getAdapter()).onItemMove(3, 2);
		TestHost.settle();
		// Rain is now the first of the playlists that getPlaylists(false) returns.
		assertEquals("Rain", MusicSetManager.getInstance().getPlaylists(false).get(0).getName());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("MainControlFragment").isVisible());
	}

	@Test
	public void firstStartShowsTheGuideUntilItsButton() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestHost.settle();
		View guide = main.findViewById(R.id.gide_button);
		assertTrue(guide.isShown());
		// The first-start flag is already cleared while the guide is still showing.
		assertFalse(MusicDataManager.getInstance().isFirstStart());
		guide.performClick();
		TestHost.settle();
		// The guide's views are removed, not just hidden, and the activity stays open.
		assertNull(main.findViewById(R.id.gide_button));
		assertFalse(main.isFinishing());
	}
}
