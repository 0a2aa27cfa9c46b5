// Stand-in for the QuickGame SDK's login state (see QuickGameManager): 1 is signed in.
package com.quickgame.android.sdk.model;

public class QGUserHolder {
	private final int mStateCode;

	public QGUserHolder(int stateCode) {
		mStateCode = stateCode;
	}

	public int getStateCode() {
		return mStateCode;
	}
}
