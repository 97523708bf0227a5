package com.jalverix.wishwish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.jalverix.wishwish.WishWish.WishItemColumns;
import com.jalverix.wishwish.WishWish.WishListColumns;
import com.jalverix.wishwish.WishWish.WishUtilColumns;
import com.jalverix.wishwish.utils.SharedDataStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Helpers shared by the tests: the app's provider, its screens and the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected ContentResolver resolver;

	@Before
	public void resetStore() throws Exception {
		// SharedDataStore keeps one instance per process; each test has a new app.
		java.lang.reflect.Field instance = SharedDataStore.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A new list holding the named items, each with its index as its item code. */
	protected long newList(String title, String... names) {
		ContentValues values = new ContentValues();
		values.put(WishListColumns.TITLE, title);
		long listID = Long.parseLong(resolver.insert(WishListColumns.CONTENT_URI, values).getLastPathSegment());
		for (int i = 0; i < names.length; i++)
			newItem(listID, names[i], i);
		return listID;
	}

	protected Uri newItem(long listID, String name, int itemCode) {
		ContentValues values = new ContentValues();
		values.put(WishItemColumns.LIST_ID, listID);
		values.put(WishItemColumns.NAME, name);
		values.put(WishItemColumns.ITEM_CODE, itemCode);
		return resolver.insert(WishItemColumns.CONTENT_URI, values);
	}

	/** One column of a query's rows, in its order. */
	protected List<String> column(Uri uri, String column, String selection) {
		List<String> values = new ArrayList<String>();
		Cursor c = resolver.query(uri, null, selection, null, null);
		while (c.moveToNext())
			values.add(c.getString(c.getColumnIndex(column)));
		c.close();
		return values;
	}

	protected String counter() {
		return column(WishUtilColumns.CONTENT_URI, WishUtilColumns.MAX_ITEM_CODE, null).get(0);
	}

	protected List<String> itemNames(long listID) {
		return column(WishItemColumns.CONTENT_URI, WishItemColumns.NAME, "list_id=" + listID);
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	protected static WishItemListActivity startItems(long listID) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WishItemListActivity.class);
		return start(WishItemListActivity.class, intent.putExtra("list_id", listID));
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	protected static void click(View parent, int id) {
		parent.findViewById(id).performClick();
		idle();
	}

	/** Presses the keypad's keys ('<' is backspace), then OK. */
	protected static void pin(Activity activity, String keys) {
		GridView keypad = (GridView) activity.findViewById(R.id.numeric_keypad);
		for (char key : keys.toCharArray())
			for (int i = 0; i < keypad.getChildCount(); i++)
				if (keypad.getChildAt(i).getTag().equals(key == '<' ? 10 : key - '0'))
					keypad.getChildAt(i).performClick();
		click(activity.getWindow().getDecorView(), R.id.right);
	}

	/** Sets the PIN 1234, checked at the given point. */
	protected void lock(int lockCheck) {
		SharedDataStore.getInstance(RuntimeEnvironment.getApplication()).savePassword("1234");
		RuntimeEnvironment.getApplication().getSharedPreferences("wishwish", 0).edit()
				.putInt(WishWish.SHARED_PREF_KEY_SCREEN_LOCK, WishWish.SCREEN_LOCK_NUMBER)
				.putInt(WishWish.SHARED_PREF_KEY_LOCK_SCREEN_OPTION, lockCheck).commit();
	}

	protected static void touch(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		idle();
	}
}
