// Stand-in for the outside utility library com.lb.library (no registry serves it).
package com.lb.library.dialog;

import android.content.DialogInterface;
import android.view.View;

/** A message (or a content view) with up to two buttons, whose listeners dismiss the dialog. */
public class MessageDialogParams extends DialogParams {

	public String message;
	public View contentView;
	public int messageTextSize;
	public int messageTextColor;
	public String positiveText;
	public String negativeText;
	public DialogInterface.OnClickListener positiveListener;
	public DialogInterface.OnClickListener negativeListener;
}
