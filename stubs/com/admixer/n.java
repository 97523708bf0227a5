package com.admixer;

import mediba.ad.sdk.android.openx.MasAdView;

/**
 * Stand-in for the AdMixer SDK's Mediba listener (no ad service is reached): passes what the
 * MasAdView reports to its adapter's fire methods.
 */
class n implements MasAdView.MasAdListener {
	private final BaseAdAdapter adapter;

	n(BaseAdAdapter adapter) {
		this.adapter = adapter;
	}

	public void onFailedToReceiveAd(int errorCode) {
		adapter.fireOnAdReceiveAdFailed(errorCode, "Mediba - no ad");
	}
}
