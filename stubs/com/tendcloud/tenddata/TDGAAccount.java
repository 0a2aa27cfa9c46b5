// Stand-in for the TalkingData Game Analytics account (see TalkingDataGA): logs each value set.
package com.tendcloud.tenddata;

public class TDGAAccount {
	private final String mAccountId;

	private TDGAAccount(String accountId) {
		mAccountId = accountId;
	}

	/**
	 * Unlike TalkingData's SDK, which sends account data to its service, this only calls
	 * TalkingDataGA.report.
	 */
	public static TDGAAccount setAccount(String accountId) {
		TalkingDataGA.report("setAccount " + accountId);
		return new TDGAAccount(accountId);
	}

	private void set(String what, Object value) {
		TalkingDataGA.report(mAccountId + " " + what + " " + value);
	}

	public void setAccountType(int accountType) { set("accountType", accountType); }
	public void setAccountName(String accountName) { set("accountName", accountName); }
	public void setLevel(int level) { set("level", level); }
	public void setGender(int gender) { set("gender", gender); }
	public void setAge(int age) { set("age", age); }
	public void setGameServer(String gameServer) { set("gameServer", gameServer); }
}
