package com.admixer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for the AdMixer SDK's ad view (no ad service is reached). It runs the app's adapters in
 * turn, AdPostAdapter then MedibaAdapter, each loading into this view; one that reports no ad is
 * closed and the next is tried. Nothing shows when none has an ad.
 */
public class AdView extends RelativeLayout {
	private BaseAdAdapter[] adapters;
	private int current;
	private AdInfo adInfo;
	private Activity activity;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdInfo(AdInfo adInfo, Activity activity) {
		this.adInfo = adInfo;
		this.activity = activity;
		adapters = new BaseAdAdapter[] { new AdPostAdapter(), new MedibaAdapter() };
		current = -1;
		loadNext();
	}

	private void loadNext() {
		while (++current < adapters.length) {
			BaseAdAdapter adapter = adapters[current];
			adapter.owner = this;
			adapter.initAdapter(activity, null, adInfo);
			if (adapter.loadAd(activity, this))
				return;
			adapter.closeAdapter();
		}
	}

	void onAdapterResult(BaseAdAdapter adapter, boolean received) {
		if (!received) {
			adapter.closeAdapter();
			loadNext();
		}
	}
}
