/*
 * Static bridge between a Unity game and whichever third-party platform SDK ThirdPlatformFactory
 * creates. init must run first: it stores the activity, starts DodSdkEngine, clears the cached
 * role data, loads the JSON config from SdkCfg.bytes and creates and initialises sPlatform. Calls
 * from Unity are forwarded to sPlatform behind a null check, so before init they do nothing or
 * return 0, "" or false. Platform results go back to Unity through sendU3dMessage. Role data sent
 * by Unity through DealMessage is cached in sStatisticsData and read back through the getters,
 * while tdga methods forward straight to ThirdStatistics.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.galrodex.thirdPlatform.ThirdPlatformFactory;
import com.galrodex.utils.DodLog;
import com.galrodex.utils.DodSdkEngine;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformInterface {
	/**
	 * Codes passed as nType to DealMessage. Codes 1 to 10, 14, 15 and 19 each pick one
	 * sStatisticsData field to store the message in; 11, 12, 13, 16, 17 and 18 are not stored here
	 * and only reach the platform.
	 */
	public class PlatformDealType
	{
		public static final int PDTSetAreaID = 1;
		public static final int PDTSetAreaName = 2;
		public static final int PDTSetRoleID = 3;
		public static final int PDTSetRoleName = 4;
		public static final int PDTSetRoleLevel = 5;
		public static final int PDTSetRoleJob = 6;
		public static final int PDTSetGold = 7;
		public static final int PDTSetYuan = 8;
		public static final int PDTSetCorpName = 9;
		public static final int PDTSetFightVal = 10;
		public static final int PDTCreateRole = 11;
		public static final int PDTEnterGame = 12;
		public static final int PDTUserCenter = 13;
		public static final int PDTSetVipLevel = 14;
		public static final int PDTSetRoleCreateTime = 15;
		public static final int PDTExitGame = 16;
		public static final int PDTSetPayUrl = 17;
		public static final int PDTChargeSuccess = 18;
		public static final int PDTSetGender = 19;
	};
        
	/**
	 * Stays null until init, and stays null if the factory returns null; every forwarding method
	 * checks it before calling.
	 */
	static IThirdPlatform sPlatform 					= null;
	
	/**
	 * Set before the read is attempted, so a failed read is not retried on a later call.
	 */
	private static boolean m_haveInitCfg 				= false;
	/**
	 * Stays null when the asset is missing or does not parse as JSON; GetDodSdkCfg then returns ""
	 * for every key.
	 */
	private static JSONObject mSdkCfgJson 				= null;
	
	/**
	 * The one shared cache of role data; it is cleared by init and by PlatformToGameLogout.
	 */
	private static PlatformStatisticsData sStatisticsData	= new PlatformStatisticsData();
	/**
	 * Null until init; getAppName, onResume and onPause all read it.
	 */
	private static Activity mActivity					= null;

	/**
	 * The order matters: PlatformConfig is initialised before GetTDID is read, and the config file
	 * is loaded before the platform is created and initialised.
	 */
	public static void init(Activity activity, String channelId) {
		mActivity	= activity;

		DodSdkEngine.getInstance().start();
		
		PlatformConfig.Init(mActivity);
		ClearData();
		
		//读取sdk的配置文件
		InitSdkCfg(mActivity);

		// ThirdStatistics is initialised only when a platform exists, because its statistics name
		// comes from that platform.
		sPlatform = ThirdPlatformFactory.create();
		if (sPlatform != null) {
			sPlatform.init(mActivity);
			ThirdStatistics.init(mActivity, PlatformConfig.GetTDID(), getStatisticsName());
		}
	}

	/**
	 * Reads the bundled asset into memory and parses it as one JSON object. Any exception, from
	 * opening, reading or parsing, is only printed and leaves mSdkCfgJson null.
	 */
	public static void InitSdkCfg(Context context)
	{
		if(m_haveInitCfg)
		{
			return;
		}
		m_haveInitCfg = true;
		
		try {
			// 获取SdkCfg.bytes文件输入流
			InputStream inputStream = context.getResources().getAssets().open("SdkCfg.bytes"); 
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Copies one byte per read call until read returns -1 at the end of the stream.
			while(true){
				int k = inputStream.read();
				if(k==-1)break;
				
				baos.write(k);
			}
			inputStream.close();
			
			// The bytes are decoded with the platform default charset before parsing.
			String cfgStr = baos.toString();
			mSdkCfgJson = new JSONObject(cfgStr);
		}catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Separate from init, so the third-party SDK is started only when the game asks for it.
	 */
	public static void initThirdSdk(){
		DodLog.Log("on init thrid sdk");
		if (sPlatform != null) {
			sPlatform.initThirdSdk();
		}
	}
	
	/**
	 * 通知Unity
	 * @param method
	 * @param message
	 */
	public static void sendU3dMessage(String method, JSONObject message){
		if (null != message)
			UnityPlayer.UnitySendMessage("SDK_Object", method, message.toString());
		else
			UnityPlayer.UnitySendMessage("SDK_Object", method, "");
	}
	
	/**
	 * 调用sdk登录
	 */
	public static int doSdkLogin(){
		
		DodLog.Log("on call sdk login");
		
		if (sPlatform != null) {
			return sPlatform.login();
		}else{
			DodLog.Log("splatform is null");
		}
		
		return 0;
	}
	
	private static void ClearData()
	{
		DodLog.Log("on clear data");
		sStatisticsData.ClearData();
	}
	
	/************************************************************************
	*							States 与 U3D 交互
	*************************************************************************/
	/**
	 * 登陆成功
	 */
	public static void onLoginSuccess(JSONObject jsonData){
		sendU3dMessage("LoginSuccess", jsonData);
	}
	
	/**
	 * 取消登陆
	 */
	public static void onLoginCancel(int resultCode){
			
		try {
			JSONObject data = new JSONObject();
			data.put("type", resultCode);
			sendU3dMessage("LoginCancel", data);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	/**
	 * 支付成功
	 */
	public static void onPaySuccess(JSONObject jsonData){
		sendU3dMessage("onPaySuccess", jsonData);
	}
	
	/**
	 * 取消支付
	 */
	public static void onPayCancel(int resultCode){
			
		try {
			JSONObject data = new JSONObject();
			data.put("type", resultCode);
			sendU3dMessage("onPayCancel", data);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	/**
	 *平台退出
	 */
	public static void OnPlatformExit(boolean bShowGameExit){
			
		try {
			JSONObject data = new JSONObject();
			
			data.put("showGameExit", bShowGameExit ? "1" : "0");
			sendU3dMessage("OnPlatformExit", data);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	/**
	 * GameToPlatformLogout游戏向平台注销(例如：在Game中注销后，需要平台处理的逻辑，清除第三方平台登录信息)
	 * 这里常规的处理是：游戏的逻辑，注销后，清除自身的帐号信息，返回登录界面，也需要调用接口通知第三方平台处理
	 * **/
	public static void GameToPlatformLogout(){
		DodLog.i(DodLog.TAG, "GameToPlatformLogout");
		if (sPlatform != null) {
			sPlatform.GameToPlatformLogout();
		}	
	}
	
	/**
	 * 平台向游戏注销(登录认证失败，认证登录成功等等第三方平台，处理平台帐号的信息，清除游戏的帐号信息)
	 * 这里常规的处理是：平台注销后，需要通知游戏一声，游戏界面调到登录界面
	 * **/
	public static void PlatformToGameLogout(){
		DodLog.i(DodLog.TAG, "PlatformToGameLogout");

		ClearData();
		
		try {
			JSONObject data = new JSONObject();
			data.put("test", "test");
			sendU3dMessage("PlatformToGameLogout", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/************************************************************************
	*									调用过程						*
	*************************************************************************/
	public static String getGender(){
		return sStatisticsData.m_gender;
	}
	
	public static String getRoleID(){
		return sStatisticsData.m_roleID;
	}
	
	public static String getAreaID(){
		return sStatisticsData.m_areaID;
	}
	
	public static String getAreaName(){
		return sStatisticsData.m_areaName;
	}
	
	public static String getRoleName(){
		return sStatisticsData.m_roleName;
	}
	
	public static String getLevel(){
		return sStatisticsData.m_roleLevel;  
	}
	
	public static String getRoleJob(){
		return sStatisticsData.m_roleJob;
	}
	
	public static String getGameGoldBalance(){
		return sStatisticsData.m_gameGoldBalance; 
	}
		
	public static String getFightVal(){
		return sStatisticsData.m_fightVal; 
	}
	
	public static String getRMBVal(){
		return sStatisticsData.m_rmbVal;
	}    
	
	public static String getGameUnionName(){
		return sStatisticsData.m_gameUnionName; 
	}
	
	public static String getVipLv(){
		return sStatisticsData.m_vipLv;   
	}
	
	public static String getRoleCreateTime(){
		return sStatisticsData.m_roleCreateTime;    
	}
	
	/**
	 * Looks the "app_name" string resource up by name in the app's own package. Before init it
	 * returns "". If no such resource exists, getIdentifier returns 0 and getString then throws
	 * Resources.NotFoundException.
	 */
	public static String getAppName(){
		if(mActivity != null){
			Resources resources = mActivity.getResources();
			return mActivity.getString(resources.getIdentifier("app_name", "string", mActivity.getPackageName()));
		}
		return "";
	}
		
	/**
	 * 获取母包名
	 */
	public static String getPlatformName() {
		// Read from PlatformConfig rather than from the platform, so it does not depend on
		// sPlatform.
		return PlatformConfig.GetPlatformName();
	}
	
	/**
	 * 获取运营商
	 * @return
	 */
	public static String getChannelName() {
		// Returns "" before init or when the factory created no platform.
		if (null != sPlatform)
			return sPlatform.getChannelName();
		else
			return ""; 
			
	}
	
	/**
	 * 获取统计渠道名称
	 */
	public static String getStatisticsName() {
		// Also passed to ThirdStatistics.init during init.
		if (null != sPlatform)
			return sPlatform.getStatisticsName();
		else
			return ""; 
			
	}
	
	/**
	 * 退出游戏
	 * @return
	 */
	public static int ExitGame(){
		// Returns the platform's exit result, or 0 when there is no platform.
		if (null != sPlatform)
			return sPlatform.exitGame();
		else
			return 0; 
	}
	
	/**
	 * 查询充值历史消息
	 */
	public static void getOrderList(String channelNo, String serial) {
		if (sPlatform != null) {
			sPlatform.getOrderList(channelNo, serial);
		}
	}
	
	/**
	 * 充值反馈
	 */
	public static void payFeedback() {
		if (sPlatform != null) {
			sPlatform.payFeedback();
		}	
	}
	
	/**
	 * 获取充值列表
	 */
	public static String getPayList(boolean refresh, String payCode) {
		// Returns the platform's list as a string, or "" when there is no platform.
		if (sPlatform != null) {
			return sPlatform.getPayList(refresh, payCode);
		}	
		return "";
	}
	
	/**
	 * 充值调用与
	 */
	public static void doSdkPay(String extdata, String cpTradeNo, String goodsName, int gameCoinNum, float gameCoinRate, String goodsZoneId) {
		// All arguments are passed through unchanged; with no platform the payment request is
		// silently dropped.
		if (sPlatform != null) {
			sPlatform.pay(extdata, cpTradeNo, goodsName, gameCoinNum, gameCoinRate, goodsZoneId);
		}
	}
	
	/**
	 * 分享游戏内容
	 */
	public static void share(String text, String link, String imagepath, String imageurl) {
		if (sPlatform != null) {
			sPlatform.share(text, link, imagepath, imageurl);
		}	
	}
	
	/**
	 * 带分销功能分享游戏内容
	 */
	public static int shareEx(String text, String link, String imagepath, String imageurl) {
		// Returns the platform's result, or 0 when there is no platform.
		if (sPlatform != null) {
			return sPlatform.shareEx(text, link, imagepath, imageurl);
		}	
		return 0;
	}
	
	/**
	 * 邀请好友
	 */
	public static void invite() {
		if (sPlatform != null) {
			sPlatform.invite();
		}	
	}
	
	/**
	 * 认证结果通知
	 */
	public static void OnAuthResult(String result) {
		if (sPlatform != null) {
			sPlatform.onAuthResult(result);
		}	
	}
	
	/**
	 * 是否可快速登录
	 */
	public static boolean quickLogin() {
		// False when there is no platform, so the game falls back to the normal login.
		if (sPlatform != null) {
			return sPlatform.quickLogin();
		}	
		return false;
	}
	
	/************************************************************************
	*								Statistics 统计接口						*
	*************************************************************************/
	/**
	 * 设置账号
	 */
	public static void tdgaSetAccount(String accountID){
		// The statistics methods forward without checking sPlatform, so they are called even when
		// init skipped ThirdStatistics.init.
		ThirdStatistics.tdgaSetAccount(accountID);
	}
	
	/**
	 * 设置账号类型
	 */
	public static void tdgaSetAccountType(int accountType){
		ThirdStatistics.tdgaSetAccountType(accountType);
	}
	
	/**
	 * 设置账号名称
	 */
	public static void tdgaSetAccountName(String accountName){
		ThirdStatistics.tdgaSetAccountName(accountName);
	}
	
	/**
	 * 设置等级
	 */
	public static void tdgaSetLevel(int level){
		ThirdStatistics.tdgaSetLevel(level);
	}
	
	/**
	 * 设置性别
	 */
	public static void tdgaSetGender(int gender){
		ThirdStatistics.tdgaSetGender(gender);
	}
	
	/**
	 * 设置年纪
	 */
	public static void tdgaSetAge(int age){ 
		ThirdStatistics.tdgaSetAge(age);
	}
	
	/**
	 * 设置游戏服务器
	 */
	public static void tdgaSetGameServer(String gameServer){
		ThirdStatistics.tdgaSetGameServer(gameServer);
	}
	
	/**
	 * 订单充值请求
	 */
	public static void tdgaOnChargeRequest(String orderId,String iapId,double currencyAmount, 
			  String currencyType,double virtualCurrencyAmount,String paymentType){
		ThirdStatistics.tdgaOnChargeRequest(orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType);
	}
	
	/**
	 * 订单充值成功
	 */
	public static void tdgaOnChargeSuccess(String orderId){ 
		ThirdStatistics.tdgaOnChargeSuccess(orderId);
	}
	
	/**
	 * 虚拟币获得
	 */
	public static void tdgaOnReward(double virtualCurrencyAmount, String reason){
		ThirdStatistics.tdgaOnReward(virtualCurrencyAmount,reason);
	}
	
	/**
	 * 虚拟币使用
	 */
	public static void tdgaOnPurchase(String item, int itemNumber, double priceInVirtualCurrency){
		ThirdStatistics.tdgaOnPurchase(item, itemNumber, priceInVirtualCurrency);
	}
	
	/**
	 * 物品使用
	 */
	public static void tdgaOnUse(String item, int itemNumber){
		ThirdStatistics.tdgaOnUse(item, itemNumber);
	}
	
	/**
	 * 关卡开始
	 */
	public static void tdgaOnBegin(String missionId){
		 ThirdStatistics.tdgaOnBegin(missionId);
	}
	
	/**
	 * 关卡完成
	 */
	public static void tdgaOnCompleted(String missionId){   
		 ThirdStatistics.tdgaOnCompleted(missionId); 
	}
	
	/**
	 * 关卡失败
	 * @param missionId
	 * @param cause
	 */
	public static void tdgaOnFailed(String missionId, String cause){
		 ThirdStatistics.tdgaOnFailed(missionId,cause);
	}
	
	/**
	 * 统计事件
	 * @param eventId
	 * @param eventData
	 */
	public static void tdgaOnEvent(String eventId, String eventData){
		ThirdStatistics.tdgaOnEvent(eventId, eventData);
	}
	
	/**
	 * 设置内部角色创建账号
	 */
	public static void tdgaSetCreateAccount(){
		 ThirdStatistics.tdgaSetCreateAccount();
	}
	
	/**
	 * 以下是dodjoy api
	 */
	
	/**
	 * onStart
	 */
	public static void onStart() {			
		// The host activity calls each of these lifecycle methods from its matching callback; each
		// does nothing when there is no platform.
		if (sPlatform != null) {
			sPlatform.onStart();
		}
	}
	
	/**
	 * onStop
	 */
	public static void onStop() {	
		if (sPlatform != null) {
			sPlatform.onStop();
		}
	}
	
	/**
	 * onDestroy
	 */
	public static void onDestroy() {
		if (sPlatform != null) {
			sPlatform.onDestroy();
		}
	}
	
	/**
	 * onResume
	 */
	public static void onResume() {
		if (sPlatform != null) {
			sPlatform.onResume();
		}
		// Runs even without a platform, and mActivity is still null if init has not run yet.
		ThirdStatistics.onResume(mActivity);
	}
	
	/**
	 * onPause
	 */
	public static void onPause() {
		if (sPlatform != null) {
			sPlatform.onPause();
		}
		// Paired with onResume; ThirdStatistics is called whether or not a platform exists.
		ThirdStatistics.onPause(mActivity);
	}
	
	/**
	 * onConfigurationChanged
	 */
	public static void onConfigurationChanged(Configuration newConfig) {
		if (sPlatform != null) {
			sPlatform.onConfigurationChanged(newConfig);
		}
	}
	
	/**
	 * onSaveInstanceState
	 */
	public static void onSaveInstanceState(Bundle outState) {
		if (sPlatform != null) {
			sPlatform.onSaveInstanceState(outState);
		}
	}
	
	/**
	 * onActivityResult
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (sPlatform != null) {
			sPlatform.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * onBackPressed  
	 */
	public static void onBackPressed() {
		if (sPlatform != null) {
			sPlatform.onBackPressed();
		}
	}
	
	/**
	 * onNewIntent
	 */
	public static void onNewIntent(Intent intent) {
		if (sPlatform != null) {
			sPlatform.onNewIntent(intent);
		}
	}
	
	/**
	 * onRestart
	 */
	public static void onRestart() {
		if (sPlatform != null) {
			sPlatform.onRestart();
		}
	}
	
	/**
	 * onRequestPermissionsResult
	 */
	public static void onRequestPermissionsResult(int req_code, String[] permissions, int[] grant_results) {
		if (sPlatform != null) {
			sPlatform.onRequestPermissionsResult(req_code, permissions, grant_results);
		}
	}
	
	/**
	 * Stores strMsg in the field picked by nType, then forwards the same pair to the platform. For
	 * example, nType 5 with "30" sets m_roleLevel to "30", so getLevel returns "30", and the
	 * platform receives (5, "30"). Codes with no case, such as 11 or 12, skip the switch and are
	 * only forwarded.
	 */
	public static void DealMessage(int nType, String strMsg){
		DodLog.Log("type is " + nType + " mess is " + strMsg);
	    switch (nType) {
            case PlatformDealType.PDTSetAreaID:
            	sStatisticsData.m_areaID = strMsg;
            	break;
            case PlatformDealType.PDTSetAreaName:
            	sStatisticsData.m_areaName = strMsg;
            	break;
            case PlatformDealType.PDTSetRoleID:
            	sStatisticsData.m_roleID = strMsg;
            	break;
            case PlatformDealType.PDTSetRoleName:
            	sStatisticsData.m_roleName = strMsg;
            	break;
            case PlatformDealType.PDTSetRoleLevel:
            	sStatisticsData.m_roleLevel = strMsg;
            	break;
            case PlatformDealType.PDTSetRoleJob:
            	sStatisticsData.m_roleJob = strMsg;
            	break;
            case PlatformDealType.PDTSetGold:
            	sStatisticsData.m_gameGoldBalance = strMsg;
            	break;
            case PlatformDealType.PDTSetYuan:
            	sStatisticsData.m_rmbVal = strMsg;
            	break;
            case PlatformDealType.PDTSetCorpName:
            	sStatisticsData.m_gameUnionName = strMsg;
            	break;
            case PlatformDealType.PDTSetFightVal:
            	sStatisticsData.m_fightVal = strMsg;
            	break;
            case PlatformDealType.PDTSetVipLevel:
            	sStatisticsData.m_vipLv = strMsg;
            	break;
            case PlatformDealType.PDTSetRoleCreateTime:
            	sStatisticsData.m_roleCreateTime = strMsg;
            	break;
            case PlatformDealType.PDTSetGender:
            	sStatisticsData.m_gender = strMsg;
            	break;
	    }
		// This runs after the switch, so the cached value is already updated when the platform
		// receives the message.
		if (sPlatform != null) {
			sPlatform.DealMessage(nType, strMsg);
		}
	}

	public static void PreventIndulge(){
		if (sPlatform != null) {
			sPlatform.preventIndulge();
		}	
	}
	
	/**
	 * False when there is no platform.
	 */
	public static boolean supportSwitchAccount() {
		if (sPlatform != null) {
			return sPlatform.supportSwitchAccount();
		}	
		return false;
	}

	/**
	 * Returns the value stored under strKey as a string. It returns "" when the config was not
	 * loaded, when the key is absent, or when getString throws a JSONException.
	 */
	public static String GetDodSdkCfg(String strKey)
	{
		if(mSdkCfgJson!=null && mSdkCfgJson.has(strKey))
		{
			try {
				return mSdkCfgJson.getString(strKey);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Throws IllegalStateException when DodSdkEngine has no API handler. The message tells callers
	 * to call init first, since init starts DodSdkEngine as its first step.
	 */
	static void checkInit() {
		if (DodSdkEngine.getDodApiHandler() == null) {
			throw new IllegalStateException("please invoke PlatformInterface.init() first");
		}
	}
}
