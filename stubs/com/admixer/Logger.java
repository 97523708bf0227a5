package com.admixer;

import android.util.Log;

/**
 * Stand-in for the AdMixer SDK's logger (no ad service is reached): writes to android.util.Log
 * under the tag "AdMixer".
 */
public class Logger {
	public enum LogLevel {
		Debug
	}

	public static void writeLog(LogLevel level, String message) {
		Log.d("AdMixer", message);
	}
}
