package com.prisario.music.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the dialogs: untitled, a full-screen window where isFullScreen() says so (a sheet at the
 * bottom once given a height), else a plain dialog.
 */
public class BaseFragment extends DialogFragment {
	public Activity activity;
	private int dialogHeight;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run in onCreate, before the dialog is built. Theme 0 keeps the default dialog
		// theme.
		setStyle(STYLE_NO_TITLE, isFullScreen() ? android.R.style.Theme_Translucent_NoTitleBar : 0);
	}

	protected boolean isFullScreen() {
		return false;
	}

	/** Sets the window height (-2 = WRAP_CONTENT); kept until the window is shown. */
	public void setDialogHeight(int height) {
		dialogHeight = height;
		applyHeight();
	}

	@Override
	public void onStart() {
		super.onStart();
		applyHeight();
	}

	private void applyHeight() {
		// A height of 0 means none was set. Before the dialog exists, the height waits for
		// onStart.
		if (dialogHeight == 0 || getDialog() == null)
			return;
		Window window = getDialog().getWindow();
		// A full-screen window becomes a bottom sheet: full width, half-dimmed behind, and a tap
		// outside cancels it.
		if (isFullScreen()) {
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
			window.setGravity(Gravity.BOTTOM);
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			window.setDimAmount(0.5f);
			getDialog().setCanceledOnTouchOutside(true);
		} else {
			// Only the height changes; the window keeps its current width.
			window.setLayout(window.getAttributes().width, dialogHeight);
		}
	}

	/** The activity's manager, for dialogs shown after this one is dismissed. */
	public FragmentManager getDialogFragmentManager() {
		return ((FragmentActivity) activity).getSupportFragmentManager();
	}
}
