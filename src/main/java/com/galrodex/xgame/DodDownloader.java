/*
 * Runs one worker thread per started download. Progress goes into a long triple kept per URL: the
 * worker writes it and GetDownloadStateData reads it back as JSON. Init must come before
 * StartDownload. Destroy raises a stop flag that every running worker checks between reads. A
 * successful download becomes the file InstallApk offers, while ManualDownload opens the URL in
 * whatever app handles it.
 */
package com.galrodex.xgame;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fetches program files into the download dir, each on a thread of its own, keyed by the URL it
 * was started with (its file name is the URL's last path segment). InstallApk hands the last
 * finished one to the package installer.
 */
public class DodDownloader {
	public static final int STATE_NONE = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_DONE = 2;
	public static final int STATE_FAILED = 3;

	private Context mContext;
	private String mDownloadDir;
	private File mLastFile = null;
	/**
	 * One flag for all downloads. StartDownload clears it, so after a new start any worker still
	 * running also carries on.
	 */
	private volatile boolean mStopped = false;
	/** Per URL: state, bytes so far, total bytes (-1 while unknown). */
	private final Map<String, long[]> mStates = new HashMap<String, long[]>();

	public void Init(Context context, String downloadDir) {
		mContext = context;
		mDownloadDir = downloadDir;
	}

	/**
	 * False when Init has not run or that URL is already downloading.
	 */
	public synchronized boolean StartDownload(final String fileName) {
		long[] state = mStates.get(fileName);
		if (null == mDownloadDir || (null != state && STATE_RUNNING == state[0])) {
			return false;
		}
		// A fresh array per start replaces any finished or failed entry, so the state restarts as
		// running, 0 bytes, total unknown.
		final long[] newState = {STATE_RUNNING, 0, -1};
		mStates.put(fileName, newState);
		mStopped = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Download(fileName, newState);
			}
		}).start();
		return true;
	}

	private void Download(String url, long[] state) {
		// The name is the URL's last path segment, so a URL ending in /prog.apk saves as prog.apk.
		// Two URLs with the same last segment write the same file.
		File file = new File(mDownloadDir, Uri.parse(url).getLastPathSegment());
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// getContentLength returns -1 when the response carries no length, which leaves the
			// total unknown.
			state[2] = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int len;
			// The stop flag is checked before each read of up to 8192 bytes, so Destroy takes
			// effect within one buffer. state[1] grows by the bytes actually read.
			while (!mStopped && (len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				state[1] += len;
			}
			out.close();
			in.close();
			conn.disconnect();
			// A stopped download counts as failed and never becomes the file to install, though
			// the partial file stays on disk.
			if (mStopped) {
				throw new Exception("stopped");
			}
			mLastFile = file;
			state[0] = STATE_DONE;
		} catch (Exception e) {
			Log.e("Unity", "download " + url + " failed: " + e.toString());
			state[0] = STATE_FAILED;
		}
	}

	/**
	 * {"state":0 not started, 1 running, 2 done, 3 failed, "size":bytes so far, "total":bytes}
	 */
	public synchronized String GetDownloadStateData(String fileName) {
		long[] state = mStates.get(fileName);
		if (null == state) {
			// A URL never started reports state 0 with size 0 and total -1, not an error.
			state = new long[]{STATE_NONE, 0, -1};
		}
		try {
			JSONObject json = new JSONObject();
			json.put("state", state[0]);
			json.put("size", state[1]);
			json.put("total", state[2]);
			return json.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public boolean InstallApk() {
		if (null == mLastFile) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(mLastFile), "application/vnd.android.package-archive");
		return StartActivity(intent);
	}

	public boolean ManualDownload(String url) {
		return StartActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	private boolean StartActivity(Intent intent) {
		// NEW_TASK is needed because mContext need not be an activity. The method returns false
		// only when no app handles the intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			Log.e("Unity", "no activity for " + intent);
			return false;
		}
	}

	public void Destroy() {
		mStopped = true;
	}
}
