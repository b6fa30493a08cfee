package com.prisario.music.activity.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import musicplayer.musicapp.playerpro.free.R;

/**
 * Base of the activities: the status bar is translucent and the screens' own title bars reach
 * under it.
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}

	/** Fits a title bar under a translucent status bar: it grows by the bar's height, as top padding. */
	public void setActionBarHeight(View titleLayout) {
		// Without the translucent flag, which BaseActivity.onCreate adds on KitKat and later, the
		// bar needs no room.
		if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0)
			return;
		int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
		int top = id == 0 ? 0 : getResources().getDimensionPixelSize(id);
		// id is 0 when the platform has no such dimen. Equal padding means the bar was already
		// fitted, so a second call does not grow it twice.
		if (top == 0 || titleLayout.getPaddingTop() == top)
			return;
		titleLayout.setPadding(titleLayout.getPaddingLeft(), top, titleLayout.getPaddingRight(), titleLayout.getPaddingBottom());
		ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
		// Only a fixed height grows; for example, 144 px plus a 72 px bar gives 216. MATCH_PARENT
		// and WRAP_CONTENT are negative and stay as they are.
		if (params != null && params.height > 0)
			params.height += top;
	}

	/** Sets up the title bar of layout_title_bar: its title, the skin's colour, and back leaves. */
	protected void initTitleBar(int titleRes) {
		View bar = findViewById(R.id.title_layout);
		bar.setBackgroundColor(MyApplication.instance.skin.themeColor);
		setActionBarHeight(bar);
		((TextView) findViewById(R.id.title_text)).setText(titleRes);
		findViewById(R.id.title_back).setOnClickListener(v -> finish());
	}
}
