// Stand-in for the outside utility library com.lb.library (no registry serves it).
package com.lb.library.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public final class ListDialog {

	public static void show(final Activity activity, final ListDialogParams params) {
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<Object>(activity, 0, params.items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return DialogParams.text(activity, String.valueOf(getItem(position)),
						position == params.selectedIndex ? params.selectedTextColor : params.itemTextColor, params.itemTextSize);
			}
		});
		list.setDivider(new ColorDrawable(params.dividerColor));
		list.setDividerHeight(1);
		list.setOnItemClickListener(params.onItemClickListener != null ? params.onItemClickListener : (parent, view, position, id) -> dismiss(activity, params));
		params.show(activity, list, null, null, null, null);
	}

	public static void dismiss(Activity activity, DialogParams params) {
		if (params.dialog != null) {
			params.dialog.dismiss();
		}
		params.dialog = null;
	}
}
