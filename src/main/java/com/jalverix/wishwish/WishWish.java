/*
 * Defines the contract shared by the app and its content provider: one authority, and for each of
 * three tables its name, column names, default sort order, content URI and MIME types. Alongside
 * these sit keys for intent extras and shared preferences, and codes for screen lock types, lock
 * check points and jobs. Keypad key codes and the minimum password length complete it. The outer
 * class and each nested class have private constructors, so only their constants are used.
 */
package com.jalverix.wishwish;

import android.net.Uri;
import android.provider.BaseColumns;

public final class WishWish {
	/**
	 * Every CONTENT_URI below is built from this authority, so changing it changes all three.
	 */
	public static final String AUTHORITY = "com.jalverix.provider.WishWish";
	
	public static final String EXTRA_KEY_REQUEST_JOB = "req_job";
	public static final String EXTRA_KEY_RESULT_FROM = "result_from";

	public static final String SHARED_PREF_KEY_SCREEN_LOCK = "screen_lock";
	public static final String SHARED_PREF_KEY_LOCK_SCREEN_OPTION = "lock_check";

	public static final int LOCK_CHECK_START_APPLICATION = 0;
	public static final int LOCK_CHECK_ENTER_LIST = 1;

	/**
	 * The screen lock codes are distinct but not consecutive, so compare them by name rather than
	 * by range.
	 */
	public static final int SCREEN_LOCK_NUMBER = 0;
	public static final int SCREEN_LOCK_NONE = 1;
	public static final int SCREEN_LOCK_PASSWORD = 5;

	public static final int JOB_NEW = 0;
	public static final int JOB_CHECK = 1;
	
	private WishWish() {}

	/**
	 * Implementing BaseColumns adds the _ID and _COUNT column names to each table's constants.
	 */
	public static final class WishListColumns implements BaseColumns {
		private WishListColumns() {}

		public static final String TABLE_NAME = "wish_list_table";
		public static final String TITLE = "title";
		public static final String IS_DONE = "is_done";
		public static final String DATE = "date";
		
		/**
		 * The largest date value comes first.
		 */
		public static final String DEFAULT_SORT_ORDER = DATE + " DESC";
		
		public static final Uri CONTENT_URI = 
			Uri.parse("content://" + WishWish.AUTHORITY + "/wishlists");
		public static final String CONTENT_TYPE =
			"vnd.android.cursor.dir/vnd.jalverix.wishwish.wishlist";
		public static final String CONTENT_ITEM_TYPE =
			"vnd.android.cursor.item/vnd.jalverix.wishwish.wishlist";
	}
	
	/**
	 * Item rows link to their list through LIST_ID; WishItemListActivity gives items with the same
	 * name the same ITEM_CODE.
	 */
	public static final class WishItemColumns implements BaseColumns {
		private WishItemColumns() {}

		public static final String TABLE_NAME = "wish_item_table";
		public static final String LIST_ID = "list_id";
		public static final String NAME = "name";
		public static final String ITEM_CODE = "item_code";
		public static final String PRIORITY = "priority";
		public static final String IS_DONE = "is_done";
		public static final String DATE = "date";
		public static final String NOTE = "note";
		
		/**
		 * Lowest priority value first; WishItemListActivity's drop treats list positions as
		 * following this order.
		 */
		public static final String DEFAULT_SORT_ORDER = PRIORITY + " ASC";
		
		public static final Uri CONTENT_URI = 
			Uri.parse("content://" + WishWish.AUTHORITY + "/wishitems");
		public static final String CONTENT_TYPE =
			"vnd.android.cursor.dir/vnd.jalverix.wishwish.wishitem";
		public static final String CONTENT_ITEM_TYPE =
			"vnd.android.cursor.item/vnd.jalverix.wishwish.wishitem";
	}
	
	public static final class WishUtilColumns implements BaseColumns {
		private WishUtilColumns() {}

		public static final String TABLE_NAME = "wish_util_table";
		public static final String MAX_ITEM_CODE = "max_item_code";
		
		/**
		 * Highest _ID first, so the most recently inserted row comes first.
		 */
		public static final String DEFAULT_SORT_ORDER = _ID + " DESC";
		
		public static final Uri CONTENT_URI = 
			Uri.parse("content://" + WishWish.AUTHORITY + "/wishutils");
		public static final String CONTENT_TYPE =
			"vnd.android.cursor.dir/vnd.jalverix.wishwish.wishutil";
		public static final String CONTENT_ITEM_TYPE =
			"vnd.android.cursor.item/vnd.jalverix.wishwish.wishutil";
	}

	/**
	 * Each digit key carries its own value, backspace is 10, and KEYPAD_NOT_USE is -1, outside the
	 * range of the others.
	 */
	public static final int KEYPAD_0 = 0;
	public static final int KEYPAD_1 = 1;
	public static final int KEYPAD_2 = 2;
	public static final int KEYPAD_3 = 3;
	public static final int KEYPAD_4 = 4;
	public static final int KEYPAD_5 = 5;
	public static final int KEYPAD_6 = 6;
	public static final int KEYPAD_7 = 7;
	public static final int KEYPAD_8 = 8;
	public static final int KEYPAD_9 = 9;
	public static final int KEYPAD_BACKSPACE = 10;
	public static final int KEYPAD_NOT_USE = -1;

	public static final int MINIMUM_PASSWORD_LENGTH = 4;
}
