// Stand-in for the QuickGame sign-in and billing SDK (a service not available here): only the
// members ThirdPlatform calls, plus signIn, where a test or the example plays the player. It logs
// what reaches it under the tag "QuickGameSDK". Billing always answers unpaid.
package com.quickgame.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.model.QGUserHolder;

public class QuickGameManager {
	public interface SDKCallback {
		void onInitFinished(boolean haveOrder);
		void onLoginFinished(QGUserData result, QGUserHolder state);
		void onLogout();
	}

	public interface QGPaymentCallback {
		void onPaySuccess(String productOrderId, String googleOrderId, String message);
		void onPayFailed(String productOrderId, String googleOrderId, String message);
		void onPayCancel(String productOrderId, String googleOrderId, String message);
	}

	private static final QuickGameManager sInstance = new QuickGameManager();
	private SDKCallback mCallback;
	private QGUserData mUser;

	public static QuickGameManager getInstance() {
		return sInstance;
	}

	private static void log(String what) {
		Log.i("QuickGameSDK", what);
	}

	/** The player signs in with this account; the next login answers with it. */
	public void signIn(QGUserData user) {
		mUser = user;
	}

	public void init(Activity activity, String productCode, SDKCallback callback) {
		log("init " + productCode);
		mCallback = callback;
		callback.onInitFinished(true);
	}

	public void login(Activity activity) {
		log("login");
		// Answers at once with whatever signIn stored, state 1 if set and 0 if not; the real SDK
		// first shows its own sign-in screen.
		mCallback.onLoginFinished(mUser, new QGUserHolder(mUser != null ? 1 : 0));
	}

	public void logout(Activity activity) {
		log("logout");
		mUser = null;
		mCallback.onLogout();
	}

	public void pay(Activity activity, QGOrderInfo order, QGRoleInfo role, QGPaymentCallback callback) {
		log("pay " + order + " " + role);
		// Every order fails with "unpaid" and nothing is charged, unlike the real SDK's purchase
		// flow.
		callback.onPayFailed(order.getProductOrderId(), "", "unpaid");
	}

	public void submitRoleInfo(String roleId, QGRoleInfo role) {
		log("submitRoleInfo " + roleId + " " + role);
	}

	public void updateRoleInfo(boolean isLevelUp, QGRoleInfo role) {
		log("updateRoleInfo " + isLevelUp + " " + role);
	}

	public void onCreate(Activity activity) { log("onCreate"); }
	public void onStart(Activity activity) { log("onStart"); }
	public void onStop(Activity activity) { log("onStop"); }
	public void onResume(Activity activity) { log("onResume"); }
	public void onPause(Activity activity) { log("onPause"); }
	public void onDestroy(Activity activity) { log("onDestroy"); }

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		log("onActivityResult " + requestCode + " " + resultCode);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		log("onRequestPermissionsResult " + requestCode);
	}
}
