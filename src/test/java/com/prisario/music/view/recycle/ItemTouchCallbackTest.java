/*
 * Tests ItemTouchCallback on a MusicRecyclerView whose BaseRecyclerAdapter has a header row. Data
 * binding is shifted past the header, a long-press drag reorders the data, the header cannot be
 * dragged, and disabling long-press drag starts none. The adapter, the holders and the touch
 * helper share the items, moves and counter fields. A drag is replayed as real touch events with
 * the looper idled in between.
 */
package com.prisario.music.view.recycle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ItemTouchCallbackTest {

	/**
	 * The data behind the rows. Moves swap entries here, so the asserts read the new order from
	 * it.
	 */
	private final List<String> items = new ArrayList<>(Arrays.asList("a", "b", "c"));
	/**
	 * Each move is logged as adapter positions "from>to", before the one is subtracted for the
	 * header.
	 */
	private final List<String> moves = new ArrayList<>();
	/**
	 * Bumped by the holder when the touch helper picks a row up and when it lets it go.
	 */
	private int selected, released;

	/** Rows 100 px high under a 100 px header; moves swap the data (adapter positions less one). */
	private final class Adapter extends BaseRecyclerAdapter implements OnItemMoveListener {
		/**
		 * dataPos already excludes the header, so it indexes items directly.
		 */
		@Override
		public void bindItem(BaseViewHolder holder, int dataPos) {
			((TextView) holder.itemView).setText(items.get(dataPos));
		}

		@Override
		public BaseViewHolder createViewHolder() {
			return new Holder(new TextView(activity));
		}

		@Override
		public int getDataCount() {
			return items.size();
		}

		/**
		 * from and to are adapter positions with the header at 0, so a move logged as 1>2 swaps
		 * items 0 and 1.
		 */
		@Override
		public void onItemMove(int from, int to) {
			moves.add(from + ">" + to);
			Collections.swap(items, from - 1, to - 1);
		}
	}

	/**
	 * Every row is 100 px high, so the header covers y 0 to 100 and the data rows follow it in 100
	 * px bands.
	 */
	private final class Holder extends BaseViewHolder implements ItemSelectListener {
		Holder(View view) {
			super(view);
			view.setLayoutParams(new ViewGroup.LayoutParams(-1, 100));
		}

		@Override
		public void onItemSelected() {
			selected++;
		}

		@Override
		public void onItemReleased() {
			released++;
		}
	}

	private Activity activity;
	private MusicRecyclerView list;

	/**
	 * With longPress false, drags are disabled on the callback before it is attached to the list.
	 */
	private void show(boolean longPress) {
		activity = Robolectric.setupActivity(Activity.class);
		list = new MusicRecyclerView(activity, null);
		list.setLayoutManager(new LinearLayoutManager(activity));
		Adapter adapter = new Adapter();
		TextView header = new TextView(activity);
		header.setLayoutParams(new ViewGroup.LayoutParams(-1, 100));
		header.setText("header");
		adapter.setHeaderView(header);
		list.setAdapter(adapter);
		ItemTouchCallback callback = new ItemTouchCallback(null);
		if (!longPress) {
			callback.disableLongPressDrag();
		}
		new ItemTouchHelper(callback).attachToRecyclerView(list);
		activity.setContentView(list);
		ShadowLooper.idleMainLooper();
	}

	private String row(int i) {
		// After layout, child index matches adapter position, so row(0) is the header.
		return ((TextView) list.getChildAt(i)).getText().toString();
	}

	/** Long-presses at y, then drags by dy in small steps and lets go. */
	private void drag(float y, float dy) {
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, y, 0));
		// Idling 1000 ms after the down event lets the long press fire before the moves begin.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		// Ten steps 20 ms apart, step k at y + dy * k / 10.
		for (int step = 1; step <= 10; step++) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 50, y + dy * step / 10, 0));
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, y + dy, 0));
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		// A frame drawn after the drop lets ItemTouchHelper drop its finished recover animation.
		list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void headerShiftsBindingAndLongPressDragReorders() {
		show(true);
		assertEquals(4, list.getAdapter().getItemCount());
		// The adapter counts the header plus three data rows.
		assertEquals(Arrays.asList("header", "a", "b", "c"), Arrays.asList(row(0), row(1), row(2), row(3)));

		// y 150 is inside row 1, a. Dragging it 130 px down to 280 lands over row 2, so one move
		// 1>2 is made and a and b swap.
		drag(150, 130);
		assertEquals(Arrays.asList("1>2"), moves);
		assertEquals(Arrays.asList("b", "a", "c"), items);
		assertEquals(Arrays.asList("header", "b", "a"), Arrays.asList(row(0), row(1), row(2)));
		// The pick-up and the release are each reported once.
		assertEquals(1, selected);
		assertEquals(1, released);

		// The header cannot be picked up.
		drag(50, 130);
		assertEquals(Arrays.asList("1>2"), moves);
	}

	@Test
	public void disabledLongPressStartsNoDrag() {
		show(false);
		// The same gesture moves nothing and picks nothing up when long-press drag is off.
		drag(150, 130);
		assertEquals(0, moves.size());
		assertEquals(0, selected);
		assertEquals(Arrays.asList("a", "b", "c"), items);
	}
}
