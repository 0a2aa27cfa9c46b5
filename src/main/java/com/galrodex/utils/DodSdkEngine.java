/*
 * Lazily starts one background HandlerThread and exposes a Handler on its looper, so SDK work can
 * be posted off the UI thread.
 */
package com.galrodex.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Owns the SDK's handler thread. start() creates it once; until then getDodApiHandler() is null.
 */
public class DodSdkEngine {
	private static final DodSdkEngine sInstance = new DodSdkEngine();
	private static Handler sDodApiHandler = null;

	public static DodSdkEngine getInstance() {
		return sInstance;
	}

	public synchronized void start() {
		// start is synchronized and returns here once the handler exists, so repeated calls create
		// at most one thread.
		if (sDodApiHandler != null) {
			return;
		}
		HandlerThread thread = new HandlerThread("DodSdkEngine");
		thread.start();
		sDodApiHandler = new Handler(thread.getLooper());
	}

	public static Handler getDodApiHandler() {
		return sDodApiHandler;
	}
}
