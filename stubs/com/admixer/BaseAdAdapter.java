package com.admixer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import org.json.JSONObject;

/**
 * Stand-in for the AdMixer SDK's adapter base (no ad service is reached): what the app's adapters
 * override or call. The fire methods tell the AdView that runs the adapter how it ended.
 */
public abstract class BaseAdAdapter {
	String appCode;
	AdInfo adInfo;
	boolean isResultFired = false;
	AdView owner;

	public void initAdapter(Context context, JSONObject option, AdInfo adInfo) {
		this.adInfo = adInfo;
		appCode = adInfo.appKey;
	}

	public abstract String getAdapterName();

	public boolean supportMultiInstance() {
		return true;
	}

	public boolean isSupportClickEvent() {
		return false;
	}

	public abstract boolean loadAd(Activity activity, RelativeLayout rootLayout);

	public abstract boolean loadInterstitialAd(Activity activity, RelativeLayout rootLayout);

	public abstract View getView();

	public void reload() {
	}

	public boolean checkEventFire() {
		return false;
	}

	/**
	 * Takes the adapter's view out of the AdView; nothing it fires later reaches the AdView.
	 */
	public void closeAdapter() {
		Logger.writeLog(Logger.LogLevel.Debug, getAdapterName() + " - closed");
		if (owner != null && getView() != null)
			owner.removeView(getView());
		owner = null;
	}

	public void fireOnAdReceived() {
		isResultFired = true;
		if (owner != null)
			owner.onAdapterResult(this, true);
	}

	public void fireOnAdReceiveAdFailed(int errorCode, String message) {
		isResultFired = true;
		Logger.writeLog(Logger.LogLevel.Debug, getAdapterName() + " - failed : " + errorCode + " " + message);
		if (owner != null)
			owner.onAdapterResult(this, false);
	}
}
