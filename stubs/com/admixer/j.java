package com.admixer;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AdMixer SDK's delayed command (no ad service is reached): f() runs it on the
 * main looper after the given milliseconds, reporting e and d to the listener given by a(...);
 * g() cancels it.
 */
public class j extends Command {
	int e;
	String d;
	private final int delay;
	private OnCommandCompletedListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable complete = new Runnable() {
		public void run() {
			if (listener != null)
				listener.onCommandCompleted(j.this);
		}
	};

	public j(int delay) {
		this.delay = delay;
	}

	public void a(OnCommandCompletedListener listener) {
		this.listener = listener;
	}

	public void f() {
		handler.postDelayed(complete, delay);
	}

	public void g() {
		handler.removeCallbacks(complete);
		listener = null;
	}

	@Override
	public int c() {
		return e;
	}

	@Override
	public Object d() {
		return d;
	}
}
