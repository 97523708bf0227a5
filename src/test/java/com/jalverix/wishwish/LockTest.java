package com.jalverix.wishwish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalverix.wishwish.settings.LockScreen;
import com.jalverix.wishwish.utils.SharedDataStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The lock settings and the PIN and password screens. */
public class LockTest extends AppTest {

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("wishwish", 0);
	}

	/** Taps the preference at the position, then picks the item of the list that it opens. */
	private static void choose(LockScreen lockScreen, int position, int item) {
		ListView list = lockScreen.getListView();
		list.performItemClick(list.getChildAt(position), position, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	private static Preference option(LockScreen lockScreen) {
		return lockScreen.findPreference("settings_lock_screen_option");
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void pinEnteredTwiceOnTheKeypadIsSavedAsItsHashAndTurnsTheLockOn() {
		LockScreen lockScreen = start(LockScreen.class, null);
		assertFalse(option(lockScreen).isEnabled());
		choose(lockScreen, 0, WishWish.SCREEN_LOCK_NUMBER);
		Intent intent = shadowOf(lockScreen).getNextStartedActivityForResult().intent;
		assertEquals(WishWish.JOB_NEW, intent.getIntExtra("req_job", -1));

		CheckNumberActivity pinScreen = start(CheckNumberActivity.class, intent);
		pin(pinScreen, "1235<");
		assertEquals(string(R.string.there_is_empty_field), toast());
		pin(pinScreen, "4");
		assertEquals(string(R.string.confirm_the_password), title(pinScreen));
		pin(pinScreen, "1235");
		assertEquals(string(R.string.number_do_not_matched), toast());
		assertFalse(pinScreen.isFinishing());
		pin(pinScreen, "<<<<<1234");
		assertTrue(pinScreen.isFinishing());
		assertEquals("03ac674216f3e15c761ee1a5e255f067953623c8b388b4459e13f978d7c846f4", prefs().getString("bb", null));

		shadowOf(lockScreen).receiveResult(intent, shadowOf(pinScreen).getResultCode(), shadowOf(pinScreen).getResultIntent());
		assertEquals(WishWish.SCREEN_LOCK_NUMBER, prefs().getInt(WishWish.SHARED_PREF_KEY_SCREEN_LOCK, -1));
		assertEquals("PIN number", lockScreen.findPreference("settings_screen_lock").getSummary());
		assertTrue(option(lockScreen).isEnabled());
	}

	@Test
	public void choosingNoneTurnsTheLockOffAtOnce() {
		lock(WishWish.LOCK_CHECK_START_APPLICATION);
		LockScreen lockScreen = start(LockScreen.class, null);
		assertTrue(option(lockScreen).isEnabled());
		choose(lockScreen, 0, WishWish.SCREEN_LOCK_NONE);
		assertNull(shadowOf(lockScreen).getNextStartedActivity());
		assertEquals(WishWish.SCREEN_LOCK_NONE, prefs().getInt(WishWish.SHARED_PREF_KEY_SCREEN_LOCK, -1));
		assertEquals("None", lockScreen.findPreference("settings_screen_lock").getSummary());
		assertFalse(option(lockScreen).isEnabled());
	}

	@Test
	public void whenToCheckIsStoredWithItsSummary() {
		lock(WishWish.LOCK_CHECK_START_APPLICATION);
		LockScreen lockScreen = start(LockScreen.class, null);
		assertEquals("At application start", option(lockScreen).getSummary());
		choose(lockScreen, 1, WishWish.LOCK_CHECK_ENTER_LIST);
		assertEquals(WishWish.LOCK_CHECK_ENTER_LIST, prefs().getInt(WishWish.SHARED_PREF_KEY_LOCK_SCREEN_OPTION, -1));
		assertEquals("When entering a list", option(lockScreen).getSummary());
	}

	private static CheckPasswordActivity passwordScreen(int job) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckPasswordActivity.class);
		return start(CheckPasswordActivity.class, intent.putExtra("req_job", job));
	}

	private static void type(Activity activity, String password) {
		((EditText) activity.findViewById(R.id.password)).setText(password);
		click(activity.getWindow().getDecorView(), R.id.right);
	}

	@Test
	public void passwordEnteredTwiceIsSavedAsItsHashAfterItsChecks() {
		CheckPasswordActivity activity = passwordScreen(WishWish.JOB_NEW);
		type(activity, "");
		assertEquals(string(R.string.entered_value_empty), toast());
		type(activity, "abc");
		assertEquals(string(R.string.password_must_contain_4_character), toast());
		type(activity, "abcd");
		assertEquals(string(R.string.confirm_the_password), title(activity));
		type(activity, "abce");
		assertEquals(string(R.string.wrong_password), toast());
		assertFalse(activity.isFinishing());
		type(activity, "abcd");
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(WishWish.SCREEN_LOCK_PASSWORD, shadowOf(activity).getResultIntent().getIntExtra("result_from", -1));
		assertEquals("88d4266fd4e6338d13b845fcf289579d209c897823b9217da3e161936f031589", prefs().getString("bb", null));
	}

	@Test
	public void passwordCheckAcceptsOnlyTheSavedOne() {
		CheckPasswordActivity activity = passwordScreen(WishWish.JOB_CHECK);
		type(activity, "abcd");
		assertEquals(string(R.string.wrong_password), toast());
		SharedDataStore.getInstance(activity).savePassword("abcd");
		type(activity, "abce");
		assertFalse(activity.isFinishing());
		type(activity, "abcd");
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
