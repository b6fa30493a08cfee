package com.prisario.music.widget;

import com.prisario.music.activity.base.BaseFragment2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work in order on one background thread: a screen's loadData (its result then goes to
 * onDataLoaded on the UI thread) or a Runnable.
 */
public final class EventBus {
	/**
	 * One thread runs posted work in the order it was posted; as a daemon it does not keep the JVM
	 * alive.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
		Thread thread = new Thread(task, "EventBus");
		thread.setDaemon(true);
		return thread;
	});

	private EventBus() {
	}

	/** Takes a BaseFragment2 or a Runnable. */
	public static void post(Object target) {
		// The cast runs on the caller's thread, so anything neither a BaseFragment2 nor a Runnable
		// fails there.
		executor.execute(target instanceof BaseFragment2 ? ((BaseFragment2) target)::runLoad : (Runnable) target);
	}
}
