/*
 * Mutable record of role strings. The constructor and ClearData both set every field to empty
 * text, so a fresh or cleared record holds no nulls.
 */
package com.galrodex.platform;

/**
 * The role and area values the game hands to DealMessage, kept as the raw strings received.
 */
public class PlatformStatisticsData {
	public String m_areaID, m_areaName, m_roleID, m_roleName, m_roleLevel, m_roleJob, m_gameGoldBalance,
			m_rmbVal, m_gameUnionName, m_fightVal, m_vipLv, m_roleCreateTime, m_gender;

	public PlatformStatisticsData() {
		ClearData();
	}

	public void ClearData() {
		m_areaID = "";
		m_areaName = "";
		m_roleID = "";
		m_roleName = "";
		m_roleLevel = "";
		m_roleJob = "";
		m_gameGoldBalance = "";
		m_rmbVal = "";
		m_gameUnionName = "";
		m_fightVal = "";
		m_vipLv = "";
		m_roleCreateTime = "";
		m_gender = "";
	}
}
