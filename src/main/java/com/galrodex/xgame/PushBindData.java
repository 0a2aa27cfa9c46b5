/*
 * Converts push binding fields (channel id, access id, token) to a JSON string and back; Pack
 * returns "" on failure.
 */
package com.galrodex.xgame;

import android.util.Log;

import org.json.JSONObject;

public class PushBindData {
	public String mChannelId;
	public long	mAccessId;
	public String mToken;

	public String Pack() {
		try {
			JSONObject tmp = new JSONObject();
			tmp.put("channelId", mChannelId);
			tmp.put("accessId", mAccessId);
			tmp.put("token", mToken);
			return tmp.toString();
		} catch (Exception e) {
			Log.e("Unity", "pack push bind data failed: " + e.toString());
		}

		return "";
	}

	/**
	 * Resets first, so a parse failure leaves "" and 0; a key missing mid-way keeps fields already
	 * read, e.g. no "token" keeps channelId and accessId.
	 */
	public void UnPack(String jsonText) {
		mChannelId = "";
		mAccessId = 0;
		mToken = "";
		try {
			JSONObject tmp = new JSONObject(jsonText);
			if (null != tmp) {
				mChannelId = tmp.getString("channelId");
				mAccessId = tmp.getLong("accessId");
				mToken = tmp.getString("token");
			}
		} catch (Exception e) {
			Log.e("Unity", "unpack push bind data failed: " + e.toString() + ", jsonText: " + jsonText);
		}
	}
}
