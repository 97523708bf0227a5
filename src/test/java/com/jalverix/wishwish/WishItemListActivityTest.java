package com.jalverix.wishwish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalverix.wishwish.WishWish.WishItemColumns;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The items of a list: add, done, edit, delete, reorder, favourites and the ad view. */
public class WishItemListActivityTest extends AppTest {

	private static AlertDialog openNewItemDialog(Activity activity, String name) {
		click(activity.getWindow().getDecorView(), R.id.new_item);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.item_name)).setText(name);
		return dialog;
	}

	private static void addItem(Activity activity, String name) {
		click(openNewItemDialog(activity, name).getWindow().getDecorView(), R.id.left);
	}

	private static View row(Activity activity, int position) {
		return ((ListView) activity.findViewById(android.R.id.list)).getChildAt(position);
	}

	private int itemCode(long listID, String name) {
		return Integer.parseInt(column(WishItemColumns.CONTENT_URI, "item_code", "list_id=" + listID + " AND name='" + name + "'").get(0));
	}

	private static String name(Activity activity, int position) {
		return ((TextView) row(activity, position).findViewById(R.id.item_name)).getText().toString();
	}

	@Test
	public void opensWithItsItemsInPriorityOrderOrClosesWithoutAListID() {
		long listID = newList("Groceries", "Milk", "Bread", "Tea", "Rice", "Eggs");
		ContentValues note = new ContentValues();
		note.put(WishItemColumns.NOTE, "2 litres");
		resolver.update(WishItemColumns.CONTENT_URI, note, "name='Milk'", null);
		Activity activity = startItems(listID);
		assertEquals("Milk", name(activity, 0));
		assertEquals("Bread", name(activity, 1));
		// Scrolled off the top, Milk's row comes back for Eggs, which has no note.
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		list.scrollListBy(row(activity, 0).getHeight() + 1);
		idle();
		assertEquals("Eggs", name(activity, list.getChildCount() - 1));
		assertEquals("", ((TextView) row(activity, list.getChildCount() - 1).findViewById(R.id.note)).getText().toString());

		activity = start(WishItemListActivity.class, new Intent());
		assertEquals(string(R.string.invalid_list_id), toast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void newItemIsAddedLastWithASharedOrNewCodeAndRepeatsAreRefused() {
		newList("Other", "Milk");
		long listID = newList("Groceries");
		Activity activity = startItems(listID);

		AlertDialog dialog = openNewItemDialog(activity, " ");
		click(dialog.getWindow().getDecorView(), R.id.left);
		assertEquals(string(R.string.empty_wish_item_name), toast());
		assertTrue(dialog.isShowing());

		addItem(activity, "Tea");
		addItem(activity, "Milk");
		assertEquals(Arrays.asList("Tea", "Milk"), itemNames(listID));
		assertEquals(2, ((ListView) activity.findViewById(android.R.id.list)).getChildCount());
		assertEquals(1, itemCode(listID, "Tea"));
		assertEquals(0, itemCode(listID, "Milk"));
		assertEquals("2", counter());

		dialog = openNewItemDialog(activity, "Milk");
		click(dialog.getWindow().getDecorView(), R.id.left);
		assertEquals(string(R.string.already_exist_item), toast());
		assertEquals(2, itemNames(listID).size());
	}

	@Test
	public void tapTogglesTheDoneMark() {
		long listID = newList("Groceries", "Milk");
		Activity activity = startItems(listID);
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		float y = row(activity, 0).getTop() + 5;
		touch(list, MotionEvent.ACTION_DOWN, 20, y);
		touch(list, MotionEvent.ACTION_UP, 20, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("1", column(WishItemColumns.CONTENT_URI, "is_done", null).get(0));
		assertTrue(((ImageView) row(activity, 0).findViewById(R.id.is_done)).getDrawable() != null);
		touch(list, MotionEvent.ACTION_DOWN, 20, y);
		touch(list, MotionEvent.ACTION_UP, 20, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("0", column(WishItemColumns.CONTENT_URI, "is_done", null).get(0));
	}

	/** Long-presses the row, then picks the context menu's only entry, Edit. */
	private static AlertDialog edit(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		float y = row(activity, position).getTop() + 5;
		touch(list, MotionEvent.ACTION_DOWN, 20, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(list, MotionEvent.ACTION_UP, 20, y);
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		String[] names = windows.getViewRootNames();
		View popup = windows.getRootView(names[names.length - 1]);
		ListView menu = (ListView) ((ViewGroup) ((ViewGroup) popup).getChildAt(0)).getChildAt(0);
		int edit = menu.getCount() - 1;
		assertEquals(string(R.string.edit), String.valueOf(menu.getAdapter().getItem(edit)));
		menu.performItemClick(menu.getChildAt(edit), edit, menu.getItemIdAtPosition(edit));
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void ok(AlertDialog dialog, String name, String note) {
		((EditText) dialog.findViewById(R.id.item_name)).setText(name);
		((EditText) dialog.findViewById(R.id.note)).setText(note);
		click(dialog.getWindow().getDecorView(), R.id.left);
	}

	@Test
	public void longPressEditSavesTheNoteAndANameNoOtherItemHas() {
		long listID = newList("Groceries", "Milk", "Tea");
		Activity activity = startItems(listID);
		AlertDialog dialog = edit(activity, 0);
		assertEquals("Milk", ((EditText) dialog.findViewById(R.id.item_name)).getText().toString());
		ok(dialog, "", "x");
		assertEquals(string(R.string.empty_wish_item_name), toast());
		assertTrue(dialog.isShowing());

		ok(dialog, "Tea", "2 litres");
		assertFalse(dialog.isShowing());
		assertEquals(Arrays.asList("Milk", "Tea"), itemNames(listID));
		assertEquals("2 litres", column(WishItemColumns.CONTENT_URI, "note", null).get(0));
		assertEquals("2 litres", ((TextView) row(activity, 0).findViewById(R.id.note)).getText().toString());

		ok(edit(activity, 0), "Coffee", "");
		assertEquals(Arrays.asList("Coffee", "Tea"), itemNames(listID));
		assertEquals(2, itemCode(listID, "Coffee"));
		assertEquals("3", counter());
	}

	private static void sweep(ListView list, View row, float distance) {
		float y = row.getTop() + 5;
		touch(list, MotionEvent.ACTION_DOWN, 10, y);
		touch(list, MotionEvent.ACTION_MOVE, 40, y);
		touch(list, MotionEvent.ACTION_MOVE, 10 + distance, y);
		touch(list, MotionEvent.ACTION_UP, 10 + distance, y);
	}

	@Test
	public void sweepToTheEndAsksToDeleteOkDeletesCancelKeeps() {
		long listID = newList("Groceries", "Milk", "Tea");
		Activity activity = startItems(listID);
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		View row = row(activity, 0);
		sweep(list, row, row.getWidth() / 2);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0f, row.getTranslationX(), 0f);

		sweep(list, row, row.getWidth());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.delete_message, "Milk"), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(Arrays.asList("Milk", "Tea"), itemNames(listID));
		assertEquals(0f, row.getTranslationX(), 0f);

		sweep(list, row, row.getWidth());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Arrays.asList("Tea"), itemNames(listID));
		assertEquals(1, list.getChildCount());
	}

	@Test
	public void dragByTheMarkTwoRowsDownAndDropReorders() {
		long listID = newList("Groceries", "A", "B", "C", "D");
		Activity activity = startItems(listID);
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		View mark = row(activity, 0).findViewById(R.id.drag_mark);
		float x = mark.getLeft() + mark.getWidth() / 2;
		touch(list, MotionEvent.ACTION_DOWN, x, mark.getTop() + 5);
		touch(list, MotionEvent.ACTION_MOVE, x, row(activity, 1).getTop() + 5);
		touch(list, MotionEvent.ACTION_MOVE, x, row(activity, 2).getTop() + 5);
		touch(list, MotionEvent.ACTION_UP, x, row(activity, 2).getTop() + 5);
		assertEquals(Arrays.asList("B", "C", "A", "D"), itemNames(listID));
		assertEquals("B", name(activity, 0));
	}

	@Test
	public void favouritesShowUsedNamesWithCountsAndATapFillsTheName() {
		newList("Other", "Milk", "Tea");
		Activity activity = startItems(newList("Groceries", "Milk"));
		AlertDialog dialog = openNewItemDialog(activity, "");
		click(dialog.getWindow().getDecorView(), R.id.favorite_item);
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		FavoriteItemListActivity favorites = start(FavoriteItemListActivity.class, intent);
		ListView list = favorites.getListView();
		assertEquals(2, list.getChildCount());
		assertEquals("Milk", ((TextView) list.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
		assertEquals("Used 2 times", ((TextView) list.getChildAt(0).findViewById(R.id.note)).getText().toString());
		assertEquals("Used 1 time", ((TextView) list.getChildAt(1).findViewById(R.id.note)).getText().toString());
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(favorites.isFinishing());
		shadowOf(activity).receiveResult(intent, shadowOf(favorites).getResultCode(), shadowOf(favorites).getResultIntent());
		assertEquals("Tea", ((EditText) dialog.findViewById(R.id.item_name)).getText().toString());

		favorites = start(FavoriteItemListActivity.class, intent);
		click(favorites.getWindow().getDecorView(), R.id.right);
		assertTrue(favorites.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(favorites).getResultCode());
	}

	@Test
	public void adViewTriesAdPostThenMedibaClosingEachAndStaysEmpty() {
		Activity activity = startItems(newList("Groceries"));
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdMixer"))
			log.append(item.msg).append('\n');
		assertEquals("AdPost - ad receive failed : 103(ERROR_NO_ADS)\nadpost - failed : 103 ERROR_NO_ADS\n"
				+ "adpost - closed\nmediba - failed : 1 Mediba - no ad\nmediba - closed\n", log.toString());
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ad_view)).getChildCount());
	}
}
