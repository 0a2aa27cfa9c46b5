/*
 * Bridges an Android activity to a Unity game runtime: Init loads the native libraries, reads app
 * meta-data and the packaged config, decides whether the asset root under the data directory is
 * newer than the packaged one, and passes that choice to the native Setup before starting the
 * downloader, push and crash reporting. Most other public methods read fields that Init fills
 * (mContext, mActivity, mApplicationMetaData, config values), so they rely on Init having run.
 * RestartApp only prepares a pending intent; Destroy later arms the relaunch alarm and unregisters
 * the battery receiver registered in Init.
 */
package com.galrodex.xgame;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.galrodex.cdn.CdnDownMgr;
import com.galrodex.lbs.DodLbsMgr;
import com.galrodex.platform.PlatformConfig;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Locale;

import org.json.JSONObject;

public class DodLib {
	String mAppVer = "";
	String mChannel = "";
	/**
	 * Raw text of ab/asset_time.bytes, unparsed; ReadBaseInfo fails when it ends up empty.
	 */
	String mAbTimestamp = "";
	String mDataDir = "";
	String mUserID = "";
	String mBuglyID = "";
	String mYunValID = "";
	/**
	 * Percent from the battery receiver, or -1 when the broadcast lacks usable level and scale
	 * extras.
	 */
	int mBatteryLevel = 0;
	boolean mDisableBugly = false;
	boolean mBuglyDebug = true;
	boolean mReadMonoFromSdcard = false;
	Activity mActivity;
	Context mContext;
	Bundle mApplicationMetaData;

	DodDownloader m_downloader = new DodDownloader();
	BroadcastReceiver  mBroadcastReceiver;
	/**
	 * Set by RestartApp and read only by Destroy; null means no relaunch is armed.
	 */
	PendingIntent mRestartPending = null;
	private boolean mHaveLbs = false;
	
    /**
     * Order matters: meta-data is read before HaveYunValSDK because that test depends on
     * mYunValID, and ReadBaseInfo runs before Setup because it fills mAbTimestamp and
     * mReadMonoFromSdcard. Returns false only when ReadBaseInfo fails; then Setup, the downloader,
     * push and Bugly are skipped, but the battery receiver is already registered.
     */
    public boolean Init(Activity context, String abdir, String downloadDir){    	
    	Log.v("Unity", "-------------------abdir:"+abdir);
    	mDataDir = abdir;
    	mContext = context.getApplicationContext();
    	mActivity = context;
    	CdnDownMgr.Instance().OnCreate(context);
    	// These loads must come before the native Setup call below, or that call has no
    	// implementation to bind to.
    	System.loadLibrary("mono");
    	System.loadLibrary("unity");
    	System.loadLibrary("main");
    	System.loadLibrary("xzlib");
    	System.loadLibrary("galrodex");
    	String streamingAssetsDir = abdir + "/StreamingAssets/ab/";
		PlatformConfig.Init(context);
    	try {
			// mYunValID stays empty when the key is missing. If metaData is null, the exception is
			// caught, mYunValID stays empty and mHaveLbs stays false.
			mApplicationMetaData = context.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (mApplicationMetaData.containsKey("YvImSdkAppId"))
				mYunValID = Integer.valueOf(mApplicationMetaData.getInt("YvImSdkAppId")).toString();
			mHaveLbs = mApplicationMetaData.getBoolean("HaveLbs");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
    	
     	if (HaveYunValSDK()) {
     		// Reached by reflection, so the voice SDK class need not be present; any lookup or
     		// invoke failure is swallowed and Init goes on.
     		try {
				Class clazz = Class.forName("com.yunva.im.sdk.lib.YvLoginInit");
				if (null != clazz) {
					Method m = clazz.getDeclaredMethod("initApplicationOnCreate", new Class[]{Context.class, String.class});
					if (null != m) {
						m.invoke(null, new Object[]{context.getApplication(), mYunValID});
					}
				}
			} catch (Exception e) {
			}
     	}

		if (mHaveLbs) {
			DodLbsMgr.getInstance().init(context);
		}
    	// Registered before ReadBaseInfo, so it stays registered even when Init returns false;
    	// Destroy unregisters it.
    	InitBatteryLevelRecv();

		if (!ReadBaseInfo(context, abdir)) {
			Log.e("Unity", "ReadBaseInfo failed, dataDir: " + abdir);
			return false;
		}

		Log.e("Unity", "Setup is from sdcard " + mReadMonoFromSdcard);
    	// The third argument is 1 when GetRootText chose the copy under abdir, 0 for the packaged
    	// assets.
    	Setup(streamingAssetsDir, mAbTimestamp, (mReadMonoFromSdcard) ? 1 : 0);
    	m_downloader.Init(context, downloadDir);

		if (!PushLib.getInstance().Init(context, downloadDir)) {
			Log.e("Unity", "PushLib init failed");
		}

    	if (!mDisableBugly) {
    		InitBugly(context, abdir);
    	}
		Log.v("Unity", "init bugly" + abdir);
    	return true;
    }

	/**
	 * Free bytes are block size times available blocks, both widened to long before multiplying,
	 * e.g. 4096 * 250000 = 1,024,000,000.
	 */
	private long GetAvailSpaceSize(String dirPath) {
		StatFs stat = new StatFs(dirPath);
		long blockSize = stat.getBlockSize();
		long availCount = stat.getAvailableBlocks();
		return blockSize * availCount;
	}

	/**
	 * Returns 0 when Init or GetRootText has not set a data directory, the same value a full disk
	 * would give.
	 */
	public long GetStorageFreeSpaceSize() {
		if (mDataDir != null && mDataDir.length() > 0) {
			return GetAvailSpaceSize(mDataDir);
		}

		Log.e("Unity", "Java GetStorageFreeSpaceSize dataDir is null");
		return 0;
    }
    
	/**
	 * Reads one byte at a time until end of stream, closes the stream and decodes with the platform
	 * default charset.
	 * On error it returns the fixed failure text rather than null, so a JSON parse of the result
	 * then throws.
	 */
	private String ReadText(InputStream is) {
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int b;
			// One byte per read call; fine for the small JSON and timestamp files read here.
			while((b = is.read()) != -1)
				out.write(b);
			is.close();
			return out.toString();
		}
		catch(Exception e)
		{
			return "读写失败";
		}        
	}
	
