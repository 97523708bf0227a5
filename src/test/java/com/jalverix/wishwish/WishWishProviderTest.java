/*
 * Tests the app's content provider through a ContentResolver on the list, item and util URIs. They
 * cover query, insert, update, delete and MIME types. They also check that deleting a list takes
 * its items with it, how the stored item-code counter moves, and which calls are refused with
 * IllegalArgumentException.
 */
package com.jalverix.wishwish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;

import com.jalverix.wishwish.WishWish.WishItemColumns;
import com.jalverix.wishwish.WishWish.WishListColumns;
import com.jalverix.wishwish.WishWish.WishUtilColumns;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** WishWishProvider through a ContentResolver. */
public class WishWishProviderTest extends AppTest {

	/**
	 * Every value is put as its string form, so is_done 1 goes in as "1".
	 */
	private static ContentValues values(String key, Object value) {
		ContentValues values = new ContentValues();
		values.put(key, String.valueOf(value));
		return values;
	}

	/**
	 * Passes only on IllegalArgumentException; fail() throws an AssertionError, which is not
	 * caught, and so does any other exception.
	 */
	private void assertRefused(Runnable call) {
		try {
			call.run();
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void queryInsertUpdateDeleteAndTypesOnEachUri() {
		long listID = newList("Groceries", "Milk", "Tea");
		Uri list = ContentUris.withAppendedId(WishListColumns.CONTENT_URI, listID);
		// Item id 1 is taken to be Milk, the first item inserted in the fresh database; the later
		// delete that leaves only Tea bears this out.
		Uri item = Uri.withAppendedPath(WishItemColumns.CONTENT_URI, "1");
		assertEquals(Arrays.asList("Groceries"), column(list, "title", null));
		// The two items read back with priorities 0 and 1.
		assertEquals(Arrays.asList("0", "1"), column(WishItemColumns.CONTENT_URI, "priority", null));
		assertEquals(Arrays.asList("0"), column(item, "is_done", null));
		// Util row 1 reads max_item_code 2 once the list holds two items.
		assertEquals(Arrays.asList("2"), column(Uri.withAppendedPath(WishUtilColumns.CONTENT_URI, "1"), "max_item_code", null));

		assertEquals(1, resolver.update(list, values("title", "Food"), null, null));
		// On the collection URI only rows matching the selection change, so exactly the renamed
		// list is marked done.
		assertEquals(1, resolver.update(WishListColumns.CONTENT_URI, values("is_done", 1), "title=?", new String[] { "Food" }));
		assertEquals(1, resolver.update(item, values("note", "2 litres"), null, null));
		// A null selection on the item collection updates both items.
		assertEquals(2, resolver.update(WishItemColumns.CONTENT_URI, values("is_done", 1), null, null));
		assertEquals(Arrays.asList("Food"), column(list, "title", "is_done=1"));
		assertEquals(Arrays.asList("2 litres"), column(item, "note", "is_done=1"));

		assertEquals(WishListColumns.CONTENT_TYPE, resolver.getType(WishListColumns.CONTENT_URI));
		assertEquals(WishListColumns.CONTENT_ITEM_TYPE, resolver.getType(list));
		assertEquals(WishItemColumns.CONTENT_TYPE, resolver.getType(WishItemColumns.CONTENT_URI));
		assertEquals(WishItemColumns.CONTENT_ITEM_TYPE, resolver.getType(item));

		// Deletes one item by id, then the other by selection; deleting all lists returns 1
		// because only one exists.
		assertEquals(1, resolver.delete(item, null, null));
		assertEquals(Arrays.asList("Tea"), itemNames(listID));
		assertEquals(1, resolver.delete(WishItemColumns.CONTENT_URI, "name=?", new String[] { "Tea" }));
		assertEquals(1, resolver.delete(WishListColumns.CONTENT_URI, null, null));
		assertEquals(Collections.emptyList(), column(WishListColumns.CONTENT_URI, "title", null));
	}

	@Test
	public void deletingAListDeletesItsItemsOnly() {
		long listID = newList("Groceries", "Milk");
		long other = newList("Other", "Tea");
		// Only this list's items go with it; the other list keeps Tea.
		assertEquals(1, resolver.delete(ContentUris.withAppendedId(WishListColumns.CONTENT_URI, listID), null, null));
		assertEquals(Collections.emptyList(), itemNames(listID));
		assertEquals(Arrays.asList("Tea"), itemNames(other));
	}

	@Test
	public void counterRisesOnlyWhenAnItemTakesIt() {
		long listID = newList("Groceries");
		// Trace: the counter starts at 0. Inserting Milk with code 0 gives 1, and More milk leaves
		// it at 1. Setting Milk's item_code to 1 gives 2, and setting every item's code to 2
		// leaves it at 2.
		assertEquals("0", counter());
		Uri item = newItem(listID, "Milk", 0);
		assertEquals("1", counter());
		newItem(listID, "More milk", 0);
		assertEquals("1", counter());
		resolver.update(item, values("item_code", 1), null, null);
		assertEquals("2", counter());
		resolver.update(WishItemColumns.CONTENT_URI, values("item_code", 2), null, null);
		assertEquals("2", counter());
	}

	@Test
	public void unknownUrisAndItemsWithoutACodeAreRefused() {
		// A path the provider does not match is refused by every operation, including getType.
		Uri unknown = Uri.parse("content://" + WishWish.AUTHORITY + "/unknown");
		assertRefused(() -> resolver.query(unknown, null, null, null, null));
		assertRefused(() -> resolver.insert(unknown, values("title", "x")));
		assertRefused(() -> resolver.update(unknown, values("title", "x"), null, null));
		assertRefused(() -> resolver.delete(unknown, null, null));
		assertRefused(() -> resolver.getType(unknown));
		// The util URI has no MIME type and refuses insert and delete.
		assertRefused(() -> resolver.getType(WishUtilColumns.CONTENT_URI));
		assertRefused(() -> resolver.insert(WishUtilColumns.CONTENT_URI, values("max_item_code", 5)));
		assertRefused(() -> resolver.delete(WishUtilColumns.CONTENT_URI, null, null));
		long listID = newList("Groceries");
		// An item_code of -1 is refused, as is an item given only a list_id.
		assertRefused(() -> newItem(listID, "Milk", -1));
		assertRefused(() -> resolver.insert(WishItemColumns.CONTENT_URI, values("list_id", listID)));
	}
}
