// Stand-in for the TalkingData Game Analytics SDK (statistics service, not available here): only
// what ThirdStatistics calls. Each report is logged under the tag "TalkingDataGA".
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
	static void report(String what) {
		// Only logs here; the real SDK sends these events to TalkingData.
		Log.i("TalkingDataGA", what);
	}

	public static void init(Context context, String appId, String channelId) {
		report("init " + appId + " " + channelId);
	}

	public static void onResume(Activity activity) {
		report("onResume " + activity);
	}

	public static void onPause(Activity activity) {
		report("onPause " + activity);
	}

	public static void onEvent(String eventId, Map<String, Object> eventData) {
		report("onEvent " + eventId + " " + eventData);
	}
}
