/*
 * Singleton that logs whether the main expansion file is present. OnCreate works out the expected
 * path once. OnStart checks the disk again on every start, so a file that appears while the
 * activity is stopped is reported on the next start. If OnCreate failed, the path stays null and
 * OnStart logs nothing.
 */
package com.galrodex.obb;

import android.app.Activity;
import android.util.Log;

import java.io.File;

/**
 * Checks for the game's main expansion file (OBB), main.<versionCode>.<package>.obb in the obb
 * dir: its path is worked out on create and looked for each time the activity starts.
 */
public class ObbMgr {
	private static final String TAG = "ObbMgr";
	private static final ObbMgr sInstance = new ObbMgr();
	private File mObbFile = null;

	public static ObbMgr Instance() {
		return sInstance;
	}

	public void OnCreate(Activity activity) {
		try {
			int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
			// For version code 1 in package com.galrodex.xgame this gives
			// main.1.com.galrodex.xgame.obb under getObbDir().
			mObbFile = new File(activity.getObbDir(), "main." + versionCode + "." + activity.getPackageName() + ".obb");
		} catch (Exception e) {
			Log.e(TAG, "obb path failed: " + e.toString());
		}
	}

	public void OnStart() {
		if (mObbFile != null) {
			Log.i(TAG, "start, " + mObbFile + (mObbFile.exists() ? " found" : " missing"));
		}
	}

	public void OnStop() {
		Log.i(TAG, "stop");
	}
}
