package com.velnenor.utils;

/** The app's log, written to Android's log. */
public final class Log {
	private Log() {
	}

	public static void d(String tag, String message) {
		android.util.Log.d(tag, message);
	}

	public static void i(String tag, String message) {
		android.util.Log.i(tag, message);
	}
}
