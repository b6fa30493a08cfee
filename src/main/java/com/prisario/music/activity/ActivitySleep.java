/*
 * Offers the values of the sleep_minutes array as a list and returns the tapped value to the
 * caller.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.base.BaseActivity;

import musicplayer.musicapp.playerpro.free.R;

/**
 * Picks the sleep timer's minutes; returns RESULT_OK with the int extra "time" (0 = off).
 */
public class ActivitySleep extends BaseActivity implements AdapterView.OnItemClickListener {
	private int[] minutes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sleep);
		initTitleBar(R.string.sleep_timer);
		minutes = getResources().getIntArray(R.array.sleep_minutes);
		String[] names = new String[minutes.length];
		for (int i = 0; i < minutes.length; i++)
			names[i] = minutes[i] == 0 ? getString(R.string.close) : getString(R.string.sleep_minutes_item, minutes[i]);
		ListView list = (ListView) findViewById(R.id.sleep_list);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows follow the array's order, so the position indexes minutes directly.
		setResult(RESULT_OK, new Intent().putExtra("time", minutes[position]));
		finish();
	}
}
