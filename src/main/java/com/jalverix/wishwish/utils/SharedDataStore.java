/*
 * Process-wide holder for the "wishwish" preferences, created lazily by getInstance and then
 * reused with the first Context passed. It caches lock_check when constructed. setLockCheck
 * changes only that cached copy until applyPreferences commits it, and writes made later by other
 * code are not seen. savePassword stores the SHA-256 result from SecurityManager rather than the
 * text passed in.
 */
package com.jalverix.wishwish.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalverix.wishwish.WishWish;
import com.jalverix.wishwish.security.SecurityManager;

public class SharedDataStore {
	
    private static SharedDataStore mInstance;
    
    private Context mContext;
    private SharedPreferences mSharedPref;
    
    private int mLockCheck;
    
    public static SharedDataStore getInstance(Context context) {
    	// Once the instance exists, later calls ignore their argument.
    	if(mInstance == null) {
    		mInstance = new SharedDataStore(context);
    	}
    	
    	return mInstance;
    }
    
    private SharedDataStore(Context context) {
    	mContext = context;
    	
    	mSharedPref = mContext.getSharedPreferences("wishwish", Context.MODE_PRIVATE);
    	mLockCheck = mSharedPref.getInt("lock_check", WishWish.LOCK_CHECK_START_APPLICATION);
    }
    
    public boolean applyPreferences() {
    	SharedPreferences.Editor editor = mSharedPref.edit();
    	
    	editor.putInt("lock_check", mLockCheck);
    	
    	// commit writes synchronously and returns whether the write succeeded.
    	return editor.commit();
    }
    
    public int getLockCheck() {
    	return mLockCheck;
    }
    
    public void setLockCheck(int lockCheck) {
    	mLockCheck = lockCheck;
    }
    
    public void savePassword(String password) {
    	SharedPreferences.Editor editor = mSharedPref.edit();
    	
    	String encryptString = SecurityManager.encryptBySHA256(password);
    	
    	editor.putString("bb", encryptString);
    	editor.commit();
    }
    
    public String getPassword() {
    	// Returns the stored hash, or null if no password has been saved.
    	return mSharedPref.getString("bb", null);
    }
}
