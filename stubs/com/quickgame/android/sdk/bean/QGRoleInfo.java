// Stand-in for the QuickGame SDK's role record (see QuickGameManager).
package com.quickgame.android.sdk.bean;

public class QGRoleInfo {
	private String mRoleId, mRoleName, mRoleLevel, mServerName, mVipLevel;

	public void setRoleId(String roleId) { mRoleId = roleId; }
	public void setRoleName(String roleName) { mRoleName = roleName; }
	public void setRoleLevel(String roleLevel) { mRoleLevel = roleLevel; }
	public void setServerName(String serverName) { mServerName = serverName; }
	public void setVipLevel(String vipLevel) { mVipLevel = vipLevel; }

	@Override
	public String toString() {
		return "role{" + mRoleId + "," + mRoleName + "," + mRoleLevel + "," + mServerName + "," + mVipLevel + "}";
	}
}
