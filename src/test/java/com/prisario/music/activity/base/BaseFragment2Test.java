/*
 * Checks the lifecycle contract of BaseFragment2 through a minimal subclass. Once added, the
 * fragment holds its activity and sits in the application's listener list. Posting it on EventBus
 * runs loadData on another thread and hands the result to onDataLoaded on the main thread. Skin
 * notices reach applySkin, and removing the fragment unregisters it and drops a result still on
 * its way.
 */
package com.prisario.music.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.TestHost;
import com.prisario.music.widget.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragment2Test {

	/**
	 * Records the thread and result of its load and counts skin notices; onDataLoaded asserts its
	 * own thread, so a delivery off the main thread fails the test right there.
	 */
	public static class Screen extends BaseFragment2 {
		Thread loadThread;
		Object data;
		int skins;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Any view will do: the test cares only that a view exists, not what it shows.
			return new View(activity);
		}

		@Override
		protected Object loadData() {
			loadThread = Thread.currentThread();
			return "songs";
		}

		@Override
		protected void onDataLoaded(Object data) {
			assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
			this.data = data;
		}

		@Override
		public void applySkin() {
			skins++;
		}
	}

	@Test
	public void loadsOffTheUiThreadAndListensWhileItsViewExists() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Screen screen = new Screen();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
		assertSame(activity, screen.activity);
		// Registration happens during the add itself, since commitNow runs the transaction before
		// this line.
		assertTrue(MyApplication.instance.listeners.contains(screen));

		EventBus.post(screen);
		// Settling lets the background load and its hand-back finish before data and loadThread
		// are read.
		TestHost.settle();
		assertEquals("songs", screen.data);
		assertNotSame(Looper.getMainLooper().getThread(), screen.loadThread);
		MyApplication.instance.notifySkinChanged();
		assertEquals(1, screen.skins);

		// removed before its data arrives: no longer told anything
		screen.data = null;
		// The load is posted and the fragment removed in the same main-thread turn, before settle
		// lets the result come back, so a null data afterwards shows the late result was dropped.
		EventBus.post(screen);
		activity.getSupportFragmentManager().beginTransaction().remove(screen).commitNow();
		TestHost.settle();
		assertNull(screen.data);
		assertFalse(MyApplication.instance.listeners.contains(screen));
	}
}