	/**
	 * Returns the "ver" of root.bytes and sets mReadMonoFromSdcard; it also overwrites mDataDir.
	 * The version returned is the one of the copy that is read: the one under abdir when
	 * mReadMonoFromSdcard is set, else the packaged one.
	 */
	protected String GetRootText(Context context, String abdir){
		// Example: packaged "3.10" and data-dir "3.12" make CompareAbVersion false, so the flag is
		// set and "3.12" is returned; data-dir "3.9" returns "3.10" with the flag cleared.
		mDataDir = abdir;
		String fromAssetVer = "";
		try
		{
			InputStream is = context.getResources().getAssets().open("ab/root.bytes");
			String text = ReadText(is);
			JSONObject json = new JSONObject(text);
			fromAssetVer = json.getString("ver");
		}
		catch (Exception e)
		{
			Log.e("galrodex", "Read app inner root failed:" + e.toString());
		}
		
		String fromSdcardVer = "";
		try {
			File file = new File(abdir + "/StreamingAssets/ab/root.bytes");
			InputStream is = new FileInputStream(file);
			String text = ReadText(is);
			JSONObject json = new JSONObject(text);
			fromSdcardVer = json.getString("ver");
		} catch (Exception e) {
			Log.e("galrodex", "Read asset root failed:" + e.toString());
		}

		// An unreadable data-dir file, or one without "ver", leaves this empty and forces the
		// packaged copy.
		if (!fromSdcardVer.isEmpty()) {
			Log.e("Unity", "CompareAbVersion " + fromAssetVer + " sd " + fromSdcardVer);
			mReadMonoFromSdcard = !CompareAbVersion(fromAssetVer, fromSdcardVer);
			return mReadMonoFromSdcard ? fromSdcardVer : fromAssetVer;
		}

		mReadMonoFromSdcard = false;
		return fromAssetVer;
	}
	
