/*
 * Plays a game session against MainActivity, DodLib and PlatformInterface with no assertions. show
 * writes each call's result to standard output. At the end the log lines Robolectric captured
 * under the UnityPlayer and QuickGameSDK tags are printed, showing what reached the game and the
 * QuickGame SDK classes.
 */
package com.galrodex.xgame;

import android.app.Activity;

import com.galrodex.platform.PlatformInterface;
import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGUserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part: launches MainActivity, then makes the calls the game's C# scripts make and
 * prints each result and each message sent to SDK_Object. Run: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	/**
	 * String concatenation prints a null result as "null", so a missing value does not throw here.
	 */
	private static void show(String call, Object result) {
		System.out.println(call + " -> " + result);
	}

	@Test
	public void playTheGame() {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		DodLib lib = new DodLib();
		show("DodLib.Init", lib.Init(activity, activity.getFilesDir().getPath(), activity.getCacheDir().getPath()));
		show("GetDeviceType", lib.GetDeviceType());
		show("GetOS", lib.GetOS());
		show("GetPhoneResolution", lib.GetPhoneResolution());
		show("GetDefaultLanguage", lib.GetDefaultLanguage());
		show("GetAppName", PlatformInterface.getAppName());
		show("getStatisticsName", PlatformInterface.getStatisticsName());

		// The player signs in on the QuickGame stand-in, then the game logs in.
		QuickGameManager.getInstance().signIn(new QGUserData("10001", "player-10001", "token-abc"));
		// Comes after signIn so that QuickGameManager.login answers with that account and state 1
		// rather than null and state 0.
		show("doSdkLogin", PlatformInterface.doSdkLogin());
		PlatformInterface.DealMessage(3, "role-1");
		PlatformInterface.DealMessage(4, "Hero");
		PlatformInterface.DealMessage(2, "Server 1");
		PlatformInterface.DealMessage(12, "");
		show("getRoleName", PlatformInterface.getRoleName());
		// QuickGameManager.pay as built here answers every order with onPayFailed and "unpaid", so
		// no purchase succeeds in this run.
		PlatformInterface.doSdkPay("item", "gem_60", "60 Gems", 60, 0.99f, "{\"orderID\":\"order-1\"}");
		PlatformInterface.GameToPlatformLogout();
		show("ExitGame", PlatformInterface.ExitGame());
		LocalNotificationReceiver.pushNotification(activity, 1, "Energy", "Your energy is full", 3600, false);
		// The label is fixed text, not a value returned by pushNotification.
		show("pushNotification", "id 1 in 3600 s");

		// ShadowLog keeps the android.util.Log calls made during the test;
		// UnityPlayer.UnitySendMessage logs each message under this tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
			System.out.println("UnitySendMessage " + item.msg);
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickGameSDK")) {
			System.out.println("QuickGame SDK got: " + item.msg);
		}
	}
}
