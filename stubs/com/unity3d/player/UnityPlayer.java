// Stand-in for Unity's player (the engine that hosts this plug-in, not rebuilt here): logs each
// message sent to a GameObject under the tag "UnityPlayer" as "object.method message".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String object, String method, String message) {
		// Only logs; real Unity delivers the message to the named GameObject's method.
		Log.i("UnityPlayer", object + "." + method + " " + message);
	}
}
