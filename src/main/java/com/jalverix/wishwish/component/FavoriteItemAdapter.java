/*
 * Backs a list view with an in-memory list of favorite items, drawing each one into the same row
 * layout the wish item list uses. The list view calls getCount and getItem for the size and
 * entries, and getView for each visible row, passing back a recycled row when it has one. getView
 * fills in the name and a used-count note, and hides the drag mark.
 */
package com.jalverix.wishwish.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalverix.wishwish.FavoriteItem;
import com.jalverix.wishwish.R;

import java.util.ArrayList;

public class FavoriteItemAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Kept as passed in, not copied, so the adapter reads whatever the caller's list holds at the
	 * time it is asked.
	 */
	private ArrayList<FavoriteItem> mItems;

	private LayoutInflater mInflater;

	public FavoriteItemAdapter(Context context, ArrayList<FavoriteItem> items) {
		mContext = context;
		mItems = items;

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		/* Row list layout in wish_item_list_row.xml */
		if (convertView == null) {
			// A row is inflated only when none is offered for reuse; the steps below set all three
			// views every time, so a reused row keeps nothing from its earlier item.
			convertView = mInflater.inflate(R.layout.wish_item_list_row, parent, false);
		}

		/* Set item name */
		TextView itemName = (TextView) convertView.findViewById(R.id.item_name);
		itemName.setText(mItems.get(position).mName);

		/* Set note (used count) */
		TextView note = (TextView) convertView.findViewById(R.id.note);
		String format;
		int count = mItems.get(position).mCount;
		// Only a count of exactly 1 takes the singular string; 0, 2 and more take the plural, and
		// count fills the format's placeholder.
		if (count == 1) {
			format = mContext.getResources().getString(R.string.used_count_singular);
		} else {
			format = mContext.getResources().getString(R.string.used_count_plural);			
		}
		note.setText(String.format(format, count));

		/* Hide drag mark for favorite item */
		ImageView dragMark = (ImageView) convertView.findViewById(R.id.drag_mark);
		dragMark.setVisibility(View.GONE);

		return convertView;
	}
}
