// Stand-in for TalkingData Game Analytics' virtual currency reports (see TalkingDataGA).
package com.tendcloud.tenddata;

public class TDGAVirtualCurrency {
	/**
	 * Unlike TalkingData's SDK, which sends charge events to its service, this only calls
	 * TalkingDataGA.report.
	 */
	public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType, double virtualCurrencyAmount, String paymentType) {
		TalkingDataGA.report("onChargeRequest " + orderId + " " + iapId + " " + currencyAmount + " " + currencyType + " " + virtualCurrencyAmount + " " + paymentType);
	}

	public static void onChargeSuccess(String orderId) {
		TalkingDataGA.report("onChargeSuccess " + orderId);
	}

	public static void onReward(double virtualCurrencyAmount, String reason) {
		TalkingDataGA.report("onReward " + virtualCurrencyAmount + " " + reason);
	}
}
