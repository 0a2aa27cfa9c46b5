/*
 * Robolectric tests of PlatformInterface, driven through a MainActivity that setUp fully creates,
 * so init has already run in every test. Effects are checked through log lines: QuickGameSDK for
 * calls into the platform SDK, TalkingDataGA for statistics, ThirdPlatform for its own notes, and
 * SDK_Object messages under the UnityPlayer tag for replies to the game. Role values cached by
 * DealMessage and the sign-in state persist across calls within a test.
 */
package com.galrodex.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galrodex.thirdPlatform.ThirdPlatform;
import com.galrodex.utils.DodSdkEngine;
import com.galrodex.xgame.MainActivity;
import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGUserData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The SDK bridge as MainActivity starts it and Unity's scripts call it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformInterfaceTest {
	/**
	 * Role as the SDK logs it after setRole: role ID, role name, level, area name and VIP level,
	 * in that order.
	 */
	private static final String ROLE = "role{r1,Hero,30,S1,7}";
	private ActivityController<MainActivity> controller;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** What was logged under the tag, a line each. */
	private static String logs(String tag) {
		// A newline after every message lets tests match exact call sequences with startsWith,
		// contains and endsWith.
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	/** The last message Unity's SDK_Object got for the method, or null. */
	private static JSONObject sent(String method) throws Exception {
		// The trailing space separates the method from its payload, so the rest of the line must
		// be JSON. Later matches overwrite earlier ones, so only the most recent message for the
		// method counts.
		String prefix = "SDK_Object." + method + " ";
		JSONObject last = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
			if (item.msg.startsWith(prefix)) {
				last = new JSONObject(item.msg.substring(prefix.length()));
			}
		}
		return last;
	}

	private static void setRole() {
		// Codes per dealMessageCachesEachValue: 3 role ID, 4 role name, 2 area name, 14 VIP level,
		// 5 level.
		PlatformInterface.DealMessage(3, "r1");
		PlatformInterface.DealMessage(4, "Hero");
		PlatformInterface.DealMessage(2, "S1");
		PlatformInterface.DealMessage(14, "7");
		PlatformInterface.DealMessage(5, "30");
	}

	@Test
	public void startInitialisesEngineSdkObbAndStatistics() {
		assertNotNull(DodSdkEngine.getDodApiHandler());
		assertTrue(PlatformInterface.sPlatform instanceof ThirdPlatform);
		assertTrue(logs("QuickGameSDK").startsWith("onCreate\ninit YOUR_QUICKGAME_PRODUCT_CODE\n"));
		// The expected name combines version code 1 with the package name; it is reported missing
		// because no such file exists in the obb dir.
		assertTrue(logs("ObbMgr").contains("main.1.com.galrodex.xgame.obb missing"));
		// The channel passed to statistics is the same name getStatisticsName returns in the next
		// test.
		assertTrue(logs("TalkingDataGA").startsWith("init TD0000000000000000000000000000001 galrodex_official\n"));
	}

	@Test
	public void configAndNamesComeFromSdkCfgManifestAndStrings() {
		assertEquals("galrodex_official", PlatformInterface.GetDodSdkCfg("DodStaticsName"));
		assertEquals("", PlatformInterface.GetDodSdkCfg("NoSuchKey"));
		assertEquals("", PlatformInterface.getPlatformName());
		assertEquals("ziyoufun", PlatformInterface.getChannelName());
		assertEquals("galrodex_official", PlatformInterface.getStatisticsName());
		assertEquals("Galrodex", PlatformInterface.getAppName());
	}

	@Test
	public void loginSendsTheSignedInUser() throws Exception {
		// signIn sets the SDK's current user. doSdkLogin then returns 1 and replies LoginSuccess
		// with that user's ID, display ID and token.
		QuickGameManager.getInstance().signIn(new QGUserData("u1", "d1", "t1"));
		assertEquals(1, PlatformInterface.doSdkLogin());
		JSONObject user = sent("LoginSuccess");
		assertEquals("u1", user.getString("userID"));
		assertEquals("d1", user.getString("displayuid"));
		assertEquals("t1", user.getString("userToken"));
		assertNull(sent("LoginCancel"));
	}

	@Test
	public void logoutSignsOutClearsRolesAndTellsTheGame() throws Exception {
		QuickGameManager.getInstance().signIn(new QGUserData("u1", "d1", "t1"));
		setRole();
		// Logout must reach the SDK, notify the game with PlatformToGameLogout, and clear the role
		// values that setRole cached.
		PlatformInterface.GameToPlatformLogout();
		assertTrue(logs("QuickGameSDK").contains("logout\n"));
		assertNotNull(sent("PlatformToGameLogout"));
		assertEquals("", PlatformInterface.getRoleID());
		assertEquals("", PlatformInterface.getLevel());
		// Signed out: the next login is a cancel.
		PlatformInterface.doSdkLogin();
		assertEquals(0, sent("LoginCancel").getInt("type"));
		assertNull(sent("LoginSuccess"));
	}

	@Test
	public void dealMessageCachesEachValue() {
		String[] expected = new String[20];
		for (int code = 1; code <= 19; ++code) {
			expected[code] = "v" + code;
			PlatformInterface.DealMessage(code, expected[code]);
		}
		// Positions are indexed by code. null marks codes with no getter here (11 to 13 and 16 to
		// 18), and the loop below skips them.
		String[] got = {null, PlatformInterface.getAreaID(), PlatformInterface.getAreaName(), PlatformInterface.getRoleID(),
				PlatformInterface.getRoleName(), PlatformInterface.getLevel(), PlatformInterface.getRoleJob(),
				PlatformInterface.getGameGoldBalance(), PlatformInterface.getRMBVal(), PlatformInterface.getGameUnionName(),
				PlatformInterface.getFightVal(), null, null, null, PlatformInterface.getVipLv(),
				PlatformInterface.getRoleCreateTime(), null, null, null, PlatformInterface.getGender()};
		for (int code = 1; code <= 19; ++code) {
			if (got[code] != null) {
				assertEquals("code " + code, expected[code], got[code]);
			}
		}
	}

	@Test
	public void roleCodesReachTheSdkWithTheCachedRole() {
		// These five codes must yield exactly five RoleInfo calls in the asserted order, each
		// carrying the role from setRole. The area ID a1 set in between leaves the role text
		// unchanged, since ROLE does not include area ID.
		setRole();
		PlatformInterface.DealMessage(11, "");
		PlatformInterface.DealMessage(12, "");
		PlatformInterface.DealMessage(18, "");
		PlatformInterface.DealMessage(1, "a1");
		PlatformInterface.DealMessage(16, "");
		StringBuilder roleCalls = new StringBuilder();
		for (String line : logs("QuickGameSDK").split("\n")) {
			if (line.contains("RoleInfo")) {
				roleCalls.append(line).append('\n');
			}
		}
		String update = "updateRoleInfo false " + ROLE + "\n";
		assertEquals(update + "updateRoleInfo true " + ROLE + "\nsubmitRoleInfo r1 " + ROLE + "\n" + update + update,
				roleCalls.toString());
	}

	@Test
	public void payHandsOrderAndRoleToTheBillingWhichAnswersUnpaid() throws Exception {
		setRole();
		// The order ID comes from the extData JSON. The logged order lists item name, order ID,
		// the whole extData, item ID, money and a callback field, followed by the cached role.
		PlatformInterface.doSdkPay("item", "gem_60", "60 Gems", 60, 6.0f, "{\"orderID\":\"o1\"}");
		assertTrue(logs("QuickGameSDK").contains(
				"pay order{60 Gems,o1,{\"orderID\":\"o1\"},gem_60,6.0,callbackUrl} " + ROLE + "\n"));
		// The billing answers unpaid, so ThirdPlatform logs the failure and no onPaySuccess
		// reaches the game.
		assertTrue(logs("ThirdPlatform").contains("pay fail:unpaid"));
		assertNull(sent("onPaySuccess"));
	}

	@Test
	public void payCancelsOnEmptyOrderIdOrBadJson() throws Exception {
		// An empty orderID cancels with type -1 and unparsable extData with type -2. Both happen
		// before anything is sent to the SDK, as the last assertion checks.
		PlatformInterface.doSdkPay("item", "gem_60", "60 Gems", 60, 6.0f, "{\"orderID\":\"\"}");
		assertEquals(-1, sent("onPayCancel").getInt("type"));
		PlatformInterface.doSdkPay("item", "gem_60", "60 Gems", 60, 6.0f, "not json");
		assertEquals(-2, sent("onPayCancel").getInt("type"));
		assertFalse(logs("QuickGameSDK").contains("pay "));
	}

	@Test
	public void exitGameConfirmsAtOnce() throws Exception {
		// ExitGame returns 1 at once and replies OnPlatformExit with showGameExit set to the text
		// 1.
		assertEquals(1, PlatformInterface.ExitGame());
		assertEquals("1", sent("OnPlatformExit").getString("showGameExit"));
	}

	@Test
	public void statisticsCallsReachTheService() {
		PlatformInterface.tdgaSetAccount("acc1");
		PlatformInterface.tdgaSetAccountType(1);
		PlatformInterface.tdgaSetLevel(12);
		PlatformInterface.tdgaSetGameServer("S1");
		PlatformInterface.tdgaOnChargeRequest("o1", "gem_60", 6.0, "USD", 60, "card");
		PlatformInterface.tdgaOnChargeSuccess("o1");
		PlatformInterface.tdgaOnPurchase("sword", 2, 30);
		PlatformInterface.tdgaOnFailed("m1", "boss");
		PlatformInterface.tdgaOnEvent("open_box", "{\"box\":\"gold\"}");
		// Pausing adds onPause, which must come after every report above; onResume was logged
		// during setUp.
		controller.pause();
		String reports = logs("TalkingDataGA");
		assertTrue(reports.contains("onResume " + controller.get()));
		// Amounts are doubles, so 60 and 30 log as 60.0 and 30.0, and the event map prints as
		// {box=gold}.
		assertTrue(reports.endsWith("setAccount acc1\nacc1 accountType 1\nacc1 level 12\nacc1 gameServer S1\n"
				+ "onChargeRequest o1 gem_60 6.0 USD 60.0 card\nonChargeSuccess o1\nonPurchase sword 2 30.0\n"
				+ "onFailed m1 boss\nonEvent open_box {box=gold}\nonPause " + controller.get() + "\n"));
	}

	@Test
	public void lifecycleIsForwardedToSdkAndObb() {
		Activity activity = controller.get();
		// Restart reaches the SDK as onStart then onResume, and the expected log has no onRestart
		// line.
		controller.pause().stop().restart().resume();
		controller.configurationChange(new Configuration());
		controller.saveInstanceState(new Bundle());
		activity.startActivityForResult(new Intent("pick"), 7);
		// RESULT_OK is -1, which is why the SDK logs onActivityResult 7 -1.
		shadowOf(activity).receiveResult(new Intent("pick"), Activity.RESULT_OK, null);
		activity.onRequestPermissionsResult(3, new String[0], new int[0]);
		controller.pause().stop().destroy();
		assertTrue(logs("QuickGameSDK").endsWith("onStart\nonResume\nonPause\nonStop\nonStart\nonResume\n"
				+ "onActivityResult 7 -1\nonRequestPermissionsResult 3\nonPause\nonStop\nonDestroy\n"));
		// ObbMgr logs only starts and stops, so the tail is the first stop, the check made when
		// the activity restarts, and the final stop.
		assertTrue(logs("ObbMgr").endsWith("stop\nstart, main.1.com.galrodex.xgame.obb missing\nstop\n"));
		assertTrue(logs("ThirdPlatform").contains("on configuration\non save instance state\n"));
	}
}
