package com.jalverix.wishwish;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
