/*
 * Wraps a MasAdView banner as an ad-network adapter and supports no interstitials. loadAd creates
 * the view, sets its ID from appCode, adds it hidden and centred to rootLayout, registers an n
 * listener built with this adapter and starts it. closeAdapter stops and destroys the view.
 */
package com.admixer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;

import mediba.ad.sdk.android.openx.MasAdView;

import org.json.JSONObject;

public class MedibaAdapter extends com.admixer.BaseAdAdapter
{
	MasAdView masAdView;
	
    public String getAdapterName()
	{
		return "mediba";
	}
    
    public boolean isSupportClickEvent()
	{
		return true;
	}
	
	public boolean loadInterstitialAd(Activity activity,RelativeLayout rootLayout)
	{
		return false;
	}
    
	@Override
	public View getView()
	{
		return masAdView;
	}

	public void initAdapter(Context context, JSONObject option,	AdInfo adInfo)
	{
		super.initAdapter(context, option, adInfo);
	}
    
	@Override
	public boolean loadAd(Activity activity,RelativeLayout rootLayout)
	{
		if (appCode == null)
			return false;
		
		masAdView = new MasAdView(activity);
		
		// Catching Throwable rather than Exception also covers linkage errors such as
		// NoSuchMethodError, so any failure of setSid moves on to setAuid.
		try
		{
			masAdView.setSid(appCode);
		}
		catch (Throwable t)
		{
			// Fall back to setAuid when setSid cannot be used
			try
			{
				Object[] paramValue =  
				{
			    	appCode
			    };  
				// Looked up by reflection, so the call binds only at run time. If it fails too,
				// the stack trace is printed and loading continues with no ID set.
				Method m = masAdView.getClass().getMethod("setAuid",new Class[]
				{ 
					String.class
				});
				m.invoke(masAdView, paramValue);
			} 
			catch (Throwable t2) 
			{
				t2.printStackTrace();
			}
		}
		
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		masAdView.setLayoutParams(layoutparams);
		masAdView.setVisibility(View.GONE);
		rootLayout.addView(masAdView);
		
		masAdView.setAdListener(new n(this));
				
		masAdView.start();
		// Returns true whether or not either ID setter succeeded.
		return true;
	}

	@Override
	public void closeAdapter() 
	{
		super.closeAdapter();
		if(masAdView != null)
		{
			masAdView.stop();
			masAdView.destroy();
			masAdView = null;
		}
	}
}
