/*
 * Robolectric tests for the launcher activity that lists wish lists. Each test seeds lists or a
 * lock mode through inherited helpers and starts the activity. It then checks the ListView rows,
 * toasts, dialogs and the next intent the shadow recorded. Lock tests feed RESULT_CANCELED or
 * RESULT_OK back with receiveResult, playing the part of the PIN screen. They then check that only
 * RESULT_OK lets the activity go on.
 */
package com.jalverix.wishwish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalverix.wishwish.WishWish.WishListColumns;
import com.jalverix.wishwish.settings.LockScreen;
import com.jalverix.wishwish.settings.SettingsActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher: lists, a new list, opening a list, settings and the lock check. */
public class WishListActivityTest extends AppTest {

	/**
	 * Reads the title view inside the row's child view, so the rows must already be laid out;
	 * getChildAt counts only attached children.
	 */
	private static String title(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.title)).getText().toString();
	}

	/**
	 * Moves the main looper clock two seconds on so the next list gets a date that differs even at
	 * the seconds shown in each row.
	 */
	private static void later() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/**
	 * Each call takes one started intent off the shadow's queue, so repeated calls check
	 * successive launches in order.
	 */
	private static Intent next(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void showsListsNewestFirstWithTheirDates() {
		newList("Birthday");
		later();
		newList("Holiday");
		ListView list = start(WishListActivity.class, null).getListView();
		assertEquals(2, list.getChildCount());
		assertEquals("Holiday", title(list, 0));
		assertEquals("Birthday", title(list, 1));
		// The stored date is raw milliseconds; formatting it with the same pattern gives the text
		// the second row must show.
		long date = Long.parseLong(column(WishListColumns.CONTENT_URI, "date", "title='Birthday'").get(0));
		assertEquals(new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date(date)),
				((TextView) list.getChildAt(1).findViewById(R.id.date)).getText().toString());
	}

	@Test
	public void newListFromTheMenuTopsTheListAndAnEmptyTitleIsRefused() {
		newList("Old");
		later();
		WishListActivity activity = start(WishListActivity.class, null);
		shadowOf(activity).clickMenuItem(R.id.new_list);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText title = (EditText) shadowOf(dialog).getView();
		// A title of only spaces counts as empty: the toast appears and the dialog stays open.
		title.setText("  ");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(string(R.string.empty_wish_list_title), toast());
		assertTrue(dialog.isShowing());
		title.setText("Books");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main looper work posted by the positive button so the refreshed list shows the
		// new row on top.
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(2, activity.getListView().getChildCount());
		assertEquals("Books", title(activity.getListView(), 0));
	}

	@Test
	public void tapOnAListOpensItsItems() {
		long listID = newList("Groceries");
		WishListActivity activity = start(WishListActivity.class, null);
		ListView list = activity.getListView();
		// The row's item id is passed on, and the opened intent must carry it as list_id; -1
		// stands for a missing extra.
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		assertEquals(listID, next(activity, WishItemListActivity.class).getLongExtra("list_id", -1));
	}

	@Test
	public void settingsOpenTheLockSettingsAtOnceOrAfterTheRightPin() {
		WishListActivity activity = start(WishListActivity.class, null);
		shadowOf(activity).clickMenuItem(R.id.settings);
		PreferenceActivity settings = start(SettingsActivity.class, next(activity, SettingsActivity.class));
		ListView prefs = settings.getListView();
		// With no lock set, tapping the first preference row opens LockScreen at once.
		prefs.performItemClick(prefs.getChildAt(0), 0, 0);
		next(settings, LockScreen.class);

		lock(WishWish.LOCK_CHECK_START_APPLICATION);
		// With a lock set, the same tap first asks for the PIN with JOB_CHECK; a cancelled result
		// starts nothing, and only RESULT_OK goes on to LockScreen.
		prefs.performItemClick(prefs.getChildAt(0), 0, 0);
		Intent check = next(settings, CheckNumberActivity.class);
		assertEquals(WishWish.JOB_CHECK, check.getIntExtra("req_job", -1));
		shadowOf(settings).receiveResult(check, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(settings).getNextStartedActivity());
		shadowOf(settings).receiveResult(check, Activity.RESULT_OK, new Intent());
		next(settings, LockScreen.class);
	}

	@Test
	public void lockCheckedAtStartShowsTheListsOnlyAfterTheRightPin() {
		newList("Secret");
		lock(WishWish.LOCK_CHECK_START_APPLICATION);
		WishListActivity activity = start(WishListActivity.class, null);
		Intent check = next(activity, CheckNumberActivity.class);
		// A list exists, but no rows show while the start check is pending.
		assertEquals(0, activity.getListView().getCount());

		CheckNumberActivity pinScreen = start(CheckNumberActivity.class, check);
		pin(pinScreen, "1235");
		// A wrong PIN leaves the screen open with a toast.
		assertEquals(string(R.string.wrong_password), toast());
		assertFalse(pinScreen.isFinishing());
		pin(pinScreen, "<4");
		assertTrue(pinScreen.isFinishing());
		// The PIN screen's result code and intent are handed back to the launcher, which then
		// loads the one list.
		shadowOf(activity).receiveResult(check, shadowOf(pinScreen).getResultCode(), shadowOf(pinScreen).getResultIntent());
		assertEquals(1, activity.getListView().getCount());

		// A second launch whose check is cancelled finishes the launcher instead of showing lists.
		WishListActivity cancelled = start(WishListActivity.class, null);
		shadowOf(cancelled).receiveResult(next(cancelled, CheckNumberActivity.class), Activity.RESULT_CANCELED, null);
		assertTrue(cancelled.isFinishing());
	}

	@Test
	public void lockCheckedOnEnteringAListOpensItOnlyAfterTheRightPin() {
		long listID = newList("Secret");
		lock(WishWish.LOCK_CHECK_ENTER_LIST);
		WishListActivity activity = start(WishListActivity.class, null);
		// This lock mode asks for nothing at start; only opening a list does.
		assertNull(shadowOf(activity).getNextStartedActivity());
		ListView list = activity.getListView();
		list.performItemClick(list.getChildAt(0), 0, listID);
		Intent check = next(activity, CheckNumberActivity.class);
		shadowOf(activity).receiveResult(check, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(activity).receiveResult(check, Activity.RESULT_OK, new Intent());
		assertEquals(listID, next(activity, WishItemListActivity.class).getLongExtra("list_id", -1));

		// Turning the lock off holds at once.
		activity.getSharedPreferences("wishwish", 0).edit().putInt(WishWish.SHARED_PREF_KEY_SCREEN_LOCK, WishWish.SCREEN_LOCK_NONE).commit();
		// The same tap now opens the items with no PIN request, even though the activity was not
		// restarted.
		list.performItemClick(list.getChildAt(0), 0, listID);
		next(activity, WishItemListActivity.class);
	}
}
