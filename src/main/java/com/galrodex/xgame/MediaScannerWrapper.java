/*
 * One-shot request to index a file in the media store. Construct it with the path and a token,
 * then call scan. The completion callback only writes a log line naming the token, the path and
 * the resulting URI.
 */
package com.galrodex.xgame;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Hands one file to Android's media scanner; the token names the request in the log when the scan
 * completes.
 */
public class MediaScannerWrapper implements MediaScannerConnection.OnScanCompletedListener {
	private final Context mContext;
	private final String mPath;
	private final String mToken;

	public MediaScannerWrapper(Context context, String path, String token) {
		mContext = context;
		mPath = path;
		mToken = token;
	}

	public void scan() {
		// A null MIME type lets the scanner infer the type from the file extension.
		MediaScannerConnection.scanFile(mContext, new String[]{mPath}, null, this);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		Log.i("Unity", "media scanned " + mToken + ": " + path + " -> " + uri);
	}
}
