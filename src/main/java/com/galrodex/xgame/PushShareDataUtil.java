/*
 * Static helpers over one boolean in private preferences. apply makes the new value visible to
 * reads in this process at once while the disk write finishes in the background.
 */
package com.galrodex.xgame;

import android.content.Context;

/**
 * Whether the game's activity is in front, shared through preferences: MainActivity sets it on
 * resume and clears it on pause, and a local notification fires only while it is clear.
 */
public class PushShareDataUtil {
	private static final String PREFS = "PushShareData";
	private static final String KEY_RUNNING = "activityRunning";

	public static void SetActivityRunning(Context context, boolean running) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_RUNNING, running).apply();
	}

	public static boolean CanNotifyNowTime(Context context) {
		// Defaults to false, so notifications are allowed while nothing has been stored.
		return !context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_RUNNING, false);
	}
}
