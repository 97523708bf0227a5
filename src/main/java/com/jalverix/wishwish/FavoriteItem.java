/*
 * Plain holder pairing a name with a count; FavoriteItemListActivity returns mName of the picked
 * entry.
 */
package com.jalverix.wishwish;

public class FavoriteItem {
    public String mName;
    public int mCount;
}
