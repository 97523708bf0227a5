/*
 * Lets the user pick a screen-lock type and when the lock is checked. Both choices are stored as
 * ints in the "wishwish" SharedPreferences under screen_lock and lock_check. onCreate reads the
 * stored values to set each preference's summary, and it disables the check-timing entry while no
 * lock is set. Clicking either preference opens a single-choice dialog built in onCreateDialog.
 * Picking the number lock launches CheckNumberActivity for a result, and onActivityResult stores
 * the returned lock type, so a lock is recorded only after that activity reports success.
 */
package com.jalverix.wishwish.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.jalverix.wishwish.CheckNumberActivity;
import com.jalverix.wishwish.R;

public class LockScreen extends PreferenceActivity implements Preference.OnPreferenceClickListener {

	private Preference mLockScreenOptionPref;
	private Preference mScreenLockPref;
	
	private SharedPreferences mSharedPref;
	
	private Context mContext;
	
	/**
	 * Display labels loaded from resources. The stored screen_lock and lock_check values are used
	 * directly as indexes into these arrays, so each stored value must be a valid position.
	 */
	private String[] mScreenLockList;
	private String[] mLockCheckOptionList;
	
	/** 
	 * "settings_lock_screen.xml" 파일에 명시된 key값 
	 * **/
	private static final String KEY_SCREEN_LOCK = "settings_screen_lock";
	private static final String KEY_LOCK_SCREEN_OPTION = "settings_lock_screen_option";
	
	/**
	 * 화면 잠금 설정을 저장하는 SharedPreferences의 Key
	 * **/
	private static final String SHARED_PREF_KEY_SCREEN_LOCK = "screen_lock";
	private static final String SHARED_PREF_KEY_LOCK_SCREEN_OPTION = "lock_check";
	
	/**
	 * These values double as item positions in R.array.screen_lock: the dialog compares the tapped
	 * position against them, and the stored value indexes mScreenLockList.
	 */
	private static final int SCREEN_LOCK_NUMBER = 0;
	private static final int SCREEN_LOCK_NONE = 1;
	
	private static final int DIALOG_SCREEN_LOCK_LIST = 0;
	private static final int DIALOG_LOCK_SCREEN_OPTION_LIST = 1;
	
	private static final int LOCK_CHECK_START_APPLICATION = 0;
	
	/**
	 * Request code for the lock-setup activity, also sent to it as the req_job extra.
	 */
	private static final int REQUEST_FROM_NEW = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        addPreferencesFromResource(R.xml.settings_lock_screen);
        
        mContext = getApplicationContext();
        
        mScreenLockPref = findPreference(KEY_SCREEN_LOCK);
        mLockScreenOptionPref = findPreference(KEY_LOCK_SCREEN_OPTION);
        
        mScreenLockPref.setOnPreferenceClickListener(this);
        mLockScreenOptionPref.setOnPreferenceClickListener(this);
        
        mScreenLockList = mContext.getResources().getStringArray(R.array.screen_lock);
        
        mLockCheckOptionList = mContext.getResources().getStringArray(R.array.lock_check);
        
        mSharedPref = getSharedPreferences("wishwish", Context.MODE_PRIVATE);
        // With nothing stored, the defaults mean no lock and check on start, so a fresh install
        // shows the option entry disabled.
        int screenLock = mSharedPref.getInt(SHARED_PREF_KEY_SCREEN_LOCK, SCREEN_LOCK_NONE);
        int lockCheck = mSharedPref.getInt(SHARED_PREF_KEY_LOCK_SCREEN_OPTION, LOCK_CHECK_START_APPLICATION);
        
        if(screenLock == SCREEN_LOCK_NONE) {
        	mLockScreenOptionPref.setEnabled(false);
        }
        
        mScreenLockPref.setSummary(mScreenLockList[screenLock]);
        
