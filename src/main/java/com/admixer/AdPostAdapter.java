/*
 * Wraps a MobileAdView banner as one ad-network adapter and reports results through
 * fireOnAdReceived and fireOnAdReceiveAdFailed from BaseAdAdapter. loadAd builds the hidden view,
 * attaches it, starts it and calls reload. reload does one of three things: it replays a result
 * kept in the static fields, it queues a success when the view already holds an ad, or on the
 * first load it shows and starts the view. Results come back through onReceive (the SDK listener)
 * or onCommandCompleted, and both treat 0 and 104 as success. closeAdapter stops and destroys the
 * view and drops the pending task.
 */
package com.admixer;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.nbpcorp.mobilead.sdk.MobileAdListener;
import com.nbpcorp.mobilead.sdk.MobileAdView;

public class AdPostAdapter extends BaseAdAdapter implements Command.OnCommandCompletedListener, MobileAdListener
{
	static final int STATE_ONE = 1;
	static final int STATE_TWO = 2;
	/**
	 * Shared by every instance of the adapter: onReceive sets them when a result arrives after one
	 * was already fired, and reload consumes them once.
	 */
	static int lastErrorCode;
	static String lastErrorMessage;
	static boolean hasRecentResult = false;

	MobileAdView adView;
	boolean isFirstLoad = true;	// 광고 최초 로딩인지 플래그
	/**
	 * Task built by reload; closeAdapter calls g() on it and clears the reference.
	 */
	j task;

	@Override
	public String getAdapterName()
	{
		return "adpost";
	}

	@Override
	public boolean supportMultiInstance()
	{
		return false;
	}

	@Override
	public boolean loadInterstitialAd(Activity activity,RelativeLayout rootLayout)
	{
		return false;
	}
	
	@Override
	public View getView()
	{
		return adView;
	}

	@Override
	public boolean loadAd(Activity activity,RelativeLayout rootLayout)
	{
		// Without a channel code no view is created and the load reports false.
		if (appCode == null)
			return false;
		
		// Full width and content height, centred horizontally in rootLayout.
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		adView = new MobileAdView(activity);
		adView.setChannelID(appCode);
		adView.setLayoutParams(layoutparams);
		adView.useAnimation(false);
		adView.setListener(this);
		adView.setTest(adInfo.e);
		// Starts hidden; only the first-load branch of reload makes it visible.
		adView.setVisibility(View.GONE);

		rootLayout.addView(adView);

		adView.start();

		// reload reads adView.isAdAvailable(), so the view must be created before this call.
		reload();

		return true;
	}
	
	@Override
	public void closeAdapter()
	{
		super.closeAdapter();
		if(adView != null)
		{
			adView.stop();
			// The listener is detached before destroy, so later SDK callbacks no longer reach this
			// adapter.
			adView.setListener(null);
			adView.destroy();
			adView = null;
		}
		
		if (task != null) 
		{
			task.g();
			task = null;
		}
	}

	/**
	 * With no view this defers to the base class. Otherwise it fires success or failure 900
	 * depending on isAdAvailable() and returns whether an ad was available.
	 */
	public boolean checkEventFire()
	{
		boolean result = false;
		
		if(adView == null)
			return super.checkEventFire();
		
		if(adView.isAdAvailable())
		{
			fireOnAdReceived();
			result = true;
		}
		else
			fireOnAdReceiveAdFailed(900, "AdPost Unknown Error");

		return result;
	}

	@Override
	public void onCommandCompleted(Command command)
	{		
		// Zero and 104 mean success, as in onReceive. Any other value is passed on as the error
		// code, with command.d() as the message.
		int errorCode = command.c();
		if (errorCode == 0 || errorCode == 104) 
		{
			fireOnAdReceived();
		}
		else 
		{
			fireOnAdReceiveAdFailed(errorCode, (String)command.d());
		}
	}

	public void onReceive(int nResult)
	{
		// Read before anything is fired. True means a result was already delivered earlier, so
		// this one is also stored in the static fields for the next reload to replay.
		boolean isResultFired = this.isResultFired;
		String message = null;
		// 0 and 104 are reported as a received ad
		if (nResult != 0 && nResult != 104)
		{
			// For example, nResult 103 is logged and passed on as fireOnAdReceiveAdFailed(103,
			// "ERROR_NO_ADS"). Codes not listed get "ERROR_UNKNOWN".
			switch (nResult) {
			case 101: // Internal error. 
				message = "ERROR_INTERNAL";
				break;
			case 102: // The request object is invalid. 
				message = "ERROR_INVALID_REQUEST";
				break;
			case 103: // No ads was returned from the ad server. 
				message = "ERROR_NO_ADS";
				break;
			case 3: // A network error happened. 
				message = "ERROR_NETWORK";
				break;
			case 4: // An ad was returned but wrong region. 
				message = "ERROR_INVALID_REGION";
				break;
			case 5:
				message = "ERROR_INVALID_STATE";
				break;
			case 104: // Need for user's approval. 
				message = "ERROR_WAIT_FOR_APPROVAL";
				break;
			case 106: // Incorrect Channel ID
				message = "ERROR_INVALID_CHANNEL";
				break;
			case 105:
				message = "ERROR_INVALID_MEDIA";
				break;
	        default: message = "ERROR_UNKNOWN";
	        }

			Logger.writeLog(Logger.LogLevel.Debug,"AdPost - ad receive failed : " + nResult + "(" + message + ")");
        	fireOnAdReceiveAdFailed(nResult, message);
        }
        else
        {
			Logger.writeLog(Logger.LogLevel.Debug,"AdPost - ad received : " + nResult);
        	fireOnAdReceived();
        }
			
		// On success message is still null, so a kept success stores code 0 or 104 with a null
		// message.
		if(isResultFired)
		{
			hasRecentResult = true;
			lastErrorCode = nResult;
			lastErrorMessage = message;
		}
	}
	
	@Override
	public void reload()
	{
		super.reload();

		// Replay the result that was kept from an earlier instance
		if(hasRecentResult)
		{
			// Cleared before the replay so the kept result is used only once, even across
			// instances.
			hasRecentResult = false;
			Logger.writeLog(Logger.LogLevel.Debug,"AdPost - Recent result applied");
			
			// The kept code and message go into a j task instead of the view being asked again.
			// The adapter, which implements OnCommandCompletedListener, is handed to the task, and
			// onCommandCompleted applies the same 0/104 success rule.
			task = new j(10);
			task.a(this);
			task.e = lastErrorCode;
			task.d = lastErrorMessage;
			task.f();
		}
		else
		{
			// adView is not null-checked here; loadAd always creates it before its first reload
			// call.
			if(adView.isAdAvailable())
			{
				Logger.writeLog(Logger.LogLevel.Debug,"AdPost - isAdAvailable");
				task = new j(10);
				task.a(this);
				// Code 0 with an empty message, so it takes the success path in
				// onCommandCompleted.
				task.e = 0;
				task.d = "";
				task.f();
			}
			else if(isFirstLoad)
			{
				adView.setVisibility(View.VISIBLE);
				adView.start();
			}
		}
		
		// Set after every reload, so only the call made from loadAd counts as the first load.
		isFirstLoad = false;
	}
}
