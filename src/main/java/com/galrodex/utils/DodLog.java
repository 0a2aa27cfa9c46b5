/*
 * Logging helpers: Log writes at debug level under the fixed tag, and i writes at info level under
 * the caller's tag.
 */
package com.galrodex.utils;

public class DodLog {
	public static final String TAG = "galrodex";

	public static void Log(String msg) {
		android.util.Log.d(TAG, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
