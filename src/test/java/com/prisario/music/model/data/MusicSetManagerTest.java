/*
 * Tests for MusicSetManager over three scanned wav files: b and a in Music, and c in Music/Rock.
 * They cover the set ids, playlist creation and ordering, how a rescan treats known and missing
 * files, and how duplicate adds are refused. Every call goes through the one shared instance,
 * refilled by saveScanResult before each test.
 */
package com.prisario.music.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.prisario.music.TestHost;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.util.MusicDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class MusicSetManagerTest {
	private MusicSetManager manager;
	private List<File> files;

	@Before
	public void scan() {
		// Writing b before a shows that getAllMusic sorts by title, not by scan order. Putting c
		// in a subfolder gives two folders.
		files = Arrays.asList(TestHost.writeWav("Music/b.wav", 100), TestHost.writeWav("Music/a.wav", 100), TestHost.writeWav("Music/Rock/c.wav", 100));
		manager = MusicSetManager.getInstance();
		manager.saveScanResult(files, new AtomicBoolean(true));
	}

	private static String names(List<?> items) {
		StringBuilder text = new StringBuilder();
		for (Object item : items)
			text.append(item instanceof Music ? ((Music) item).getTitle() : ((MusicSet) item).getName() + ":" + ((MusicSet) item).getMusicCount()).append(' ');
		return text.toString().trim();
	}

	@Test
	public void eachSetIdListsAndCountsItsSongs() {
		assertEquals("a b c", names(manager.getAllMusic()));
		// Set -1 counts all three songs. Set -6 counts two, which matches the two folders listed
		// below.
		assertEquals(3, manager.getCount(-1));
		assertEquals(2, manager.getCount(-6));
		// None of the files has tags, so sets -5, -4 and -8 each hold one "Unknown" group with all
		// three songs.
		assertEquals("Unknown:3", names(manager.getMusicSets(-5)));
		assertEquals("Unknown:3", names(manager.getMusicSets(-4)));
		assertEquals("Unknown:3", names(manager.getMusicSets(-8)));
		assertEquals("Unknown:3", names(manager.getAlbumsOfArtist("Unknown")));
		List<MusicSet> folders = manager.getMusicSets(-6);
		// The Music folder with two songs comes first and Music/Rock with one song comes second,
		// which is why folders.get(1) lists only c.
		assertEquals(files.get(0).getParent() + ":2 " + files.get(2).getParent() + ":1", names(folders));
		assertEquals("c", names(manager.getMusicList(folders.get(1))));
		assertEquals("a b c", names(manager.getMusicList(new MusicSet(-5, "Unknown"))));
		assertEquals(3, manager.getMusicCount(-3));
		// Set -2 is empty because nothing has been played yet.
		assertEquals(0, manager.getMusicCount(-2));

		MusicDataManager.getInstance().setMusicReverse(true);
		// The reverse setting takes effect only once refreshMusics reloads the list, which then
		// reads c b a.
		manager.refreshMusics();
		assertEquals("c b a", names(manager.getAllMusic()));

		MusicSet list = manager.createSet("Mine");
		assertTrue(manager.isSetNameExist("Mine"));
		assertEquals("Mine:0", names(manager.getPlaylists(false)));
		// Passing true puts Favourites first. Both new sets are still empty.
		assertEquals("Favourites:0 Mine:0", names(manager.getPlaylists(true)));
		MusicSet other = manager.createSet("Other");
		// Saving the list in the order Other then Mine replaces the creation order.
		manager.savePlaylistOrder(new ArrayList<>(Arrays.asList(other, list)));
		assertEquals("Other:0 Mine:0", names(manager.getPlaylists(false)));

		// a rescan keeps the ids of known files and drops the missing ones with their playlist rows
		Music c = manager.getAllMusic().get(0);
		// With reverse on, index 0 is c. Putting it in Mine lets the later rescan show what
		// happens to the playlist rows of a dropped file.
		manager.addToSet(c.getId(), list.getId());
		// A rescan with only a and c keeps c's id, and the list reads c a because reverse is still
		// on.
		manager.saveScanResult(files.subList(1, 3), new AtomicBoolean(true));
		assertEquals(c.getId(), manager.getAllMusic().get(0).getId());
		assertEquals("c a", names(manager.getAllMusic()));
		// A rescan without c drops it along with its row in Mine, so the count falls to 0 and
		// index 0 is now b with another id.
		manager.saveScanResult(files.subList(0, 2), new AtomicBoolean(true));
		assertEquals(0, manager.getMusicCount(list.getId()));
		assertNotEquals(c.getId(), manager.getAllMusic().get(0).getId());
	}

	@Test
	public void addingASongTwiceToAPlaylistAddsItOnce() {
		MusicSet list = manager.createSet("Mine");
		ArrayList<Music> all = manager.getAllMusic();
		// The first add returns true and the same pair again returns false.
		assertTrue(manager.addToSet(all.get(2).getId(), list.getId()));
		assertFalse(manager.addToSet(all.get(2).getId(), list.getId()));
		// Adding the whole list returns true because a and b are new. Repeating it by id, or
		// adding set -1's songs, adds nothing and returns false.
		assertTrue(manager.addToSet(all, list));
		assertFalse(manager.addToSet(all, list.getId()));
		assertFalse(manager.addToSet(new MusicSet(-1), list));
		// Songs keep the order they were added: c first, then a and b from the bulk add.
		assertEquals("c a b", names(manager.getMusicList(list)));
		// saveMusicOrder rewrites the playlist to the given order, a b c. Removing a then leaves
		// two songs.
		manager.saveMusicOrder(list, all);
		assertEquals("a b c", names(manager.getMusicList(list)));
		manager.removeFromSet(all.get(0).getId(), list.getId());
		assertEquals(2, manager.getMusicCount(list.getId()));
	}
}
