package com.nbpcorp.mobilead.sdk;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the AdPost SDK's ad view (no ad service is reached): it has no ads, so start()
 * reports AdPost's "no ads" code, 103, to its listener on the main looper; stop() and destroy()
 * end it.
 */
public class MobileAdView extends View {
	private static final int ERROR_NO_ADS = 103;

	private MobileAdListener listener;
	private final Runnable report = new Runnable() {
		public void run() {
			if (listener != null)
				listener.onReceive(ERROR_NO_ADS);
		}
	};

	public MobileAdView(Context context) {
		super(context);
	}

	public void setChannelID(String channelID) {
	}

	public void useAnimation(boolean use) {
	}

	public void setTest(boolean test) {
	}

	public void setListener(MobileAdListener listener) {
		this.listener = listener;
	}

	public void start() {
		post(report);
	}

	public void stop() {
		removeCallbacks(report);
	}

	public void destroy() {
		stop();
		listener = null;
	}

	public boolean isAdAvailable() {
		return false;
	}
}
