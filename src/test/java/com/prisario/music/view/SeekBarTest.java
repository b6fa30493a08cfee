/*
 * Tests that SeekBar reports every progress change to its listener and flags only those that come
 * from touch. The bar is 212 px wide with max 200, so each pixel of track is one unit of progress.
 */
package com.prisario.music.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SeekBarTest {

	@Test
	public void reportsUserDragButNotSetProgress() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		FrameLayout root = new FrameLayout(activity);
		SeekBar bar = new SeekBar(activity, null);
		// 212 px minus the 6 px thumb radius at each end leaves a 200 px track. With max 200, one
		// pixel is one unit.
		root.addView(bar, new FrameLayout.LayoutParams(212, 20));
		activity.setContentView(root);
		ShadowLooper.idleMainLooper();
		List<String> events = new ArrayList<>();
		bar.setOnProgressChangeListener((progress, fromUser) -> events.add(progress + (fromUser ? " user" : "")));
		bar.setMax(200);

		bar.setProgress(50);
		long down = SystemClock.uptimeMillis();
		// The track runs from x=6 to x=206 (the thumb radius inside each end).
		bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 106, 10, 0));
		// Down at 106 gives (106 - 6) = 100 and the move to 156 gives 150, both flagged as from
		// the user. The up event at the same x changes nothing and reports nothing.
		bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 156, 10, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 156, 10, 0));
		// Like the earlier 50, this setProgress is reported without the user flag.
		bar.setProgress(20);

		assertEquals(Arrays.asList("50", "100 user", "150 user", "20"), events);
	}
}
