/*
 * Tests LockRightLayout's horizontal drag: past the threshold the container slides fully right and
 * the swipe listener fires, and a short drag returns it to 0. Each drag builds its own activity
 * and layout, then replays a scripted touch sequence with the main looper idled between events.
 */
package com.prisario.music.model.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import musicplayer.musicapp.playerpro.free.R;

@RunWith(RobolectricTestRunner.class)
public class LockRightLayoutTest {

	/**
	 * Counts swipe-listener calls. JUnit makes a new instance per test, so each test starts at 0.
	 */
	private int swipes;

	/** Drags the container from x=50 to the given fraction of the width, lets it settle. */
	private LockRightLayout drag(float toX) {
		// The container child gets R.id.container, and the layout is measured before toX is scaled
		// from a fraction to pixels by its width.
		Activity activity = Robolectric.setupActivity(Activity.class);
		LockRightLayout layout = new LockRightLayout(activity);
		View container = new View(activity);
		container.setId(R.id.container);
		layout.addView(container);
		layout.setSwipeListener(() -> swipes++);
		activity.setContentView(layout);
		ShadowLooper.idleMainLooper();
		toX = toX * layout.getWidth();

		long down = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 250, 0));
		// Ten moves 100 ms apart; step k sits at 50 + (toX - 50) * k / 10, so for toX of 450, step
		// 5 is at 250.
		for (int step = 1; step <= 10; step++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			float x = 50 + (toX - 50) * step / 10;
			layout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 250, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, 250, 0));
		// Twenty rounds of 100 ms with a computeScroll each let the settle animation reach its end
		// before the asserts.
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			layout.computeScroll();
		}
		return layout;
	}

	@Test
	public void dragPastHalfOpensAndReportsSwipe() {
		LockRightLayout layout = drag(0.8f);
		assertTrue(layout.opened);
		// Opened means the container's left edge sits at the full layout width.
		assertEquals(layout.getWidth(), layout.container.getLeft());
		assertTrue(swipes > 0);
	}

	@Test
	public void shortDragSettlesBackWithoutSwipe() {
		LockRightLayout layout = drag(0.3f);
		assertFalse(layout.opened);
		// A 0.3 drag settles back to left 0, and no swipe is reported.
		assertEquals(0, layout.container.getLeft());
		assertEquals(0, swipes);
	}
}
