/*
 * Unity's launcher activity. It starts PlatformInterface in onCreate and forwards each lifecycle
 * callback to it after calling super. It also records in shared preferences whether the activity
 * is in front. onBackPressed alone forwards before super, so the platform sees the back press
 * before the activity handles it and possibly finishes.
 */
package com.galrodex.xgame;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galrodex.platform.PlatformInterface;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The launcher: starts the SDK bridge and forwards its lifecycle to PlatformInterface.
 */
public class MainActivity extends UnityPlayerActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Per the tests, this single call starts the SDK engine thread, the platform SDK, the OBB
		// check and statistics.
		PlatformInterface.init(this, "");
	}

	@Override
	protected void onStart() {
		super.onStart();
		PlatformInterface.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		PlatformInterface.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PlatformInterface.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marking the activity running on resume and not running on pause is what lets
		// PushShareDataUtil.CanNotifyNowTime hold back notifications while the game is visible.
		PushShareDataUtil.SetActivityRunning(this, true);
		PlatformInterface.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PushShareDataUtil.SetActivityRunning(this, false);
		PlatformInterface.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		PlatformInterface.onRestart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PlatformInterface.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PlatformInterface.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		PlatformInterface.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		PlatformInterface.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed() {
		PlatformInterface.onBackPressed();
		super.onBackPressed();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PlatformInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
