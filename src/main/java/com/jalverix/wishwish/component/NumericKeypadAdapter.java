/*
 * Supplies twelve keypad buttons in a fixed order: digits 1 to 9, then a blank cell, 0 and a
 * backspace key. The constructor builds the key list and one cell height from the display size.
 * getView builds each button once, tags it with its key and attaches the shared click listener,
 * then sets its label on every call.
 */
package com.jalverix.wishwish.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.jalverix.wishwish.R;

import java.util.ArrayList;

public class NumericKeypadAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Integer> mKeys;
	private int mCellHeight;
	private OnClickListener mButtonClickListener;

	/**
	 * Key values that are not digits; getItemId returns key values as they are, so backspace
	 * reports 10 and the blank cell -1.
	 */
	private final static int BACK_SPACE_KEY_NUM = 10;
	private final static int BLANK_KEY_NUM = -1;

	public NumericKeypadAdapter(Context context, OnClickListener listener) {
		mContext = context;
		
		/* Set button click listener */
		mButtonClickListener = listener;

		/* Set cell height using display size */
		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// Integer arithmetic: a display 800 pixels high gives (800-40)/2/4 = 95 pixels per cell,
		// and any remainder is dropped.
		mCellHeight = (display.getHeight()-40)/2/4;

		/* Create array of numbers */
		mKeys = new ArrayList<Integer>();

		/* Add 1 - 9 */
		for (int i = 1; i <= 9; i++) {
			mKeys.add(i);
		}

		/* Add blank, 0, and backspace buttons */
		mKeys.add(BLANK_KEY_NUM);
		mKeys.add(0);
		mKeys.add(BACK_SPACE_KEY_NUM);
	}

	@Override
	public int getCount() {
		return mKeys.size();
	}

	@Override
	public Object getItem(int position) {
		return mKeys.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the key value, not the position, e.g. position 10 holds 0 and reports id 0.
		return mKeys.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Button button;
		int key = mKeys.get(position);

		if (convertView == null) {
			button = new Button(mContext);
			// The tag is the only key data on the button, so it is what the shared listener can
			// read to tell which key was pressed.
			button.setTag(key);
			
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.height = mCellHeight;
			
			button.setPadding(0, 0, 0, 0);
			button.setGravity(Gravity.CENTER);
			button.setLayoutParams(lp);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			button.setTypeface(null, Typeface.BOLD);

			button.setOnClickListener(mButtonClickListener);
		} else {
			button = (Button) convertView;
		}

		String text;
		if (key == BLANK_KEY_NUM) {
			// Leave the blank button blank
			text = "";
			// The blank cell is still a Button, but it is set not clickable so it does not reach
			// the listener.
			button.setClickable(false);
		} else if (key == BACK_SPACE_KEY_NUM) {
			text = mContext.getResources().getString(R.string.back_space);
		} else {
			text = String.valueOf(key);
		}
		button.setText(text);

		return button;
	}
}
