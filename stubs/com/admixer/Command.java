package com.admixer;

/**
 * Stand-in for the AdMixer SDK's command (no ad service is reached): c() is the result code, 0 for
 * success, and d() the message.
 */
public abstract class Command {
	public interface OnCommandCompletedListener {
		void onCommandCompleted(Command command);
	}

	public abstract int c();

	public abstract Object d();
}
