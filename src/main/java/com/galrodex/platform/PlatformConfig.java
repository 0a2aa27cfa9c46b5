/*
 * Static settings read from the manifest meta-data by Init. The getters return the cached strings,
 * which are empty until Init succeeds.
 */
package com.galrodex.platform;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the platform settings from the application meta-data: "PlatformName" (the mother package
 * name, which selects Config_<name>.bytes) and "TDID" (the statistics app id). "" when absent.
 */
public class PlatformConfig {
	private static String sPlatformName = "";
	private static String sTDID = "";

	public static void Init(Context context) {
		try {
			// metaData is null when the manifest declares none; the lookup then throws inside the
			// try, and both values keep what they held before.
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			sPlatformName = metaData.getString("PlatformName", "");
			sTDID = metaData.getString("TDID", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String GetPlatformName() {
		return sPlatformName;
	}

	public static String GetTDID() {
		return sTDID;
	}
}
