/*
 * A FrameLayout whose content is dragged through a ViewDragHelper, with the layout reporting when
 * a drag has settled while opened is true. All touch events go to the helper; DragCallback
 * receives this layout and can use its package-private dragHelper, container, opened and
 * lastDownTime fields. computeScroll drives the settle animation frame by frame. When settling
 * stops with opened set, it calls the SwipeListener. The child with id container is looked up
 * again on every layout pass.
 */
package com.prisario.music.model.lock;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import musicplayer.musicapp.playerpro.free.R;

public class LockRightLayout extends FrameLayout {
	
	/**
	 * Field initialisers run before each constructor body, so dragCallback already exists when
	 * initDragHelper passes it to ViewDragHelper.create.
	 */
	private ViewDragHelper.Callback dragCallback = new DragCallback(this);
	private SwipeListener swipeListener;
	
	ViewDragHelper dragHelper;
	View container;
	boolean opened;
	//最近一次按下的时间
	long lastDownTime;
	
	public LockRightLayout(Context context) {
		super(context);
		initDragHelper();
	}

	public LockRightLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDragHelper();
	}

	public LockRightLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDragHelper();
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public LockRightLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initDragHelper();
	}
	
	private void initDragHelper(){
		dragHelper = ViewDragHelper.create(this, dragCallback);
	}
	
	//设置监听
	public final void setSwipeListener(SwipeListener swipeListener){
		this.swipeListener = swipeListener;
	}
	
	@Override
	public void computeScroll() {
		// While the helper is still settling, another animation frame is requested, which brings
		// computeScroll back. Because computeScroll also runs on ordinary redraws, onSwipe can be
		// called again on a later draw while opened stays true.
		if(dragHelper.continueSettling(true)){
			ViewCompat.postInvalidateOnAnimation(this);
		} else if(opened && swipeListener != null){
			swipeListener.onSwipe();
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_CANCEL:
			// Cancelling on down or cancel starts every gesture with a clean helper state before
			// it decides whether to intercept.
			dragHelper.cancel();
			break;
		}

		return dragHelper.shouldInterceptTouchEvent(ev);
	}
	

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// container stays null until the first layout, and also when no child has that id.
		container = findViewById(R.id.container);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			// Only downs that reach this layout's own onTouchEvent update the time; downs consumed
			// by a child without interception leave it unchanged.
			lastDownTime = System.currentTimeMillis();
		}
		dragHelper.processTouchEvent(ev);
		// Returning true claims the gesture from its down onward, so later move and up events keep
		// reaching the drag helper.
		return true;
	}
}
