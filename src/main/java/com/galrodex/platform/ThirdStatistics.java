/*
 * Static pass-through from the game to TalkingData Game Analytics. init hands over the app id and
 * channel, and onResume and onPause bracket each visible period of the activity. The account-level
 * setters act on the TDGAAccount returned by the latest tdgaSetAccount and are dropped while none
 * has been set. Charges, rewards, items, missions and events go straight to the static TDGA calls.
 */
package com.galrodex.platform;

import android.app.Activity;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The statistics side of PlatformInterface: each tdga* call is reported to TalkingData Game
 * Analytics. The account setters apply to the account set last by tdgaSetAccount.
 */
public class ThirdStatistics {
	/**
	 * Account from the latest tdgaSetAccount; it stays null until then, so setter calls made
	 * earlier have no effect.
	 */
	private static TDGAAccount sAccount = null;

	public static void init(Activity activity, String appId, String channel) {
		TalkingDataGA.init(activity, appId, channel);
	}

	public static void onResume(Activity activity) {
		TalkingDataGA.onResume(activity);
	}

	public static void onPause(Activity activity) {
		TalkingDataGA.onPause(activity);
	}

	public static void tdgaSetAccount(String accountID) {
		// Replaces the stored account, so every later setter applies to this ID and not to any
		// earlier one.
		sAccount = TDGAAccount.setAccount(accountID);
	}

	public static void tdgaSetAccountType(int accountType) {
		if (sAccount != null) {
			sAccount.setAccountType(accountType);
		}
	}

	public static void tdgaSetAccountName(String accountName) {
		if (sAccount != null) {
			sAccount.setAccountName(accountName);
		}
	}

	public static void tdgaSetLevel(int level) {
		if (sAccount != null) {
			sAccount.setLevel(level);
		}
	}

	public static void tdgaSetGender(int gender) {
		if (sAccount != null) {
			sAccount.setGender(gender);
		}
	}

	public static void tdgaSetAge(int age) {
		if (sAccount != null) {
			sAccount.setAge(age);
		}
	}

	public static void tdgaSetGameServer(String gameServer) {
		if (sAccount != null) {
			sAccount.setGameServer(gameServer);
		}
	}

	public static void tdgaOnChargeRequest(String orderId, String iapId, double currencyAmount,
			String currencyType, double virtualCurrencyAmount, String paymentType) {
		// Arguments pass through unchanged: currencyAmount is the real-money price in currencyType
		// and virtualCurrencyAmount the in-game currency granted, for example 6.0 USD buying 60.
		TDGAVirtualCurrency.onChargeRequest(orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType);
	}

	public static void tdgaOnChargeSuccess(String orderId) {
		TDGAVirtualCurrency.onChargeSuccess(orderId);
	}

	public static void tdgaOnReward(double virtualCurrencyAmount, String reason) {
		TDGAVirtualCurrency.onReward(virtualCurrencyAmount, reason);
	}

	public static void tdgaOnPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
		TDGAItem.onPurchase(item, itemNumber, priceInVirtualCurrency);
	}

	public static void tdgaOnUse(String item, int itemNumber) {
		TDGAItem.onUse(item, itemNumber);
	}

	public static void tdgaOnBegin(String missionId) {
		TDGAMission.onBegin(missionId);
	}

	public static void tdgaOnCompleted(String missionId) {
		TDGAMission.onCompleted(missionId);
	}

	public static void tdgaOnFailed(String missionId, String cause) {
		TDGAMission.onFailed(missionId, cause);
	}

	/**
	 * eventData is JSON text of key/values; text that does not parse reports the event with no
	 * values.
	 */
	public static void tdgaOnEvent(String eventId, String eventData) {
		// Each top-level key goes in with the value JSONObject.get returns, so nested objects stay
		// JSONObject values rather than maps; {"box":"gold"} becomes the map box=gold.
		Map<String, Object> values = new HashMap<String, Object>();
		try {
			JSONObject json = new JSONObject(eventData);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				values.put(key, json.get(key));
			}
		} catch (Exception e) {
			// A null eventData also makes the JSONObject constructor throw, so it follows the same
			// path and the event is still sent with an empty map.
			e.printStackTrace();
		}
		TalkingDataGA.onEvent(eventId, values);
	}

	/**
	 * Reports the creation of an in-game account as the event "CreateAccount".
	 */
	public static void tdgaSetCreateAccount() {
		// An empty map rather than null, so the event is sent with no parameters.
		TalkingDataGA.onEvent("CreateAccount", new HashMap<String, Object>());
	}
}
