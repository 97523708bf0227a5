/*
 * Stores wish lists, wish items and an item-code counter in one SQLite database and serves them
 * through content URIs. The static matcher maps each URI to a table and, for the forms ending in a
 * number, to one row id. query, update and delete branch on that match, and each write notifies
 * observers of the URI. insert and the single-item update read max_item_code through query and
 * raise it by one through update whenever the item code being written equals it. DatabaseHelper
 * creates the tables, the list-delete trigger and the counter's first row when the database is
 * first created.
 */
package com.jalverix.wishwish.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.jalverix.wishwish.WishWish;

import java.util.HashMap;

public class WishWishProvider extends ContentProvider {
	private static final String TAG = "WishWish";

	private static final String DATABASE_NAME = "wishwish.db";
	private static final int DATABASE_VERSION = 1;
	private static HashMap<String, String> sWishUtilProjectionMap;
	private static HashMap<String, String> sWishListProjectionMap;
	private static HashMap<String, String> sWishItemProjectionMap;

	/**
	 * Created in onCreate; SQLiteOpenHelper opens or creates the database only on the first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	private DatabaseHelper mDatabaseHelper;

	private static final UriMatcher sUriMatcher;

	/**
	 * Match codes from sUriMatcher: even codes address a whole table, and the odd code after each
	 * one addresses a single row of that table.
	 */
	private static final int WISH_UTILS = 0;
	private static final int WISH_UTILS_ID = 1;
	private static final int WISH_LISTS = 2;
	private static final int WISH_LIST_ID = 3;
	private static final int WISH_ITEMS = 4;
	private static final int WISH_ITEM_ID = 5;

	@Override
	public boolean onCreate() {
		mDatabaseHelper = new DatabaseHelper(getContext());

		return true;
	}

