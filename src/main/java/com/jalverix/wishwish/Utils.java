package com.jalverix.wishwish;

import android.content.ContentResolver;
import android.database.Cursor;

import com.jalverix.wishwish.WishWish.WishItemColumns;
import com.jalverix.wishwish.WishWish.WishUtilColumns;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

/**
 * Item look-ups over the provider, shared by the item list and the favorite picker.
 */
public class Utils {

	/**
	 * Whether the list already holds an item of this name.
	 */
	public static boolean isExistItem(ContentResolver resolver, long listID, String name) {
		Cursor c = resolver.query(WishItemColumns.CONTENT_URI, new String[] { WishItemColumns._ID },
				WishItemColumns.LIST_ID + "=? AND " + WishItemColumns.NAME + "=?",
				new String[] { String.valueOf(listID), name }, null);
		boolean exist = c.getCount() > 0;
		c.close();

		return exist;
	}

	/**
	 * The item code of an item of this name in any list, or -1 when there is none.
	 */
	public static int getItemCode(ContentResolver resolver, String name) {
		Cursor c = resolver.query(WishItemColumns.CONTENT_URI, new String[] { WishItemColumns.ITEM_CODE },
				WishItemColumns.NAME + "=?", new String[] { name }, null);
		int itemCode = c.moveToFirst() ? c.getInt(0) : -1;
		c.close();

		return itemCode;
	}

	/**
	 * The counter that a new name takes as its code. The provider raises it once an item takes it.
	 */
	public static int getNewItemCode(ContentResolver resolver) {
		Cursor c = resolver.query(WishUtilColumns.CONTENT_URI, new String[] { WishUtilColumns.MAX_ITEM_CODE },
				null, null, WishUtilColumns.DEFAULT_SORT_ORDER);
		int itemCode = c.moveToFirst() ? c.getInt(0) : -1;
		c.close();

		return itemCode;
	}

	/**
	 * One entry per item code used so far, with its name and the number of items that carry it,
	 * most used first.
	 */
	public static ArrayList<FavoriteItem> getFavoriteItemList(ContentResolver resolver) {
		Cursor c = resolver.query(WishItemColumns.CONTENT_URI,
				new String[] { WishItemColumns.ITEM_CODE, WishItemColumns.NAME }, null, null, null);
		LinkedHashMap<Integer, FavoriteItem> items = new LinkedHashMap<Integer, FavoriteItem>();
		while (c.moveToNext()) {
			FavoriteItem item = items.get(c.getInt(0));
			if (item == null) {
				item = new FavoriteItem();
				item.mName = c.getString(1);
				items.put(c.getInt(0), item);
			}
			item.mCount++;
		}
		c.close();

		ArrayList<FavoriteItem> favoriteItemList = new ArrayList<FavoriteItem>(items.values());
		Collections.sort(favoriteItemList, new Comparator<FavoriteItem>() {
			public int compare(FavoriteItem a, FavoriteItem b) {
				return b.mCount - a.mCount;
			}
		});

		return favoriteItemList;
	}
}
