/*
 * Singleton holding the current push binding in memory and as packed text in its private
 * preferences file. SetBindData updates both copies, and Init reloads the saved text. Init must
 * run before SetBindData, because prefs() needs the stored context.
 */
package com.galrodex.xgame;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push part. It keeps the device's push binding (PushBindData, packed) in shared
 * preferences, so that Init reads back the binding saved by an earlier run.
 */
public class PushLib {
	private static final PushLib sInstance = new PushLib();
	private Context mContext;
	private PushBindData mBindData = new PushBindData();

	public static PushLib getInstance() {
		return sInstance;
	}

	private SharedPreferences prefs() {
		return mContext.getSharedPreferences("PushLib", Context.MODE_PRIVATE);
	}

	public boolean Init(Context context, String downloadDir) {
		mContext = context.getApplicationContext();
		String bindText = prefs().getString("bind", null);
		// With nothing saved, the binding stays the empty one from construction, or whatever was
		// set earlier in this process.
		if (null != bindText) {
			mBindData = new PushBindData();
			mBindData.UnPack(bindText);
		}
		return true;
	}

	public void SetBindData(PushBindData bindData) {
		mBindData = bindData;
		prefs().edit().putString("bind", bindData.Pack()).apply();
	}

	public PushBindData GetBindData() {
		return mBindData;
	}
}
