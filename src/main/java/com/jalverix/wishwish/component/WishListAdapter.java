/*
 * Binds rows of a wish list cursor to the list row layout, showing each list's title and when it
 * was made. newView inflates a fresh row, and bindView fills it from the title and date columns of
 * the cursor's current row.
 */
package com.jalverix.wishwish.component;

import android.content.Context;
import android.database.Cursor;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.jalverix.wishwish.R;

public class WishListAdapter extends CursorAdapter {
	private LayoutInflater mInflater;

	public WishListAdapter(Context context, Cursor c) {
		super(context, c);

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public WishListAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		/* Row list layout in wish_list_list_row.xml */
		return mInflater.inflate(R.layout.wish_list_list_row, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		/* Set title */
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(cursor.getString(cursor.getColumnIndex("title")));

		/* Set date */
		TextView date = (TextView) view.findViewById(R.id.date);
		Time t = new Time();
		t.set(cursor.getLong(cursor.getColumnIndex("date")));
		// date holds epoch milliseconds, read into local time. Time.month counts from 0, so month
		// 0 prints as 01; hour 9, minute 5 and second 3 print as 09:05:03.
		String strDate = String.format("%4d.%02d.%02d %02d:%02d:%02d", t.year, t.month+1, t.monthDay, t.hour, t.minute, t.second);
		date.setText(strDate);
	}
}
