package com.nbpcorp.mobilead.sdk;

/**
 * Stand-in for the AdPost SDK's listener (no ad service is reached): the result code of a load.
 */
public interface MobileAdListener {
	void onReceive(int result);
}
