// Stand-in for the QuickGame SDK's signed-in user (see QuickGameManager).
package com.quickgame.android.sdk.bean;

public class QGUserData {
	private final String mUid, mDisplayUid, mToken;

	public QGUserData(String uid, String displayUid, String token) {
		mUid = uid;
		mDisplayUid = displayUid;
		mToken = token;
	}

	public String getUid() { return mUid; }
	public String getdisplayUid() { return mDisplayUid; }
	public String getToken() { return mToken; }
}
