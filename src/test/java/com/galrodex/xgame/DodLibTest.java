/*
 * Robolectric tests of DodLib on a fully created MainActivity. Each test gets fresh data and
 * download folders and a new DodLib. They call DodLib the way the game's scripts do. Results are
 * checked through Robolectric shadows, CrashReport's stored values, and a local HTTP server for
 * downloads.
 */
package com.galrodex.xgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.galrodex.lbs.DodLbsMgr;
import com.sun.net.httpserver.HttpServer;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystem;

/**
 * DodLib as Unity's scripts create and call it on MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DodLibTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private MainActivity activity;
	private DodLib lib;
	private String dataDir;
	private String downloadDir;
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		dataDir = tmp.newFolder("data").getPath();
		downloadDir = tmp.newFolder("download").getPath();
		lib = new DodLib();
	}

	@After
	public void tearDown() {
		// Only the download test sets server; stop(0) closes it at once so its port and threads do
		// not outlive the test.
		if (server != null) {
			server.stop(0);
		}
	}

	/**
	 * Writes the data-dir copy of the root file that GetRootText weighs against the bundled
	 * asset's version.
	 */
	private void writeDataDirRoot(String ver) throws Exception {
		File root = new File(dataDir, "StreamingAssets/ab/root.bytes");
		root.getParentFile().mkdirs();
		Files.write(root.toPath(), ("{\"ver\":\"" + ver + "\"}").getBytes());
	}

	@Test
	public void initReadsTheBaseFilesAndStartsTheParts() {
		// Init reads version, channel and timestamp from the bundled files and gives version and
		// channel to the crash reporter. With no newer data-dir root, mReadMonoFromSdcard stays
		// false.
		assertTrue(lib.Init(activity, dataDir, downloadDir));
		assertEquals("1.0.3.10", lib.mAppVer);
		assertEquals("official", lib.mChannel);
		assertEquals("20260801000000", lib.mAbTimestamp);
		assertFalse(lib.mReadMonoFromSdcard);
		assertEquals("official", CrashReport.getAppChannel());
		assertEquals("1.0.3.10", CrashReport.getAppVer());
		assertSame(DodLbsMgr.getInstance(), lib.GetLbsLib());
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// Init must subscribe DodLbsMgr to location updates, and Destroy must remove it again.
		assertTrue(shadowOf(lm).getLocationUpdateListeners().contains(DodLbsMgr.getInstance()));
		assertSame(PushLib.getInstance(), lib.GetPushLib());
		lib.Destroy();
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void initFailsWhenThePlatformConfigIsMissing() {
		// A PlatformName with no bundled config makes Init fail before reading the version, so
		// mAppVer stays empty.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData.putString("PlatformName", "nosuch");
		assertFalse(lib.Init(activity, dataDir, downloadDir));
		assertEquals("", lib.mAppVer);
	}

	@Test
	public void rootVersionPicksTheAssetOrTheDataDirCopy() throws Exception {
		// With no data-dir root, the bundled version 3.10 is used.
		assertEquals("3.10", lib.GetRootText(activity, dataDir));
		assertFalse(lib.mReadMonoFromSdcard);
		// Each pair is a data-dir version and whether it should beat 3.10. Parts compare as
		// numbers, not text. 3.12 wins because 12 beats 10, and 3.9 loses because 9 is below 10.
		// 2.20 loses on its first part, 4.0 and 4 win on theirs, and an equal 3.10 keeps the
		// asset.
		String[][] cases = {{"3.12", "true"}, {"3.9", "false"}, {"3.10", "false"}, {"2.20", "false"}, {"4.0", "true"}, {"4", "true"}};
		for (String[] c : cases) {
			writeDataDirRoot(c[0]);
			// A winning copy supplies the returned text and sets mReadMonoFromSdcard. A losing one
			// returns the asset text and clears the flag, even right after a win.
			assertEquals(Boolean.parseBoolean(c[1]) ? c[0] : "3.10", lib.GetRootText(activity, dataDir));
			assertEquals(c[0], Boolean.parseBoolean(c[1]), lib.mReadMonoFromSdcard);
		}
	}

	@Test
	public void deviceQueriesReadTheDevice() {
		Locale.setDefault(Locale.FRANCE);
		// With Robolectric's 4096-byte block, the 10 available blocks make 40960 free bytes.
		ShadowStatFs.registerStats(dataDir, 100, 20, 10);
		lib.Init(activity, dataDir, downloadDir);
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		assertEquals(dm.widthPixels + "*" + dm.heightPixels, lib.GetPhoneResolution());
		assertEquals(Build.MANUFACTURER + "|" + Build.BRAND + "|" + Build.MODEL, lib.GetDeviceType());
		assertEquals("Android " + Build.VERSION.RELEASE, lib.GetOS());
		assertEquals("fr", lib.GetDefaultLanguage());
		assertEquals("FR", lib.GetDefaultRegion());
		// The pss field is optional; total, free and threshold must be whole numbers in that
		// order.
		assertTrue(lib.GetMemoryInfo().matches("\\{(\"pss\":\\d+,)?\"total\":\\d+,\"free\":\\d+,\"threshold\":\\d+\\}"));
		assertEquals(10L * 4096, lib.GetStorageFreeSpaceSize());
		assertEquals(1001, lib.GetPackageID());
		assertFalse(lib.isSDKVersion());
		assertFalse(lib.HaveYunValSDK());
		assertEquals("", lib.GetYunValID());
		assertEquals(dataDir, lib.GetDataDir());
		assertNotEquals("", lib.GetMac());
		// Idling the main looper delivers each broadcast. Level 45 of scale 50 gives 90 percent,
		// and a broadcast without scale gives -1.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(90, lib.GetBatteryLevel());
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-1, lib.GetBatteryLevel());
	}

	@Test
	public void deviceIdFallsBackToAndroidIdThenUnknown() {
		lib.Init(activity, dataDir, downloadDir);
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// The telephony device ID is used first and is also what GetImei returns.
		shadowOf(tm).setDeviceId("860000000000001");
		shadowOf(tm).setSimOperatorName("TestNet");
		assertEquals("860000000000001", lib.GetDeviceID());
		assertEquals("860000000000001", lib.GetImei());
		assertEquals("TestNet", lib.GetOperatorName());
		shadowOf(tm).setDeviceId(null);
		// Without a device ID, ANDROID_ID is used. With an empty requestedPermissions list, both
		// the device ID and the operator name come back as unknown.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		assertEquals("a1b2", lib.GetDeviceID());
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).requestedPermissions = new String[0];
		assertEquals("unknown", lib.GetDeviceID());
		assertEquals("unknown", lib.GetOperatorName());
	}

	@Test
	public void assetFilesAreReadWhole() throws Exception {
		lib.Init(activity, dataDir, downloadDir);
		// The bundled root.bytes comes back byte for byte, including its trailing newline. A
		// missing asset gives an empty array rather than null.
		assertEquals("{\"ver\":\"3.10\"}\n", new String(lib.LoadStreamAssetFile("ab/root.bytes")));
		assertEquals(0, lib.LoadStreamAssetFile("nosuch.bytes").length);
		// ReadStreamData stops at the requested length and keeps reading after a short read. The
		// SequenceInputStream first yields only ab, and the result is still abcd.
		assertArrayEquals("abc".getBytes(), lib.ReadStreamData(new ByteArrayInputStream("abcdef".getBytes()), 3));
		assertArrayEquals("abcd".getBytes(), lib.ReadStreamData(new SequenceInputStream(new ByteArrayInputStream("ab".getBytes()), new ByteArrayInputStream("cdef".getBytes())), 4));
	}

	private static int state(String stateData) throws Exception {
		return new JSONObject(stateData).getInt("state");
	}

	@Test
	public void downloadFetchesTheFileAndHandsItToTheInstaller() throws Exception {
		final byte[] apk = "not really an apk".getBytes();
		// The handler blocks on this latch, holding the first download in the running state while
		// the duplicate start and the state query are checked.
		final CountDownLatch release = new CountDownLatch(1);
		// Port 0 picks a free port, which is read back for the base URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/prog.apk", exchange -> {
			try {
				release.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			exchange.sendResponseHeaders(200, apk.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(apk);
			}
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		lib.Init(activity, dataDir, downloadDir);
		// Before any download finishes there is no file to install, and a URL never started
		// reports state 0.
		assertFalse(lib.InstallApk(base + "/prog.apk"));
		assertEquals(0, state(lib.GetDownloadStateData(base + "/prog.apk")));

		assertTrue(lib.StartDownloadProg(base + "/prog.apk"));
		// A second start for a URL that is still running is refused.
		assertFalse(lib.StartDownloadProg(base + "/prog.apk"));
		assertEquals(1, state(lib.GetDownloadStateData(base + "/prog.apk")));
		release.countDown();
		// The server has no handler for /missing.apk and answers 404, so that download ends in
		// state 3.
		assertTrue(lib.StartDownloadProg(base + "/missing.apk"));
		// Polls every 20 ms, for up to 10 seconds, until neither download is running.
		long deadline = System.currentTimeMillis() + 10000;
		while ((state(lib.GetDownloadStateData(base + "/prog.apk")) == 1
				|| state(lib.GetDownloadStateData(base + "/missing.apk")) == 1) && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		JSONObject done = new JSONObject(lib.GetDownloadStateData(base + "/prog.apk"));
		assertEquals(2, done.getInt("state"));
		// size counts the bytes read and total comes from the response length; both are 17 for
		// this body.
		assertEquals(apk.length, done.getInt("size"));
		assertEquals(apk.length, done.getInt("total"));
		assertEquals(3, state(lib.GetDownloadStateData(base + "/missing.apk")));
		File file = new File(downloadDir, "prog.apk");
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

		// The installer intent points at prog.apk in the download dir; the failed download never
		// replaced it as the last file.
		assertTrue(lib.InstallApk(base + "/prog.apk"));
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(file.getPath(), install.getData().getPath());
		// ManualDownload only starts a view intent for the URL; nothing is fetched.
		assertTrue(lib.ManualDownload("https://example.invalid/prog.apk"));
		assertEquals("https://example.invalid/prog.apk", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void crashReportsCarryTheUserId() {
		lib.Init(activity, dataDir, downloadDir);
		lib.SetUserID("player1");
		assertEquals("player1", CrashReport.getUserId());
	}

	@Test
	public void restartSetsAnAlarmOneSecondAheadWithTheLaunchIntent() {
		lib.Init(activity, dataDir, downloadDir);
		// RestartApp must arm an RTC alarm one second past the current time, with a pending intent
		// that launches MainActivity.
		lib.RestartApp();
		lib.Destroy();
		AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		assertEquals(ShadowSystem.currentTimeMillis() + 1000, alarm.getTriggerAtMs());
		assertEquals(MainActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void microphoneIsAskedForWhenNotGranted() {
		lib.Init(activity, dataDir, downloadDir);
		// Without RECORD_AUDIO, CheckMicroPhone returns false and requests exactly that
		// permission; once it is granted, the check returns true.
		assertFalse(lib.CheckMicroPhone());
		assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		assertTrue(lib.CheckMicroPhone());
	}

	@Test
	public void addMediaHandsTheFileToTheScanner() {
		lib.Init(activity, dataDir, downloadDir);
		lib.addMedia(dataDir + "/shot.png", "t1");
		// addMedia hands the path to the media scanner; the path is recorded even though no file
		// was written there.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(dataDir + "/shot.png"));
	}

	@Test
	public void pushBindingIsReadBackOnTheNextInit() {
		lib.Init(activity, dataDir, downloadDir);
		PushBindData bind = new PushBindData();
		bind.UnPack("{\"channelId\":\"ch1\",\"accessId\":42,\"token\":\"tk\"}");
		lib.GetPushLib().SetBindData(bind);
		// A second DodLib's Init reloads the saved text into the shared PushLib singleton, so the
		// first lib sees the same packed binding.
		new DodLib().Init(activity, dataDir, downloadDir);
		assertEquals(bind.Pack(), lib.GetPushLib().GetBindData().Pack());
		// A text that does not parse, or lacks a key, leaves empty values from there on.
		bind.UnPack("{\"channelId\":\"ch2\"}");
		assertEquals("{\"channelId\":\"ch2\",\"accessId\":0,\"token\":\"\"}", bind.Pack());
	}
}
