/*
 * Builds one equal-width TextView tab per page of a ViewPager's adapter and then listens to that
 * pager. onPageScrolled stores the page and the scroll fraction, fades the tabs and redraws.
 * dispatchDraw then draws the indicator between the current tab and the next. setViewPager needs
 * the pager to have its adapter already set.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of equal tabs titled from a ViewPager's page titles, with an indicator under the current
 * tab that follows the pager as it scrolls.
 */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {

	private final Paint paint = new Paint();
	private final int indicatorHeight;
	private ViewPager pager;
	private int position;
	private float offset;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		// 3 dp converted to pixels.
		indicatorHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
		paint.setColor(0xFFFFFFFF);
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// Calling this again rebuilds the tabs from scratch.
		removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(0xFFFFFFFF);
			final int page = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(page);
				}
			});
			// Zero width with weight 1 gives every tab the same width.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Removing first keeps a repeated call from registering the strip twice.
		viewPager.removeOnPageChangeListener(this);
		viewPager.addOnPageChangeListener(this);
		// Brings the alpha and the indicator in line with the pager's current page.
		onPageScrolled(viewPager.getCurrentItem(), 0, 0);
	}

	public void setIndicatorColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		this.position = position;
		offset = positionOffset;
		for (int i = 0; i < getChildCount(); i++) {
			// The nearest tab is fully opaque: page 1 at offset 0.6 rounds to tab 2.
			getChildAt(i).setAlpha(i == Math.round(position + positionOffset) ? 1f : 0.6f);
		}
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		onPageScrolled(position, 0, 0);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View tab = getChildAt(position);
		if (tab != null) {
			View next = getChildAt(position + 1);
			float left = tab.getLeft(), right = tab.getRight();
			if (next != null) {
				// For example, tab left 0, next left 100 and offset 0.25 put the indicator's left
				// edge at 25.
				left += (next.getLeft() - left) * offset;
				right += (next.getRight() - right) * offset;
			}
			// The bar runs along the bottom edge, indicatorHeight pixels tall.
			canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
		}
	}
}
