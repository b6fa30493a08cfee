package com.prisario.music.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects kept in memory for the life of the process, by key.
 */
public final class CacheStore {
	/**
	 * Entries are never removed. Both methods lock the class, so any thread sees one map.
	 */
	private static final Map<String, Object> store = new HashMap<>();

	private CacheStore() {
	}

	public static synchronized void put(String key, Object value) {
		store.put(key, value);
	}

	public static synchronized Object get(String key) {
		return store.get(key);
	}
}
