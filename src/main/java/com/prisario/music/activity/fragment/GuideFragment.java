/*
 * Shows a full-screen guide with two items that slide back and forth, and closes when its button
 * is pressed. onCreateView builds the view and, in landscape, resizes both items. onShow starts
 * looping translate animations whose axis depends on orientation, and onHide stops them, so the
 * motion runs only while the fragment is shown. itemOne and itemTwo are set in onCreateView and
 * must exist before onShow or onHide run.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.prisario.music.activity.base.BaseFragment2;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtils;

import musicplayer.musicapp.playerpro.free.R;

public class GuideFragment extends BaseFragment2 implements View.OnClickListener
{

	private View itemOne, itemTwo;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState)
	{  
		final View view = inflater.inflate(R.layout.fragment_gide, null);
		// Returning true consumes every touch on the root, so taps on empty parts of the guide do
		// not fall through to views behind it.
		view.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});
		itemOne = view.findViewById(R.id.gide_item_1);
		itemTwo = view.findViewById(R.id.gide_item_2);

		boolean isWide = ScreenUtils.isLandscape(activity);
		// In landscape both items become squares a fifth of the screen width with 4dp margins; on
		// a 1920px wide screen each is 384px. Each item gets its own LayoutParams object rather
		// than sharing one.
		if (isWide)
		{
			int size = ScreenUtils.getScreenWidth(activity) / 5;
			int margin = DensityUtils.dp2px(activity, 4f);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(margin, margin, margin, margin);
			itemOne.setLayoutParams(params);
			params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(margin, margin, margin, margin);
			itemTwo.setLayoutParams(params);
		}

		view.findViewById(R.id.gide_button).setOnClickListener(this);
		return view;
	}

	@Override
	public final void onShow()
	{
		super.onShow();
		// Clearing first stops any animation left from an earlier onShow before the new ones
		// start.
		itemOne.clearAnimation();
		itemTwo.clearAnimation();
		if (ScreenUtils.isLandscape(activity))
		{
			// Offsets are relative to each item's own size. In landscape itemOne slides right and
			// itemTwo slides left by one full width. Each cycle takes 1500ms, with a 2000ms start
			// offset, and repeats without end.
			Animation animationLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
			animationLeft.setInterpolator(new AccelerateDecelerateInterpolator());
			animationLeft.setRepeatCount(Animation.INFINITE);
			animationLeft.setDuration(1500);
			animationLeft.setStartOffset(2000);
			Animation animationRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
			animationRight.setInterpolator(new AccelerateDecelerateInterpolator());
			animationRight.setDuration(1500);
			animationRight.setRepeatCount(Animation.INFINITE);
			animationRight.setStartOffset(2000);
			itemOne.startAnimation(animationRight);
			itemTwo.startAnimation(animationLeft);
		} else
		{
			// Portrait uses the same timing on the vertical axis: itemOne slides down and itemTwo
			// slides up by one full height.
			Animation animationUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
			animationUp.setInterpolator(new AccelerateDecelerateInterpolator());
			animationUp.setRepeatCount(Animation.INFINITE);
			animationUp.setDuration(1500);
			animationUp.setStartOffset(2000);
			Animation animationDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
			animationDown.setInterpolator(new AccelerateDecelerateInterpolator());
			animationDown.setDuration(1500);
			animationDown.setRepeatCount(Animation.INFINITE);
			animationDown.setStartOffset(2000);
			itemOne.startAnimation(animationDown);
			itemTwo.startAnimation(animationUp);
		}

	}

	@Override
	public final void onHide()
	{
		// The endless animations are cleared before the base hide logic runs, so they do not keep
		// running while the fragment is hidden.
		itemOne.clearAnimation();
		itemTwo.clearAnimation();
		super.onHide();
	}

	@Override
	public void onClick(View v)
	{
		// The guide's only button closes the fragment.
		goBack();

	}
}
