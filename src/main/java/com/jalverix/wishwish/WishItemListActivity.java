/*
 * Shows the items of one wish list in a WishListView ordered by priority, with the list chosen by
 * the "list_id" intent extra, and edits those items through the content provider at
 * WishItemColumns.CONTENT_URI. A tap flips an item's done flag. The add view and the context
 * menu's edit entry each open an item dialog. Sweeping a row to the end asks before deleting it,
 * and dropping a dragged row rewrites priorities. The new and rename dialogs share the same input
 * and button fields, so the dialog opened last owns them, and the favourite picker's result fills
 * whichever name field is current.
 */
package com.jalverix.wishwish;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.admixer.AdInfo;
import com.admixer.AdView;
import com.jalverix.wishwish.WishWish.WishItemColumns;
import com.jalverix.wishwish.component.WishItemAdapter;
import com.jalverix.wishwish.component.WishListView;

/**
 * Registered as the list's sweep, drag and drop listener in onCreate, so WishListView calls
 * sweepArriveEnd, drag and drop back into this activity.
 */
public class WishItemListActivity extends ListActivity
		implements WishListView.SweepListener,
		WishListView.DragListener, WishListView.DropListener {

	/**
	 * The activity's list cast to WishListView, so the list in the layout must be of that class.
	 */
	private WishListView mListView;
	
	/**
	 * Id of the list whose items are shown; the item query filters on it and every inserted item
	 * is tagged with it.
	 */
	private long mListID;
	/**
	 * Row id of the item chosen from the context menu; onContextItemSelected sets it before
	 * renameItem runs, and the rename OK handler reads it.
	 */
	private long mItemID;

	/**
	 * The add view; a click on it opens the new item dialog.
	 */
	private View mNewItem;
	private AlertDialog mNewItemDialog;
	/**
	 * These input and button fields are overwritten by whichever dialog opens, new item or rename,
	 * and both click handlers tell OK from cancel by comparing the clicked view to them.
	 */
	private Button mOKButton;
	private Button mCancelButton;
	private EditText mInputItemName;
	private EditText mInputItemNote;

	private AlertDialog mRenameItemDialog;
	
	private WishItemAdapter mAdapter;
	
	/**
	 * Row position reported by the last sweep; the delete dialog turns it into a row id only when
	 * OK is pressed.
	 */
	private int mSelectedItemPosition;

	/**
	 * Request code for the favourite item picker, matched again in onActivityResult.
	 */
	private final int FAVORITE_WISH_ITEM = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wish_item_list);
		
		// Binds the ad view in the layout to its app key before the list is set up.
		AdInfo adInfo = new AdInfo("YOUR_ADMIXER_APP_KEY");
		AdView adView = (AdView) findViewById(R.id.ad_view);
		adView.setAdInfo(adInfo, this);

		mListView = (WishListView)getListView();
		mListView.setSweepListener(this);
		mListView.setDragListener(this);
		mListView.setDropListener(this);
		
		// -1 is the default when the extra is missing and is treated as an invalid list.
		long listID = getIntent().getLongExtra("list_id", -1);
		if (listID == -1) {
			Toast.makeText(this, R.string.invalid_list_id, Toast.LENGTH_SHORT).show();
			finish();
		}
		else {
			mListID = listID;
		}

		refreshData();

		// Only rows of this list are queried, sorted by ascending priority
		// (WishItemColumns.DEFAULT_SORT_ORDER), so list positions follow priority order, which
		// drop relies on.
		String selection = WishItemColumns.LIST_ID + "=" + mListID;
		Cursor c = managedQuery(WishItemColumns.CONTENT_URI, null,
				selection, null, WishItemColumns.DEFAULT_SORT_ORDER);
		mAdapter = new WishItemAdapter(this, c, true);
		mListView.setAdapter(mAdapter);

		mNewItem = findViewById(R.id.new_item);
		mNewItem.setOnClickListener(mNewItemClickListener);

		// Long-pressing a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(mListView);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		Cursor c = (Cursor)mAdapter.getItem(position);
		// IS_DONE is read as an int where 1 means done and any other value means not done, and its
		// negation is written back, so each tap flips the flag.
		boolean isDone = c.getInt(c.getColumnIndex(WishItemColumns.IS_DONE)) == 1;
		
		ContentValues values = new ContentValues();
		values.put(WishItemColumns.IS_DONE, !isDone);
		getContentResolver().update(ContentUris.withAppendedId(WishItemColumns.CONTENT_URI, id), values, null, null);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(getResources().getString(R.string.wish_item));
		// Item id 1 is the edit entry handled in onContextItemSelected.
		menu.add(0, 1, 0, getResources().getString(R.string.edit));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterContextMenuInfo menuInfo = (AdapterContextMenuInfo)item.getMenuInfo();
		// The row id is stored for any selected entry, so renameItem and the rename OK handler act
		// on the long-pressed row.
		mItemID = mListView.getItemIdAtPosition(menuInfo.position);

		switch (item.getItemId()) {
		case 1:
			renameItem();
			break;
		}
		
		// Returning true marks the selection as handled.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch(requestCode) {
			case FAVORITE_WISH_ITEM:
				// The picker returns the name in the "item_name" extra; it goes into the name
				// field of whichever dialog last set mInputItemName.
				mInputItemName.setText(data.getStringExtra("item_name"));
				break;
			}
		}
	}

	/**
	 * Builds a fresh dialog view on each click, so text from an earlier dialog is not carried
	 * over.
	 */
	private OnClickListener mNewItemClickListener = new OnClickListener() {
		public void onClick(View v) {
			LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			View newItemDialog = inflater.inflate(R.layout.managed_item_dialog, null, false);
			
			mInputItemName = (EditText)newItemDialog.findViewById(R.id.item_name);
			mInputItemNote = (EditText)newItemDialog.findViewById(R.id.note);
			// Posted so that the keyboard request runs after the field is attached to the dialog
			// window.
			mInputItemName.post(new Runnable() {
		        public void run() {
		            InputMethodManager imm =
		            	(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.showSoftInput(mInputItemName, 0);
		        }
		    });
			
			// Opens the favourite item picker; its answer arrives in onActivityResult.
			Button favoriteItemBtn = (Button)newItemDialog.findViewById(R.id.favorite_item);
			favoriteItemBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(WishItemListActivity.this, FavoriteItemListActivity.class);
					startActivityForResult(intent, FAVORITE_WISH_ITEM);
				}
			});

			mOKButton = (Button)newItemDialog.findViewById(R.id.left);
			// Both buttons share one listener, which tells them apart by identity.
			mOKButton.setOnClickListener(mNewItemButtonClickListener);

			mCancelButton = (Button)newItemDialog.findViewById(R.id.right);
			mCancelButton.setOnClickListener(mNewItemButtonClickListener);

			mNewItemDialog =
				new AlertDialog.Builder(WishItemListActivity.this)
					.setTitle(R.string.new_item)
					.setView(newItemDialog)
					.show();

			// The current attributes are copied first so that only the width changes, to fill the
			// screen.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
	    	lp.copyFrom(mNewItemDialog.getWindow().getAttributes());
	    	lp.width = WindowManager.LayoutParams.FILL_PARENT;
        	mNewItemDialog.getWindow().setAttributes(lp);

        	// The parent is the container the dialog put the inflated view in; clearing its
        	// padding lets the view reach the dialog edges.
        	ViewGroup parent = (ViewGroup)newItemDialog.getParent();
        	parent.setPadding(0, 0, 0, 0);
		}
	};

	/**
	 * Checks a new item: the trimmed name must be non-empty and not already used in this list. The
	 * dialog closes only when the insert returns a URI, so a null result leaves it open with no
	 * message.
	 */
	private OnClickListener mNewItemButtonClickListener = new OnClickListener() {
		public void onClick(View v) {
			if (v == mOKButton) {
				String itemName = mInputItemName.getText().toString().trim();
				String itemNote = mInputItemNote.getText().toString().trim();
				if (itemName.length() > 0) {
					if (!Utils.isExistItem(getContentResolver(), mListID, itemName)) {
						if (createWishItem(itemName, itemNote) != null) {
							refreshData();
							mNewItemDialog.dismiss();
						}
					}
					else {
						Toast.makeText(WishItemListActivity.this, R.string.already_exist_item, Toast.LENGTH_SHORT).show();
					}
				}
				else {
					Toast.makeText(WishItemListActivity.this, R.string.empty_wish_item_name, Toast.LENGTH_SHORT).show();
				}
			}
			else if (v == mCancelButton) {
				mNewItemDialog.dismiss();
			}
		}
	};

	/**
	 * Saves the rename dialog's input for the row mItemID. The note is always written, while the
	 * name and item code are written only when the check below passes, so a name already used in
	 * the list saves just the note, with no message.
	 */
	private OnClickListener mRenameItemButtonClickListener = new OnClickListener() {
		public void onClick(View v) {
			if (v == mOKButton) {
				String itemName = mInputItemName.getText().toString().trim();
				String itemNote = mInputItemNote.getText().toString().trim();
				if (itemName.length() > 0) {
					ContentValues values = new ContentValues();

					// the name is only changed if no other item in this list has it
					if (!Utils.isExistItem(getContentResolver(), mListID, itemName)) {
						// An existing item code is reused for a name already known; -1 means there
						// is none, so a fresh code is taken.
						int itemCode = Utils.getItemCode(getContentResolver(), itemName);
						if (itemCode == -1)
							itemCode = Utils.getNewItemCode(getContentResolver());
						
						values.put(WishItemColumns.NAME, itemName);
						values.put(WishItemColumns.ITEM_CODE, itemCode);
					}
					
					values.put(WishItemColumns.NOTE, itemNote);
					getContentResolver().update(ContentUris.withAppendedId(WishItemColumns.CONTENT_URI, mItemID), values, null, null);

					mRenameItemDialog.dismiss();
				}
				else {
					Toast.makeText(WishItemListActivity.this, R.string.empty_wish_item_name, Toast.LENGTH_SHORT).show();
				}
			}
			else if (v == mCancelButton) {
				mRenameItemDialog.dismiss();
			}
		}
	};

	/**
	 * Fills the shared dialog fields with the item's current name and note and selects the text so
	 * typing replaces it. OK and cancel go to the rename listener, and mItemID must already be
	 * set.
	 */
	private void renameItem() {
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View newItemDialog = inflater.inflate(R.layout.managed_item_dialog, null, false);

		mInputItemName = (EditText)newItemDialog.findViewById(R.id.item_name);
		mInputItemNote = (EditText)newItemDialog.findViewById(R.id.note);
		
		// The query by row id returns at most that one row; if nothing comes back, the fields stay
		// blank.
		Cursor c = managedQuery(ContentUris.withAppendedId(WishItemColumns.CONTENT_URI, mItemID), null, null, null, WishItemColumns.DEFAULT_SORT_ORDER);
        if (c != null && c.moveToFirst()) {
        	String itemName = c.getString(c.getColumnIndex(WishItemColumns.NAME));
        	String itemNote = c.getString(c.getColumnIndex(WishItemColumns.NOTE));
        	if (itemName != null) {
        		mInputItemName.setText(itemName);
        		mInputItemName.selectAll();
        		mInputItemName.post(new Runnable() {
        			public void run() {
        				InputMethodManager imm =
        					(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        				imm.showSoftInput(mInputItemName, 0);
        			}
        		});
        	}
        	if (itemNote != null) {
        		mInputItemNote.setText(itemNote);
        		mInputItemNote.selectAll();
        	}
        }

		Button favoriteItemBtn = (Button)newItemDialog.findViewById(R.id.favorite_item);
		favoriteItemBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(WishItemListActivity.this, FavoriteItemListActivity.class);
				startActivityForResult(intent, FAVORITE_WISH_ITEM);
			}
		});
		
		mOKButton = (Button)newItemDialog.findViewById(R.id.left);
		mOKButton.setOnClickListener(mRenameItemButtonClickListener);

		mCancelButton = (Button)newItemDialog.findViewById(R.id.right);
		mCancelButton.setOnClickListener(mRenameItemButtonClickListener);

		mRenameItemDialog =
			new AlertDialog.Builder(WishItemListActivity.this)
				.setTitle(R.string.rename)
				.setView(newItemDialog)
				.show();

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    	lp.copyFrom(mRenameItemDialog.getWindow().getAttributes());
    	lp.width = WindowManager.LayoutParams.FILL_PARENT;
    	mRenameItemDialog.getWindow().setAttributes(lp);
    	
    	ViewGroup parent = (ViewGroup)newItemDialog.getParent();
    	parent.setPadding(0, 0, 0, 0);
	}

	private void refreshData() {
	}

	/**
	 * Reuses the item code of any item with the same name, or takes a new one when getItemCode
	 * returns -1. It returns the URI from insert, and the caller treats null as failure.
	 */
	private Uri createWishItem(String itemName, String note) {
		int itemCode = Utils.getItemCode(getContentResolver(), itemName);
		if (itemCode == -1)
			itemCode = Utils.getNewItemCode(getContentResolver());
		
		ContentValues values = new ContentValues();
		values.put(WishItemColumns.LIST_ID, mListID);
		values.put(WishItemColumns.NAME, itemName);
		values.put(WishItemColumns.NOTE, note);
		values.put(WishItemColumns.ITEM_CODE, itemCode);
		return getContentResolver().insert(WishItemColumns.CONTENT_URI, values);
	}

	/**
	 * Called when a row is swept to the end: the sweep pauses while the delete confirmation is
	 * shown, and the position is kept for the OK handler.
	 */
	public void sweepArriveEnd(int position) {
		Cursor c = (Cursor)mAdapter.getItem(position);

		mSelectedItemPosition = position;
		mListView.pauseSweep();

		// The item's name is put into the delete_message string.
		createDeleteDialog(getResources().getString(R.string.delete_message, c.getString(c.getColumnIndex(WishItemColumns.NAME))));
	}

	/**
	 * Every way out of the dialog (OK, cancel or back) calls resumeSweep, which balances the
	 * pauseSweep in sweepArriveEnd.
	 */
	private void createDeleteDialog(String message) {
		new AlertDialog.Builder(this)
			.setTitle(R.string.delete_wish_item)
			.setMessage(message)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					long id = mAdapter.getItemId(mSelectedItemPosition);
					if (getContentResolver().delete(ContentUris.withAppendedId(WishItemColumns.CONTENT_URI, id), null, null) >= 0)
						refreshData();
					else
						Toast.makeText(WishItemListActivity.this, R.string.delete_fail, Toast.LENGTH_SHORT).show();
					mListView.resumeSweep();
				}})
			.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					mListView.resumeSweep();
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					mListView.resumeSweep();
				}
			})
			.show();
	}

	public void drag(int from, int to) {
	}

	/**
	 * Moves the dragged row by rewriting priorities. With priorities 0,1,2,3 at positions 0 to 3,
	 * from=1 and to=3, the moved row gets 3 and rows 2 and 3 drop to 1 and 2, giving row0, row2,
	 * row3, row1. With from=3 and to=1, the moved row gets 1 and rows 1 and 2 rise to 2 and 3.
	 */
	public void drop(int from, int to) {
		// When from equals to, nothing is written.
		if (from != to) {
			ContentValues values = new ContentValues();
			long fromID = mAdapter.getItemId(from);

			// the dropped item takes the target's priority, the items in between shift by one
			Cursor c = (Cursor)mAdapter.getItem(to);
			values.put(WishItemColumns.PRIORITY, c.getInt(c.getColumnIndex(WishItemColumns.PRIORITY)));
			getContentResolver().update(ContentUris.withAppendedId(WishItemColumns.CONTENT_URI, fromID), values, null, null);
			
			// Moving toward the end lowers the priority of positions from+1 through to by one;
			// moving toward the start raises positions to through from-1 by one.
			if (from < to) {
				for (int i = from + 1; i <= to; ++i) {
					values.clear();
					
					c = (Cursor)mAdapter.getItem(i);
					long id = mAdapter.getItemId(i);
					values.put(WishItemColumns.PRIORITY, c.getInt(c.getColumnIndex(WishItemColumns.PRIORITY)) - 1);
					getContentResolver().update(ContentUris.withAppendedId(WishItemColumns.CONTENT_URI, id), values, null, null);
				}
			}
			else {
				for (int i = to; i < from; ++i) {
					values.clear();
					
					c = (Cursor)mAdapter.getItem(i);
					long id = mAdapter.getItemId(i);
					values.put(WishItemColumns.PRIORITY, c.getInt(c.getColumnIndex(WishItemColumns.PRIORITY)) + 1);
					getContentResolver().update(ContentUris.withAppendedId(WishItemColumns.CONTENT_URI, id), values, null, null);
				}
			}
			
			// Tells the list to redraw after the updates.
			mAdapter.notifyDataSetChanged();
		}
	}

}
