/*
 * Process-wide singleton that stores the application context taken from whatever context OnCreate
 * is given, so the stored reference outlives the activity passed in.
 */
package com.galrodex.cdn;

import android.content.Context;

/**
 * The CDN download part. DodLib hands it the game's context when it starts.
 */
public class CdnDownMgr {
	private static final CdnDownMgr sInstance = new CdnDownMgr();
	private Context mContext = null;

	public static CdnDownMgr Instance() {
		return sInstance;
	}

	public void OnCreate(Context context) {
		mContext = context.getApplicationContext();
	}
}