        mLockScreenOptionPref.setSummary(mLockCheckOptionList[lockCheck]);
    }
    
	@Override
	public boolean onPreferenceClick(Preference preference) {
		boolean result = false;
		
		String key = preference.getKey();
		
		// A matching key opens its dialog and the click is reported as handled with true; any
		// other key returns false.
		if(KEY_SCREEN_LOCK.equals(key)) {
			showDialog(DIALOG_SCREEN_LOCK_LIST);
		} else if(KEY_LOCK_SCREEN_OPTION.equals(key)) {
			showDialog(DIALOG_LOCK_SCREEN_OPTION_LIST);
		} else {
			return result;
		}
		
		result = true;
		
		return result;
	}
	
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_FROM_NEW:           
                // Only RESULT_OK turns the lock on; a cancelled setup leaves the stored type and
                // the disabled option as they were.
                if (resultCode == RESULT_OK) {

                	/* 잠금 기능 On. 
                	 * 잠금 설정 타입 저장 */
                	mLockScreenOptionPref.setEnabled(true);
                	
                	// The setup activity reports which lock type it created in result_from; that
                	// value is saved and then picks the summary label, e.g. 0 shows
                	// mScreenLockList[0].
                	int screenLock = data.getIntExtra("result_from", -1);
                	
                	SharedPreferences.Editor sharedPrefEditor = mSharedPref.edit();
                	sharedPrefEditor.putInt(SHARED_PREF_KEY_SCREEN_LOCK, screenLock);
                	sharedPrefEditor.commit();
                	
                	mScreenLockPref.setSummary(mScreenLockList[screenLock]);
                }
                break;
        }
    }
	
    @Override
    protected Dialog onCreateDialog(int id) {
    	// The Cancel button is added once after the switch, so both dialogs share it; an unknown
    	// id returns early and never reaches it.
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	
    	switch(id) {
    		case DIALOG_SCREEN_LOCK_LIST: {
    			// showDialog reuses the dialog created here for the same id, so the preselected
    			// item reflects the preference as read when the dialog was first built.
    			final int screenLock = mSharedPref.getInt(SHARED_PREF_KEY_SCREEN_LOCK, SCREEN_LOCK_NONE);

    			builder.setTitle(R.string.screen_lock);
    			
    			builder.setSingleChoiceItems(R.array.screen_lock, screenLock, new DialogInterface.OnClickListener() {

    				public void onClick(DialogInterface dialog, int which) {
    					Intent intent = null;

    					switch (which) {
							// There is no break here: control falls into the default block, which
							// adds req_job, closes the dialog and starts the activity for a
							// result.
							case SCREEN_LOCK_NUMBER: {
								intent = new Intent(LockScreen.this, CheckNumberActivity.class);
							}
							// 잠금 설정 화면을 열고 결과를 onActivityResult에서 받음
							default: {
								intent.putExtra("req_job", REQUEST_FROM_NEW);
								dialog.dismiss();
								
								startActivityForResult(intent, REQUEST_FROM_NEW);
								break;
							}
							// Choosing no lock takes effect at once without launching any
							// activity, and it disables the check-timing entry.
							case SCREEN_LOCK_NONE: {
								mLockScreenOptionPref.setEnabled(false);
							
		                		SharedPreferences.Editor sharedPrefEditor = mSharedPref.edit();
		                		sharedPrefEditor.putInt(SHARED_PREF_KEY_SCREEN_LOCK, SCREEN_LOCK_NONE);
		                		sharedPrefEditor.commit();
		                	
		                		mScreenLockPref.setSummary(mScreenLockList[which]);
		                		dialog.dismiss();
								break;
							}
						}
 					}

 				});
    			
    			break;
    		}
    		case DIALOG_LOCK_SCREEN_OPTION_LIST: {
    			
            	final int checkOption = mSharedPref.getInt(SHARED_PREF_KEY_LOCK_SCREEN_OPTION, LOCK_CHECK_START_APPLICATION);
            	
    			builder.setTitle(R.string.when_check_the_lock);
    			
    			builder.setSingleChoiceItems(R.array.lock_check, checkOption, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// The tapped position is stored as lock_check unchanged and also indexes
						// the label list for the summary.
						SharedPreferences.Editor sharedPrefEditor = mSharedPref.edit();
	                	sharedPrefEditor.putInt(SHARED_PREF_KEY_LOCK_SCREEN_OPTION, which);
	                	sharedPrefEditor.commit();
	                	dialog.dismiss();
	                	mLockScreenOptionPref.setSummary(mLockCheckOptionList[which]);
					}

				});
        		break;
    		}

    		default:
    			return super.onCreateDialog(id);
    	}

    	builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

    		public void onClick(DialogInterface dialog, int which) {
    			dialog.dismiss();
    		}

    	});

    	return builder.create();
	}
}