	/**
	 * Any missing key or unreadable file throws into the catch and yields false. With a platform
	 * name such as "abc", the file read is Config_abc.bytes. If neither root file gives a "ver",
	 * mAppVer ends in a bare dot, e.g. "1.2.".
	 */
	protected boolean ReadBaseInfo(Context context, String abdir){
		try {
			String config_file_name;
			if (PlatformConfig.GetPlatformName().isEmpty()) {
				config_file_name = "Config.bytes";
			} else {
				config_file_name = String.format("Config_%s.bytes", PlatformConfig.GetPlatformName());
			}

			InputStream is = context.getResources().getAssets().open(config_file_name);
			String text = ReadText(is);
			JSONObject json = new JSONObject(text);
			String version = json.getString("version");
			String channel = json.getString("channel");
			String bugly_appid = json.getString("bugly_appid");
			int disable_bugly = json.getInt("disable_bugly");
			int bugly_debug = json.getInt("bugly_debug");
			String abver = GetRootText(context, abdir);
			mAppVer = version + "." + abver;
			mChannel = channel;
        	mBuglyID = bugly_appid;        	        	
        	mDisableBugly = (disable_bugly == 0) ? false : true;
			mBuglyDebug = (bugly_debug == 0) ? false : true;
			// Uses mContext, so Init must set it before calling ReadBaseInfo.
			ReadProgTimeStamp();
			Log.e("Unity", "read appver: " + mAppVer + ", channel: " + mChannel + ", timestamp: " + mAbTimestamp);
			if (null == mAbTimestamp || 0 >= mAbTimestamp.length()) {
				Log.e("Unity", "read assets/ab/asset_time.bytes failed");
				return false;
			}
			return true;
		} catch (Exception e) {
			Log.e("xzlib", "read asset failed: " + e.toString());
			Log.e("Unity", "read asset failed: " + e.toString());
		}
		return false;		
	}