	@Override
	public String getType(Uri uri) {
		// Only list and item URIs have a type here; both wishutils forms fall through to the
		// exception, though query and update accept them.
		switch (sUriMatcher.match(uri)) {
			case WISH_LISTS:
				return "vnd.android.cursor.dir/vnd.jalverix.wishwish.wishlist";

			case WISH_LIST_ID:
				return "vnd.android.cursor.item/vnd.jalverix.wishwish.wishlist";

			case WISH_ITEMS:
				return "vnd.android.cursor.dir/vnd.jalverix.wishwish.wishitem";

			case WISH_ITEM_ID:
				return "vnd.android.cursor.item/vnd.jalverix.wishwish.wishitem";

			default:
				throw new IllegalArgumentException("Unknown Uri");
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValue) {
		SQLiteDatabase db;
		String table = null;
		Uri contentUri = null;
		Cursor c;
		// Stays -1 for list inserts, which never read an item code.
		Integer itemCode = -1;

		/* We can insert wish list or wish item */
		switch (sUriMatcher.match(uri)) {
			case WISH_LISTS:
			case WISH_ITEMS:
				break;

			default:
				throw new IllegalArgumentException("Unknown Uri : " + uri);
		}

		/* Check intial values */
		if (initialValue == null) {
			throw new IllegalArgumentException("Null initial values");
		}

		/* For each uri case */
		switch (sUriMatcher.match(uri)) {
			case WISH_LISTS:
				table = "wish_list_table";
				contentUri = WishWish.WishListColumns.CONTENT_URI;

				// date and is_done overwrite any values from the caller: date becomes the current
				// time in milliseconds and is_done starts at 0.
				initialValue.put("date", System.currentTimeMillis());

				initialValue.put("is_done", 0);
				break;

			case WISH_ITEMS:
				/* Check valid item code */
				itemCode = initialValue.getAsInteger("item_code");
				// getAsInteger gives null when item_code is absent, so both a missing code and a
				// code of -1 are refused before anything is written.
				if (itemCode == null) {
					throw new IllegalArgumentException("There is no item code");
				} else if (itemCode == -1) {
					throw new IllegalArgumentException("Invalid item code");
				}

				table = "wish_item_table";
				contentUri = WishWish.WishItemColumns.CONTENT_URI;

				initialValue.put("date", System.currentTimeMillis());

				initialValue.put("is_done", 0);

				/* Get the least priority in its parent list */
				c = this.query(WishWish.WishItemColumns.CONTENT_URI, new String[] { "priority" },
						"list_id=" + initialValue.getAsLong("list_id"),
						null,
						"priority desc");
				if (c != null) {
					if (c.moveToFirst()) {
						int priority = c.getInt(c.getColumnIndex("priority"));
						initialValue.put("priority", priority+1);
					} else {
						initialValue.put("priority", 0);
					}
					c.close();
				}

				break;
		}

		/* If new item is about to insert, check the max item code in wish_util table */
		c = this.query(WishWish.WishUtilColumns.CONTENT_URI, new String[] { "max_item_code" },
				null,
				null,
				"_id DESC");
		if (c != null && c.moveToFirst() && itemCode == c.getInt(c.getColumnIndex("max_item_code"))) {
			/* If max item code in the wish_util is the same with max item code in the new item */
			ContentValues values = new ContentValues();
			values.put("max_item_code", itemCode+1);

			if (update(WishWish.WishUtilColumns.CONTENT_URI, values, null, null) < 0) {
				throw new SQLException("Failed to increase max item code");
			}
		}
		if (c != null) {
			c.close();
		}

		/* Insert a new row */
		db = mDatabaseHelper.getWritableDatabase();
		long rowID = db.insert(table, null, initialValue);

		// SQLiteDatabase.insert returns -1 on error, so a non-negative value is the new row id,
		// which is appended to the table URI to form the result.
		if (rowID >= 0) {
			/* Insert successfully. Notice some data to users by uri */
			Uri returnUri = ContentUris.withAppendedId(contentUri, rowID);
			getContext().getContentResolver().notifyChange(returnUri, null);

			return returnUri;
		}

		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {

		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
		int count;

		switch (sUriMatcher.match(uri)) {
			case WISH_UTILS:
				count = db.update("wish_util_table", values, where, whereArgs);
				break;

			case WISH_UTILS_ID:
				// Segment 1 is the number after the table segment, which the matcher only lets
				// through as digits. In each single-row case, a where clause from the caller is
				// ANDed inside parentheses, e.g. id 7 with "is_done=1" gives _id=7 AND
				// (is_done=1).
				String segment = uri.getPathSegments().get(1);

				count = db.update("wish_util_table", values, "_id="
						+ segment
						+ (! TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
				break;

			case WISH_LISTS:
				count = db.update("wish_list_table", values, where, whereArgs);
				break;

			case WISH_LIST_ID:
				String listId = uri.getPathSegments().get(1);

				count = db.update("wish_list_table", values, "_id="
						+ listId + (! TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
						whereArgs);
				break;

			case WISH_ITEMS:
				count = db.update("wish_item_table", values, where, whereArgs);
				break;

			case WISH_ITEM_ID:
				String itemId = uri.getPathSegments().get(1);

				count = db.update("wish_item_table", values, "_id="
						+ itemId + (! TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
						whereArgs);

				/* If an item of all the items in database is updated, max item code in database
				 * will be increased. */
				Integer maxItemInDB = -1;
				Integer newItemCode = -1;

				/* Get the max item code in database */
				Cursor c = this.query(WishWish.WishUtilColumns.CONTENT_URI, new String[] { "max_item_code" },
						null,
						null,
						"_id DESC");
				if (c != null && c.moveToFirst()) {
					maxItemInDB = c.getInt(c.getColumnIndex("max_item_code"));

					/* Get the item code of the item will be updated */
					newItemCode = values.getAsInteger("item_code");

					// A null item_code skips the increase; intValue compares the numbers
					// themselves rather than the two Integer objects.
					if (maxItemInDB != null && newItemCode != null
							&& maxItemInDB.intValue() == newItemCode.intValue()) {
						/* Increase max item code */
						ContentValues newValues = new ContentValues();
						newValues.put("max_item_code", newItemCode+1);

						// This nested call matches WISH_UTILS, so it does not come back into this
						// branch.
						if (update(WishWish.WishUtilColumns.CONTENT_URI, newValues, null, null) < 0) {
							throw new SQLException("Failed to increase max item code");
						}
					}
				}
				if (c != null) {
					c.close();
				}

				break;

			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers of the given URI are notified even when no row changed.
		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
		int count;

		// Only list and item URIs can delete; both wishutils forms throw, so the counter row
		// cannot be removed here. Deleting list rows also deletes their items through the
		// delete_list_item trigger.
		switch (sUriMatcher.match(uri)) {
			case WISH_LISTS:
				count = db.delete("wish_list_table", where, whereArgs);
				break;

			case WISH_LIST_ID:
				String listId = uri.getPathSegments().get(1);

				count = db.delete("wish_list_table", "_id="
						+ listId + (! TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
						whereArgs);
				break;

			case WISH_ITEMS:
				count = db.delete("wish_item_table", where, whereArgs);
				break;

			case WISH_ITEM_ID:
				String itemId = uri.getPathSegments().get(1);

				count = db.delete("wish_item_table", "_id="
						+ itemId + (! TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
						whereArgs);
				break;

			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String table;
		String orderBy;

		// Each table has a default order, used when sortOrder is empty: util rows by newest id
		// first, lists by newest date first, items by ascending priority.
		switch (sUriMatcher.match(uri)) {
			case WISH_UTILS:
				table = "wish_util_table";
				orderBy = "_id DESC";
				qb.setProjectionMap(sWishUtilProjectionMap);
				break;

			case WISH_UTILS_ID:
				table = "wish_util_table";
				orderBy = "_id DESC";
				qb.setProjectionMap(sWishUtilProjectionMap);
				// appendWhere puts the row id into the WHERE clause, and the builder ANDs it with
				// any selection from the caller.
				qb.appendWhere("_id="
						+ uri.getPathSegments().get(1));
				break;

			case WISH_LISTS:
				table = "wish_list_table";
				orderBy = "date DESC";
				qb.setProjectionMap(sWishListProjectionMap);
				break;

			case WISH_LIST_ID:
				table = "wish_list_table";
				orderBy = "date DESC";
				qb.setProjectionMap(sWishListProjectionMap);
				qb.appendWhere("_id="
						+ uri.getPathSegments().get(1));
				break;

			case WISH_ITEMS:
				table = "wish_item_table";
				orderBy = "priority ASC";
				qb.setProjectionMap(sWishItemProjectionMap);
				break;

			case WISH_ITEM_ID:
				table = "wish_item_table";
				orderBy = "priority ASC";
				qb.setProjectionMap(sWishItemProjectionMap);
				qb.appendWhere("_id="
						+ uri.getPathSegments().get(1));
				break;

			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		qb.setTables(table);

		if (!TextUtils.isEmpty(sortOrder)) {
			orderBy = sortOrder;
		}

		SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();

		// Requested column names are resolved through the table's projection map, and a null
		// projection takes every mapped column.
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);

		// Registering the URI lets this cursor see the notifyChange calls that insert, update and
		// delete make.
		c.setNotificationUri(getContext().getContentResolver(), uri);

		return c;
	}

	/**
	 * Opens wishwish.db at version 1 and creates its schema the first time the file does not
	 * exist.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The trigger removes every item whose list_id matches a deleted list row. The seed
			// row starts max_item_code at 0, and the counter checks in insert and update later
			// read it from there.
			Log.d(TAG, "Create DB");
			/* Create wish_util_table */
			db.execSQL("CREATE TABLE IF NOT EXISTS wish_util_table"
					+ " (_id INTEGER PRIMARY KEY,"
					+ "max_item_code INTEGER);");

			/* Create wish_list_table */
			db.execSQL("CREATE TABLE IF NOT EXISTS wish_list_table"
					+ " (_id INTEGER PRIMARY KEY,"
					+ "title TEXT,date"
					+ " INTEGER,is_done INTEGER);");

			/* Create wish_item_table */
			db.execSQL("CREATE TABLE IF NOT EXISTS wish_item_table"
					+ " (_id INTEGER PRIMARY KEY,"
					+ "list_id INTEGER,"
					+ "name TEXT,"
					+ "date INTEGER,"
					+ "note TEXT,"
					+ "is_done INTEGER,"
					+ "priority INTEGER,"
					+ "item_code INTEGER);");

			/* Update wish_item_table when a wish list is deleted */
			db.execSQL("CREATE TRIGGER IF NOT EXISTS delete_list_item DELETE ON "
					+ "wish_list_table BEGIN DELETE FROM "
					+ "wish_item_table WHERE "
					+ "list_id=old._id; END;");

			/* Insert initial data to max_item_code */
			db.execSQL("INSERT INTO wish_util_table("
					+ "max_item_code) VALUES ('0')");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {

		}

	}

	static {
		// Every URI uses the authority com.jalverix.provider.WishWish. "#" matches only a numeric
		// segment.
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI("com.jalverix.provider.WishWish", "wishutils", WISH_UTILS);
		sUriMatcher.addURI("com.jalverix.provider.WishWish", "wishutils/#", WISH_UTILS_ID);
		sUriMatcher.addURI("com.jalverix.provider.WishWish", "wishlists", WISH_LISTS);
		sUriMatcher.addURI("com.jalverix.provider.WishWish", "wishlists/#", WISH_LIST_ID);
		sUriMatcher.addURI("com.jalverix.provider.WishWish", "wishitems", WISH_ITEMS);
		sUriMatcher.addURI("com.jalverix.provider.WishWish", "wishitems/#", WISH_ITEM_ID);

		// Each map lists the column names a query on that table accepts, and maps each name to the
		// same column.
		sWishUtilProjectionMap = new HashMap<String, String>();
		sWishUtilProjectionMap.put("_id", "_id");
		sWishUtilProjectionMap.put("max_item_code", "max_item_code");

		sWishListProjectionMap = new HashMap<String, String>();
		sWishListProjectionMap.put("_id", "_id");
		sWishListProjectionMap.put("title", "title");
		sWishListProjectionMap.put("date", "date");
		sWishListProjectionMap.put("is_done", "is_done");

		sWishItemProjectionMap = new HashMap<String, String>();
		sWishItemProjectionMap.put("_id", "_id");
		sWishItemProjectionMap.put("list_id", "list_id");
		sWishItemProjectionMap.put("name", "name");
		sWishItemProjectionMap.put("date", "date");
		sWishItemProjectionMap.put("note", "note");
		sWishItemProjectionMap.put("is_done", "is_done");
		sWishItemProjectionMap.put("priority", "priority");
		sWishItemProjectionMap.put("item_code", "item_code");
	}
}
