/*
 * Connects the game's platform layer to the QuickGame SDK. init stores the activity in a static
 * field, creates the SDK singleton and registers callbacks that forward login results and logouts
 * to PlatformInterface on the UI thread. login, GameToPlatformLogout and pay post their SDK calls
 * to the UI thread and report failures through cancel codes. Lifecycle hooks forward to the SDK
 * and ObbMgr, and DealMessage pushes current role data to the SDK. Methods that use mContext or
 * sdkInstance depend on init having run first.
 */
package com.galrodex.thirdPlatform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.galrodex.obb.ObbMgr;
import com.galrodex.platform.IThirdPlatform;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.platform.PlatformInterface.PlatformDealType;
import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.model.QGUserHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPlatform implements IThirdPlatform {

	/**
	 * Taken from the runtime class, so a subclass would log under its own simple name.
	 */
	private String TAG = getClass().getSimpleName();
    private boolean mHaveDataEye = false;
    /**
     * Static, so it is shared by every instance; set in init and used by every UI-thread post and
     * SDK call that needs an activity.
     */
    static Activity mContext;

    /**
     * Stays null until init, and the lifecycle forwarders call it directly, so they require init
     * to have run.
     */
    QuickGameManager sdkInstance = null;

	@Override
	public void init(Activity activity) {
		mContext = activity;
		ObbMgr.Instance().OnCreate(activity);

		sdkInstance =  QuickGameManager.getInstance();
		// The SDK receives onCreate before init, matching the order the other lifecycle hooks
		// forward in.
		sdkInstance.onCreate(activity);

		sdkInstance.init(activity, "YOUR_QUICKGAME_PRODUCT_CODE", new QuickGameManager.SDKCallback() {
			@Override
			public void onInitFinished(boolean haveOrder) {
				// The flag only selects the log message; no state is kept from initialization.
				if (haveOrder) {
					Log.e(TAG, "quick sdk init ok");
				} else {
					Log.e(TAG, "quick sdk init fail");
				}
			}

			@Override
			public void onLoginFinished(final QGUserData result, final QGUserHolder state) {
				// The result is handled on the UI thread, so PlatformInterface is always called
				// from there.
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only state code 1 counts as a login; any other code is reported to the
						// game as a cancel with code 0.
						if (state.getStateCode() == 1) {
							String user_id = result.getUid();
							String displayuid = result.getdisplayUid();
							String user_token = result.getToken();
							// If a put throws, the trace is printed and the partly filled object
							// is still passed to onLoginSuccess.
							JSONObject jsonParams = new JSONObject();
							try {
								jsonParams.put("userID", user_id);
								jsonParams.put("displayuid", displayuid);
								jsonParams.put("userToken", user_token);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							PlatformInterface.onLoginSuccess(jsonParams);
						} else {
							PlatformInterface.onLoginCancel(0);
						}
					}
				});
			}

			@Override
			public void onLogout() {
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PlatformInterface.PlatformToGameLogout();
					}
				});
			}
		});
	}

	@Override
	public void initThirdSdk() {
		Log.e(TAG, "on init third sdk");
	}

	@Override
	public int login() {

        // Returns 1 at once; the real outcome arrives later through onLoginFinished.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    sdkInstance.login(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Code -1 marks an exception thrown by the SDK login call, as opposed to code
                    // 0 from a refused login callback.
                    PlatformInterface.onLoginCancel(-1);
					return;
                }
            }
        });

		return 1;
	}

	@Override
	public boolean quickLogin() {
		
		return false;
	}

	@Override
	public void GameToPlatformLogout() {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// The game learns of the logout through the onLogout callback, not from this
					// method.
					sdkInstance.logout(mContext);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
		});
	}

	@Override
	public boolean supportSwitchAccount() {
		return true;
	}

	@Override
	public void pay(String itemType, final String itemID , final String itemName, int itemPrice, final float itemMoney, final String extData) {

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
					// extData must be JSON with an orderID key. For example, {"orderID":""} ends
					// with onPayCancel(-1), while "{}" or text that is not JSON throws and ends
					// with onPayCancel(-2).
					JSONObject jsonObj = new JSONObject(extData);
					String productOrderId = jsonObj.getString("orderID");
					if (TextUtils.isEmpty(productOrderId))
					{
						PlatformInterface.onPayCancel(-1);
						return;
					}
					QGOrderInfo orderInfo = new QGOrderInfo();
                    // 购买商品标题
                    orderInfo.setOrderSubject(itemName);
                    //【必填】
                    // 游戏自己设置的订单号
                    orderInfo.setProductOrderId(productOrderId);
					// The whole extData string, orderID included, travels with the order as its
					// extras.
					orderInfo.setExtrasParams(extData);
 					// 对应google服务器商品ID
					orderInfo.setGoodsId(itemID);
                    // 购买的金额
                    orderInfo.setAmount(itemMoney);
					// 支付成功后回调通知地址
					orderInfo.setCallbackURL("callbackUrl");
					// Role fields are read from PlatformInterface at the moment of payment, so
					// they reflect whatever the game last set.
					QGRoleInfo roleInfo = new QGRoleInfo();
					// 设置游戏中角色的ID值
					roleInfo.setRoleId(PlatformInterface.getRoleID());
					// 设置游戏中角色的名称
					roleInfo.setRoleName(PlatformInterface.getRoleName());
					// 设置游戏中角色的等级
					roleInfo.setRoleLevel(PlatformInterface.getLevel());
					// 游戏中的服务器名称
					roleInfo.setServerName(PlatformInterface.getAreaName());
					// 设置游戏中角色所属的VIP等级
					roleInfo.setVipLevel(PlatformInterface.getVipLv());
                    // 调用支付方法
                    sdkInstance.pay(mContext, orderInfo, roleInfo, new QuickGameManager.QGPaymentCallback() {
                        @Override
                        public void onPaySuccess(
                                String productOrderId, String googleOrderId,
                                String message) {
                        }

                        @Override
                        public void onPayFailed(
                                String productOrderId, String googleOrderId,
                                String message) {
                            Log.e(TAG, "pay fail:" + message);

                        }

                        @Override
                        public void onPayCancel(
                                String productOrderId, String googleOrderId,
                                String message) {
                            Log.e(TAG, "pay fail:" + message);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Code -2 covers any exception raised while building the order or calling the
                    // SDK pay method.
                    PlatformInterface.onPayCancel(-2);
                    return;
                }
            }
        });
	}

	@Override
	public void payFeedback() {
		
	}

	@Override
	public String getPayList(boolean showHide, String itemPrice) {
		Log.e(TAG, "on getPayList");
		
		return null;
	}

	@Override
	public String getChannelName() {
		// A fixed channel name, independent of any configuration.
		return "ziyoufun";
	}

	@Override
	public String getStatisticsName() {
		// Read from the SDK configuration under the DodStaticsName key.
		return PlatformInterface.GetDodSdkCfg("DodStaticsName");
	}
	
	@Override
	public int exitGame() {
		// Exit is handed to the game with true and reported as handled by returning 1.
		PlatformInterface.OnPlatformExit(true);
		return 1;
	}

	@Override
	public void share(String szShareTitle, String szShareContent, String szShareUrl, String strImgName) {
		Log.e(TAG, "facebook share now");
	}

	@Override
	public int shareEx(String szShareTitle, String szShareContent, String szShareUrl, String strImgName) {
		// Always reports 0, without calling the SDK.
		return 0;
	}

	@Override
	public void invite() {
		Log.e(TAG, "invite");
	}

	@Override
	public void preventIndulge() {
	}
	
	@Override
	public void getOrderList(String startTime, String endTime) {
		
	}

	@Override
	public void onStart() {
		// ObbMgr is notified before the SDK, in the same order as in onStop.
		ObbMgr.Instance().OnStart();
        sdkInstance.onStart(mContext);
	}

	@Override
	public void onStop() {
		ObbMgr.Instance().OnStop();
        sdkInstance.onStop(mContext);
	}

	@Override
	public void onDestroy() {
        sdkInstance.onDestroy(mContext);
	}

	@Override
	public void onResume() {
        sdkInstance.onResume(mContext);
	}

	@Override
	public void onPause() {
        sdkInstance.onPause(mContext);
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onActivityResult(int request, int result, Intent data) {
        // Passed through unchanged so the SDK can finish its own activity flows.
        sdkInstance.onActivityResult(request, result, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.e(TAG, "on save instance state");
	}

	@Override
	public void onNewIntent(Intent intent) {
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.e(TAG, "on configuration");
	}

	@Override
	public void onAuthResult(String szAuth) {
		
	}

    /**
     * Builds the role snapshot from the current PlatformInterface getters. With isCreate set,
     * submitRoleInfo keyed by the role ID is sent first. updateRoleInfo is sent every time, with
     * isLevelUp passed as is.
     */
    private void submitRoleInfo(boolean isCreate, boolean isLevelUp) {

        QGRoleInfo roleInfo = new QGRoleInfo();
        roleInfo.setRoleId(PlatformInterface.getRoleID());
        roleInfo.setRoleName(PlatformInterface.getRoleName());
        roleInfo.setRoleLevel(PlatformInterface.getLevel());
        roleInfo.setServerName(PlatformInterface.getAreaName());
        roleInfo.setVipLevel(PlatformInterface.getVipLv());

		if (isCreate) {
			sdkInstance.submitRoleInfo(PlatformInterface.getRoleID(), roleInfo);
		}
		sdkInstance.updateRoleInfo(isLevelUp, roleInfo);
    }

	@Override
	public void DealMessage(int Message, String MessageBody) {
		// MessageBody is ignored. PDTEnterGame sends (true, false) and PDTCreateRole sends (false,
		// true). PDTChargeSuccess and PDTSetRoleLevel both send (false, false). PDTSetAreaID,
		// PDTExitGame and any other message type do nothing.
		switch (Message)
		{
		// 选择服务器
		case PlatformDealType.PDTChargeSuccess:
            submitRoleInfo(false, false);
			break;
		// 创建角色
		case PlatformDealType.PDTSetRoleLevel:
			submitRoleInfo(false, false);
			break;
		// 选中角色
		case PlatformDealType.PDTSetAreaID:
			break;

		//升级
		case PlatformDealType.PDTCreateRole:
            submitRoleInfo(false, true);
			break;

        //提交角色信息
        case PlatformDealType.PDTEnterGame:
            submitRoleInfo(true, false);
            break;

		//支付成功后领取奖励
		case PlatformDealType.PDTExitGame:
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Permission results go straight to the SDK, which needs mContext's activity set up by
        // init.
        sdkInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
