/*
 * Binds rows of a wish item cursor to the shared list row layout. CursorAdapter calls newView only
 * when it needs a fresh row, and bindView for each row it shows, with the cursor already moved to
 * that row. bindView looks up the name, is_done and note columns by name, so the cursor must
 * contain them.
 */
package com.jalverix.wishwish.component;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalverix.wishwish.R;

public class WishItemAdapter extends CursorAdapter {
	private LayoutInflater mInflater;

	public WishItemAdapter(Context context, Cursor c) {
		super(context, c);

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public WishItemAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		/* Row list layout in wish_item_list_row.xml */
		return mInflater.inflate(R.layout.wish_item_list_row, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		/* Set item name */
		TextView itemName = (TextView) view.findViewById(R.id.item_name);
		itemName.setText(cursor.getString(cursor.getColumnIndex("name")));

		/* Show done mark if it is done */
		ImageView isDone = (ImageView) view.findViewById(R.id.is_done);
		// Only a value of 1 shows the done mark; any other value clears the image, which a reused
		// row needs in order to drop an earlier mark.
		if (cursor.getInt(cursor.getColumnIndex("is_done")) == 1) {
			isDone.setImageResource(R.drawable.done_mark);
		} else {
			isDone.setImageDrawable(null);
		}

		/* Set note */
		TextView note = (TextView) view.findViewById(R.id.note);
		String noteStr = cursor.getString(cursor.getColumnIndex("note"));
		// A null note shows as empty text.
		if (noteStr != null) {
			note.setText(noteStr);
		} else {
			note.setText("");
		}
	}
}
