package com.prisario.music.model.player;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The play queue: its songs, the current one, the set they came from, the play mode and the
 * shuffled play order (indexes into the queue, kept for every mode).
 */
public final class PlayerController {
	private final ArrayList<Music> musicList = new ArrayList<>();
	/**
	 * Always a permutation of the queue's indexes; add, remove and swap keep it so.
	 */
	private final ArrayList<Integer> playOrder = new ArrayList<>();
	private int currentIndex = -1;
	private MusicSet musicSet;
	private PlayMode playMode = PlayMode.REPEAT_ALL;

	/** A copy of the queue. */
	public ArrayList<Music> getMusicList() {
		return new ArrayList<>(musicList);
	}

	/** The current song, null when the queue is empty. */
	public Music getCurrentMusic() {
		return currentIndex < 0 ? null : musicList.get(currentIndex);
	}

	/** The current song's index, -1 when the queue is empty. */
	public int getCurrentIndex() {
		return currentIndex;
	}

	/** The set the queue was filled from. */
	public MusicSet getMusicSet() {
		return musicSet;
	}

	/** A copy of the shuffled play order, the current song first when it was made. */
	public ArrayList<Integer> getPlayOrder() {
		return new ArrayList<>(playOrder);
	}

	public PlayMode getPlayMode() {
		return playMode;
	}

	/** Sets the mode; shuffle makes a new play order. */
	public void setPlayMode(PlayMode mode) {
		playMode = mode;
		if (mode.isShuffle())
			shuffle();
	}

	private void shuffle() {
		playOrder.clear();
		for (int i = 0; i < musicList.size(); i++)
			playOrder.add(i);
		Collections.shuffle(playOrder);
		if (currentIndex >= 0) {
			// Integer.valueOf removes by value; a plain int would remove by position.
			playOrder.remove(Integer.valueOf(currentIndex));
			// The current song goes first, so shuffle play carries on from it.
			playOrder.add(0, currentIndex);
		}
	}

	/** Fills the queue from a set, starting at the song (or the start of the play order when null). */
	public void setMusicList(MusicSet set, List<Music> songs, Music start) {
		musicSet = set;
		musicList.clear();
		musicList.addAll(songs);
		// -1 when start is null or not in the songs.
		currentIndex = musicList.indexOf(start);
		// Shuffles before the start is picked, so a shuffle start is the play order's first song.
		shuffle();
		if (currentIndex < 0 && !musicList.isEmpty())
			currentIndex = playMode.isShuffle() ? playOrder.get(0) : 0;
	}

	public void setCurrentIndex(int index) {
		currentIndex = index;
	}

	/** Appends the songs the queue lacks; an empty queue is filled as from a set. */
	public void add(List<Music> songs) {
		if (musicList.isEmpty()) {
			setMusicList(null, songs, null);
			return;
		}
		for (Music music : songs) {
			// contains uses equals, so a song already queued is not added twice.
			if (!musicList.contains(music)) {
				// New songs go to the end of the play order, unshuffled.
				playOrder.add(musicList.size());
				musicList.add(music);
			}
		}
	}

	/** Removes a song; when it was current, the song after it in the queue becomes current. */
	public void remove(Music music) {
		int index = musicList.indexOf(music);
		if (index < 0)
			return;
		musicList.remove(index);
		// Removed by value; indexes above the removed one then shift down to match the queue.
		playOrder.remove(Integer.valueOf(index));
		for (int i = 0; i < playOrder.size(); i++)
			if (playOrder.get(i) > index)
				playOrder.set(i, playOrder.get(i) - 1);
		// When the current song is removed, the same index now names the following song. Removing
		// index 4 of 5 while it is current wraps to 0.
		if (currentIndex > index)
			currentIndex--;
		else if (currentIndex == musicList.size())
			currentIndex = musicList.isEmpty() ? -1 : 0;
	}

	/** Swaps two songs of the queue; the play order and the current song follow them. */
	public void swap(int from, int to) {
		Collections.swap(musicList, from, to);
		// The play order positions swap their values, so each position still names the same song.
		int a = playOrder.indexOf(from), b = playOrder.indexOf(to);
		playOrder.set(a, to);
		playOrder.set(b, from);
		if (currentIndex == from)
			currentIndex = to;
		else if (currentIndex == to)
			currentIndex = from;
	}

	public void clear() {
		musicList.clear();
		playOrder.clear();
		currentIndex = -1;
		musicSet = null;
	}

	/**
	 * Moves to the next song: in queue order, or in play order in shuffle; a song that ended in
	 * repeat-one mode stays.
	 */
	public void next(boolean ended) {
		// Only a song that ended stays in repeat-one; a skip moves on.
		if (!musicList.isEmpty() && !(ended && playMode == PlayMode.REPEAT_ONE))
			step(1);
	}

	public void previous() {
		if (!musicList.isEmpty())
			step(-1);
	}

	private void step(int by) {
		int size = musicList.size();
		// Adding size keeps a step back from going negative: size 3, stepping -1 from 0 gives 2.
		if (playMode.isShuffle())
			currentIndex = playOrder.get((playOrder.indexOf(currentIndex) + by + size) % size);
		else
			currentIndex = (currentIndex + by + size) % size;
	}
}