	/**
	 * True when the packaged version is at least as new, false when the data-dir one is strictly
	 * newer. Examples: "4.1" vs "3.9" gives true, "3.5" vs "3.5" gives true, "3.5" vs "3.7" gives
	 * false. A string without exactly two dot parts gives false, and a part that is not a number
	 * ends in the catch and gives true.
	 */
	private boolean CompareAbVersion(String fromAsset, String fromSdcard) {
		String [] asset_vers = fromAsset.split("\\.");
		if (2 != asset_vers.length) {
			return false;
		}

		String [] vers = fromSdcard.split("\\.");
		if (2 != vers.length) {
			return false;
		}

		try {
			if (Integer.parseInt(asset_vers[0]) == Integer.parseInt(vers[0])) {
				if (Integer.parseInt(asset_vers[1]) < Integer.parseInt(vers[1])) {
					return false;
				}
			} else {
				if (Integer.parseInt(asset_vers[0]) < Integer.parseInt(vers[0])) {
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	protected void ReadProgTimeStamp(){
		// Cleared first so a failed read leaves it empty, which ReadBaseInfo then treats as
		// failure.
		mAbTimestamp = "";
		try {
			InputStream is = mContext.getResources().getAssets().open("ab/asset_time.bytes");
			mAbTimestamp = ReadText(is);
		} catch (Exception e) {			
			Log.e("Unity", "read asset failed: " + e.toString());
		}
	}
	
	/**
	 * Reports mChannel and mAppVer, so it has to run after ReadBaseInfo has filled them.
	 */
	protected void InitBugly(Context context, String abdir) {
        Log.e("Unity", "bugly debug mode: " + mBuglyDebug + ", bugly appid: " + mBuglyID);
        // 初始化Bugly
		CrashReport.UserStrategy tmpUserStrategy = new CrashReport.UserStrategy(context);
		tmpUserStrategy.setAppChannel(mChannel);  //设置渠道
		tmpUserStrategy.setAppVersion(mAppVer);      //App的版本
		CrashReport.initCrashReport(context, mBuglyID, mBuglyDebug, tmpUserStrategy);
        Log.i("Unity", "BuglyAppID: " + mBuglyID);
    }
    
	public String GetDataDir() {
		return mDataDir;
	}
    
	/**
	 * The alarm uses wall-clock time one second ahead and fires the launch intent prepared by
	 * RestartApp.
	 */
	public void Destroy() {
		m_downloader.Destroy();
		if (mHaveLbs) {
			DodLbsMgr.getInstance().onDestroy();
		}
		if (null != mRestartPending) {
			AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
			mgr.set(AlarmManager.RTC,System.currentTimeMillis() + 1000, mRestartPending);
			Log.e("Unity", "Game exist, restart after 1 sec.....");
		}
		mActivity.unregisterReceiver(mBroadcastReceiver);
	}
    
	public boolean ManualDownload(String url){
    	return m_downloader.ManualDownload(url);
	}	
	
	public boolean StartDownloadProg(String fileName) {
        return m_downloader.StartDownload(fileName);
    }

	public String GetDownloadStateData(String fileName) {
        return m_downloader.GetDownloadStateData(fileName);
    }

    public boolean InstallApk(String url){
    	return m_downloader.InstallApk();
    }
    
    /**
     * Bugly is only told the user when enabled, matching Init, which skips InitBugly in that case.
     */
    public void SetUserID(String ID){
    	mUserID = ID;
    	if (!mDisableBugly) {
    		SetBuglyUserID(ID);
    	}
    	Log.e("Unity", "-------------------" + "DodLib.SetUserID:" +ID);
    }
    
    private void SetBuglyUserID(String ID){
    	CrashReport.setUserId(ID);
    }
    
    public void SeBatteryLevel(int level) {
    	mBatteryLevel = level;
    }
    
    public int GetBatteryLevel() {
    	return mBatteryLevel;
    }
    
    public PushLib GetPushLib() {
    	return PushLib.getInstance();    	
    }
    /**
     * Has no visible effect until Destroy; returns early when Init never set mContext or the
     * package has no launch intent.
     */
    public void RestartApp() {
		if (null == mContext) {
			Log.e("Unity", "Dodlib restart failed, mContext is null");
			return ;
		}

		PackageManager pm = mContext.getPackageManager();
		String pn = mContext.getPackageName();
		Intent restartIntent = pm.getLaunchIntentForPackage(pn);
		if (null == restartIntent) {
			Log.e("Unity", "Dodlib restart failed, getLaunchIntentForPackage " + pn + " failed");
			return ;
		}

		// The restart alarm itself is scheduled in Destroy()
		mRestartPending = PendingIntent.getActivity(mContext.getApplicationContext(), 0, restartIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
		Log.e("Unity", "Restart app now....");
    }
    
    /**
     * False when meta-data could not be read or the key is absent, since getBoolean defaults to
     * false.
     */
    public boolean isSDKVersion(){
		if (mApplicationMetaData != null) {
			return mApplicationMetaData.getBoolean("isSDKVersion");
		}
		return false;
    }
    
    /**
     * True for any non-empty ID, that is, when the meta-data key is present.
     */
    public boolean HaveYunValSDK(){
    	return !mYunValID.isEmpty();  	
    }

	public String GetYunValID() {
		return mYunValID;
	}
    
    /**
     * Returns the grant state at call time; when missing, the request (code 0) is answered
     * asynchronously, so this call returns false even if the user then grants it and the caller
     * must check again.
     */
    public boolean CheckMicroPhone(){
        boolean b = (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
        if (!b) {
            // 没有录音权限

            // 判读是否需要 向用户解释，为什么要申请该权限
            ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.RECORD_AUDIO);

            ActivityCompat.requestPermissions(mActivity,new String[]{Manifest.permission.RECORD_AUDIO},0);
        }
        return b;
    }
    
    /**
     * Copies the whole asset in 1024-byte chunks; an IOException while reading is printed and the
     * bytes gathered so far are returned.
     */
    public byte[] LoadStreamAssetFile(String filename) {       
        InputStream is=null;

        try{
			is = mContext.getResources().getAssets().open(filename);
        }catch (IOException e){
          Log.v("unity", e.getMessage());
        }       
        
        BufferedInputStream bis = new BufferedInputStream(is);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(1024);
        byte[] byteBuf = new byte[1024];
        int len = -1;
        try {
            while((len=bis.read(byteBuf))!=-1){
				buffer.write(byteBuf, 0, len);
            }
            is.read();
            bis.close(); 
            is.close();             
		} catch (IOException e) {
			e.printStackTrace();			
		}
		return buffer.toByteArray();
    }
    
    public byte[] ReadStreamData(InputStream is, int datalen) throws Exception{
    	 byte[] b=null;
    	 if (is!=null){
    		 b=new byte[datalen];
    		 int n = 0, len;
    		 // Loops because one read may return fewer bytes than asked. If the stream ends early
    		 // the array keeps its full length, e.g. datalen 10 over 6 bytes leaves 4 trailing
    		 // zeros. A null stream gives null.
    		 while (n < datalen && (len = is.read(b, n, datalen - n)) != -1) {
    			 n += len;
    		 }
    	 }
         return b;
    }
  
    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level arrives soon after
     * registration and again on each change.
     */
    private void InitBatteryLevelRecv() {
      	mBroadcastReceiver = new BroadcastReceiver() {           
	          @Override  
	          public void onReceive(Context context, Intent intent) {
	        	  int level = intent.getIntExtra("level", -1);
	        	  int scale = intent.getIntExtra("scale", -1);
	        	  int  realLevel = -1;
	        	  if(level >= 0 && scale > 0){                  
					  // Integer percent, e.g. level 37 of scale 50 gives 74; a level above scale
					  // would give over 100.
					  realLevel = (level * 100) / scale;
	        	  }
	        	  SeBatteryLevel(realLevel);
	          }  
        };  
        IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        mActivity.registerReceiver(mBroadcastReceiver, batteryLevelFilter);

    }
	
    /**
     * Without READ_PHONE_STATE neither source is tried. With it, the telephony ID is used, then
     * ANDROID_ID if that is null; an empty or null result becomes "unknown".
     */
    public String GetDeviceID () {
        String deviceID = "";
        if (checkPhoneState()) {
        	deviceID = ((TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (deviceID == null)
            	deviceID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);   
        }
        if (deviceID == null || deviceID.isEmpty()) {
            deviceID = "unknown";
        }
        return deviceID;
    }
	
    private boolean checkPhoneState () {
        return this.checkPermission("android.permission.READ_PHONE_STATE");
    }
    
    /**
     * Asks PackageManager about this package; any exception counts as not granted.
     */
    private boolean checkPermission (String permission) {
        int result = 0;
        try {
            result = mContext.getPackageManager().checkPermission(permission, mContext.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A null or empty operator name and a missing permission all give "unknown".
     */
    public String GetOperatorName() {
        if (this.checkPermission("android.permission.READ_PHONE_STATE")) {
        	String operatorName = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
            if (operatorName != null)
                return operatorName.equals("") ? "unknown" : operatorName;
            else
                return "unknown";
        }
        return "unknown";
    }

    public String GetPhoneResolution() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Width first, joined by "*", e.g. "1080*1920" on a portrait screen.
        return outMetrics.widthPixels + "*" + outMetrics.heightPixels;
    }

    public String GetDeviceType(){
    	return Build.MANUFACTURER+"|"+Build.BRAND+"|"+Build.MODEL;
    }

    public String GetOS() {
		return Build.VERSION.RELEASE == null ? "unknown" : "Android " + Build.VERSION.RELEASE;
    }

    public String GetImei() {
        return this.GetDeviceID();
    }

    public String GetMac() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null && wifiInfo.getMacAddress() != null) return wifiInfo.getMacAddress();
        }
        return "NO MAC ADDRESS";
    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public String GetMemoryInfo() {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return "";
        }
        Debug.MemoryInfo[] memInfos = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()}); // 注意, 这里android.os.Process.myPid(), 而不是单纯的myPid()!!!
        String jsondata = "{";
        String divider = "";

        // memInfos中包含多个process对应的MemoryInfo, 这里只有一个, 因此取[0]
       if (memInfos != null && memInfos[0] != null) {
            // getTotalPss reports kilobytes, so 51200 becomes 52,428,800 bytes.
            long pssMemoryInBytes = 1024L*(memInfos[0].getTotalPss());
            jsondata = jsondata + divider + "\"pss\":";
            jsondata = jsondata + pssMemoryInBytes;
            divider = ",";
        }    

        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(outInfo);

		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			jsondata = jsondata + divider + "\"total\":";
			jsondata = jsondata + outInfo.totalMem;
			divider = ",";
		}

		jsondata = jsondata + divider + "\"free\":";
		jsondata = jsondata + outInfo.availMem;
		jsondata = jsondata + "," + "\"threshold\":";
		jsondata = jsondata + outInfo.threshold;
		jsondata = jsondata + "}";
        return jsondata;

    }
    
    /**
     * Null unless "HaveLbs" was true in meta-data, so callers must check before use.
     */
    public DodLbsMgr GetLbsLib() {
		if (mHaveLbs) {
			return DodLbsMgr.getInstance();
		}
    	return null;
    }

	public void addMedia(String file, String token){
		new MediaScannerWrapper(mContext, file, token).scan();
	}

	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (mHaveLbs) {
			DodLbsMgr.getInstance().onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 0 when meta-data is missing or has no "PackageID".
	 */
	public int GetPackageID() {
		if( mApplicationMetaData != null && mApplicationMetaData.containsKey("PackageID")) {
			return mApplicationMetaData.getInt("PackageID");
		}else {
			return 0;
		}
	}

	public String GetDefaultLanguage() {
		return Locale.getDefault().getLanguage();
	}
	public String GetDefaultRegion() {
		return Locale.getDefault().getCountry();
	}
	/**
	 * Hooks that do nothing; GetAid always returns an empty string.
	 */
	public void OnTDADTrackingRegister(String param){}
	public void OnTDADTrackingLogin(String param){}
	public void OnTDADTrackingCreateRole(String param){}
	public void OnTDADTrackingPay(String param1, String param2, String param3, String param4, int param5){}
	public String GetAid(){return "";}

	/**
	 * Implemented in one of the native libraries Init loads; fromSdcard is 1 or 0.
	 */
	public native int Setup(String dataDir, String progTimeStamp, int fromSdcard);
}
