/*
 * Contract for the platform SDK that PlatformInterface delegates to. It covers account, payment,
 * naming, sharing and exit operations, plus one hook per Activity callback, so the SDK sees the
 * host activity's lifecycle, results, permissions and intents. ThirdPlatformFactory supplies the
 * implementation. init receives the activity, and DealMessage receives the numeric codes and
 * values the game sends about the current role.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The third-party platform (sign-in, payment, role data) that PlatformInterface forwards to.
 */
public interface IThirdPlatform {
	void init(Activity activity);
	void initThirdSdk();
	int login();
	boolean quickLogin();
	void GameToPlatformLogout();
	boolean supportSwitchAccount();
	void pay(String itemType, String itemID, String itemName, int itemPrice, float itemMoney, String extData);
	void payFeedback();
	String getPayList(boolean showHide, String itemPrice);
	String getChannelName();
	String getStatisticsName();
	int exitGame();
	void share(String szShareTitle, String szShareContent, String szShareUrl, String strImgName);
	int shareEx(String szShareTitle, String szShareContent, String szShareUrl, String strImgName);
	void invite();
	void preventIndulge();
	void getOrderList(String startTime, String endTime);
	void onStart();
	void onStop();
	void onDestroy();
	void onResume();
	void onPause();
	void onRestart();
	void onBackPressed();
	void onActivityResult(int request, int result, Intent data);
	void onSaveInstanceState(Bundle outState);
	void onNewIntent(Intent intent);
	void onConfigurationChanged(Configuration newConfig);
	void onAuthResult(String szAuth);
	void DealMessage(int Message, String MessageBody);
	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
