// Stand-in for Unity's player activity (the engine's host activity): a plain Activity.
package com.unity3d.player;

import android.app.Activity;

/**
 * An empty Activity here, unlike Unity's, which starts and shows the player.
 */
public class UnityPlayerActivity extends Activity {
}
