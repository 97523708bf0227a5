/*
 * Plain holder pairing a wish list's row id with its name.
 */
package com.jalverix.wishwish;

public class WishList {
	public long mID;
	public String mName;
}
