package com.admixer;

/**
 * Stand-in for the AdMixer SDK's ad settings (no ad service is reached): the app key, which the
 * adapters take as their appCode, and the test-mode flag e, which stays off.
 */
public class AdInfo {
	String appKey;
	boolean e = false;

	public AdInfo(String appKey) {
		this.appKey = appKey;
	}
}
