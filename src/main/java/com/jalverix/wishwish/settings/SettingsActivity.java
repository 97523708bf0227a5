/*
 * Settings entry screen that guards access to LockScreen. When no lock is stored, it opens
 * LockScreen at once. Otherwise it first launches the matching check activity with req_job set to
 * WishWish.JOB_CHECK, and it opens LockScreen only when that check returns RESULT_OK.
 */
package com.jalverix.wishwish.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.jalverix.wishwish.CheckNumberActivity;
import com.jalverix.wishwish.CheckPasswordActivity;
import com.jalverix.wishwish.R;
import com.jalverix.wishwish.WishWish;

public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {

	/**
	 * "settings.xml" 파일에 명시된 key 값 
	 * **/
	private static final String KEY_LOCK_SCREEN = "settings_security_lock_screen";
	
	/**
	 * 화면 잠금 설정을 저장하는 SharedPreferences의 Key
	 * **/
	private static final String SHARED_PREF_KEY_SCREEN_LOCK = "screen_lock";
	
	/**
	 * These must match the values LockScreen stores under screen_lock in the same "wishwish"
	 * preferences; the value 5 routes to the password check.
	 */
	private static final int SCREEN_LOCK_NUMBER = 0;
	private static final int SCREEN_LOCK_NONE = 1;
	private static final int SCREEN_LOCK_PASSWORD= 5;
	
	private static final int REQUEST_CHECK = 0;

	private SharedPreferences mSharedPref;
	
	private Preference mLockScreenPref;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.settings);
		
		mSharedPref = getSharedPreferences("wishwish", MODE_PRIVATE);
		
		mLockScreenPref = findPreference(KEY_LOCK_SCREEN);
		
		mLockScreenPref.setOnPreferenceClickListener(this);
	}

	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();
		
		if(KEY_LOCK_SCREEN.equals(key)) {
			// Because the default is no lock, a missing value opens LockScreen without any check.
			int screenLock = mSharedPref.getInt(SHARED_PREF_KEY_SCREEN_LOCK, SCREEN_LOCK_NONE);
			
			if(screenLock == SCREEN_LOCK_NONE) {
				/* 잠금 설정 여부 + 잠금 설정 타입 
				 * 새창 열어서 리스트업시키는 부분 */
				Intent intent = new Intent(SettingsActivity.this, LockScreen.class);
				startActivity(intent);
			} else {
				Intent intent = null;
				
				switch(screenLock) {		
					case SCREEN_LOCK_NUMBER: {
						intent = new Intent(SettingsActivity.this, CheckNumberActivity.class);
						break;
					}
					case SCREEN_LOCK_PASSWORD: {
						intent = new Intent(SettingsActivity.this, CheckPasswordActivity.class);
						break;
					}
					// A stored value other than 0, 1 or 5 launches nothing.
					default: {
						return false;
					}
				}
				
				intent.putExtra("req_job", WishWish.JOB_CHECK);
				
				startActivityForResult(intent, REQUEST_CHECK);
			}
		}
		// Every path returns false, so the click is never reported as consumed.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) { 
		case REQUEST_CHECK: {
			// A failed or cancelled check leaves the user on this screen.
			if(resultCode == RESULT_OK) {
				Intent lockScreenIntent = new Intent(SettingsActivity.this, LockScreen.class);
				startActivity(lockScreenIntent);
			}
			break;
		}
		}	
	}
}
