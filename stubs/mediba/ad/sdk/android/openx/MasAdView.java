package mediba.ad.sdk.android.openx;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Mediba SDK's ad view (no ad service is reached): it has no ads, so start()
 * reports to its listener on the main looper that none came; stop() and destroy() end it.
 */
public class MasAdView extends View {
	public interface MasAdListener {
		void onFailedToReceiveAd(int errorCode);
	}

	private static final int ERROR_NO_AD = 1;

	private MasAdListener listener;
	private final Runnable report = new Runnable() {
		public void run() {
			if (listener != null)
				listener.onFailedToReceiveAd(ERROR_NO_AD);
		}
	};

	public MasAdView(Context context) {
		super(context);
	}

	public void setSid(String sid) {
	}

	public void setAdListener(MasAdListener listener) {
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
}
