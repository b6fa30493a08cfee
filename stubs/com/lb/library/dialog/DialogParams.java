// Stand-in for the outside utility library com.lb.library (no registry serves it).
package com.lb.library.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lb.library.DensityUtils;

/** Look and behaviour shared by the list and message dialogs; sizes are in pixels, 0 = default. */
public class DialogParams {

	public String title;
	public int width;
	public int height;
	public Drawable background;
	public boolean cancelable = true;
	public boolean canceledOnTouchOutside = true;
	public float dimAmount = 0.5f;
	public int titleTextSize;
	public int titleColor;
	public int buttonTextSize;
	public Drawable positiveButtonBackground;
	public Drawable negativeButtonBackground;
	public int positiveButtonTextColor;
	public int negativeButtonTextColor;
	/** The dialog shown with these params, until it is dismissed. */
	AlertDialog dialog;

	/** Shows a dialog around the content; a button click goes to its listener, which dismisses it. */
	final void show(Activity activity, View content, String positiveText, DialogInterface.OnClickListener positive,
			String negativeText, DialogInterface.OnClickListener negative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(cancelable).setView(content);
		if (title != null) {
			builder.setCustomTitle(text(activity, title, titleColor, titleTextSize));
		}
		if (positiveText != null) {
			builder.setPositiveButton(positiveText, null);
		}
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, null);
		}
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
		Window window = dialog.getWindow();
		if (background != null) {
			window.setBackgroundDrawable(background);
		}
		window.setDimAmount(dimAmount);
		if (width != 0 || height != 0) {
			window.setLayout(width != 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT, height != 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		button(DialogInterface.BUTTON_POSITIVE, positive, positiveButtonTextColor, positiveButtonBackground);
		button(DialogInterface.BUTTON_NEGATIVE, negative, negativeButtonTextColor, negativeButtonBackground);
	}

	private void button(final int which, final DialogInterface.OnClickListener listener, int color, Drawable background) {
		final AlertDialog shown = dialog;
		Button button = shown.getButton(which);
		if (button == null) {
			return;
		}
		if (color != 0) {
			button.setTextColor(color);
		}
		if (buttonTextSize > 0) {
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		}
		if (background != null) {
			button.setBackground(background);
		}
		button.setOnClickListener(v -> {
			if (listener != null) {
				listener.onClick(shown, which);
			} else {
				shown.dismiss();
			}
		});
	}

	static TextView text(Context context, CharSequence text, int color, int size) {
		TextView view = new TextView(context);
		int pad = DensityUtils.dp2px(context, 16);
		view.setPadding(pad, pad / 2, pad, pad / 2);
		view.setText(text);
		if (color != 0) {
			view.setTextColor(color);
		}
		if (size > 0) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
		return view;
	}
}
