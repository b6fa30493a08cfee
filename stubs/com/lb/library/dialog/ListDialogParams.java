// Stand-in for the outside utility library com.lb.library (no registry serves it).
package com.lb.library.dialog;

import android.widget.AdapterView;

import java.util.List;

/** A list dialog: items (shown by toString), the selected one marked in its own colour. */
public class ListDialogParams extends DialogParams {

	public List items;
	public int selectedIndex = -1;
	public int itemTextSize;
	public int itemTextColor;
	public int selectedTextColor;
	public int dividerColor;
	/** Told of item clicks; it dismisses the dialog itself. Without one a click dismisses. */
	public AdapterView.OnItemClickListener onItemClickListener;
}
