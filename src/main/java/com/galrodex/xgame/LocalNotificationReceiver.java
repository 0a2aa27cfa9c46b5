/*
 * Schedules local notifications with AlarmManager and shows them when the alarm fires.
 * pushNotification stores title and content in an intent aimed at this receiver and registers it
 * under request code 1000 plus the caller's id, repeating daily when asked. onReceive builds and
 * posts the notification unless PushShareDataUtil says not to notify now. clearAllNotification
 * cancels every slot and removes shown notifications.
 */
package com.galrodex.xgame;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

public class LocalNotificationReceiver extends BroadcastReceiver {

	private static final String LogTag = "Unity";
	/**
	 * Valid request codes are 1000 to 1049, one per caller id from 0 to 49.
	 */
	private static int NOTIFY_START_ID = 1000;
	private static int MAX_NOTIFY_CNT = 50;

	public static void pushNotification(Context context, int id, String title, String content, int delaySeconds, boolean repeat) {
		AlarmManager am;
		PendingIntent pi;
		Intent intent;

		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		intent = new Intent(context, LocalNotificationReceiver.class);
		intent.putExtra("title", title);
		intent.putExtra("content", content);

		int tempID = NOTIFY_START_ID + id;
		// Example: id 7 maps to 1007; id 50 gives 1050 and id -1 gives 999, both rejected.
		if (tempID < NOTIFY_START_ID || tempID >= NOTIFY_START_ID + MAX_NOTIFY_CNT) {
			Log.e(LogTag, "inviald notify id");
			return;
		}

		// Multiplied as long so large delays do not overflow int; ELAPSED_REALTIME alarms do not
		// wake the device and fire once it is awake.
		long triggerAtTime = SystemClock.elapsedRealtime() + delaySeconds * 1000L;
		// Reusing an id yields an equal PendingIntent, so the new alarm replaces the old one and
		// its extras are updated.
		pi = PendingIntent.getBroadcast(context, tempID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (repeat) {
			am.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime, AlarmManager.INTERVAL_DAY, pi);
		} else {
			am.set(AlarmManager.ELAPSED_REALTIME, triggerAtTime, pi);
		}
	}

	public static void clearAllNotification(Context context) {
		AlarmManager am;
		PendingIntent pi;
		Intent intent;

		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		intent = new Intent(context, LocalNotificationReceiver.class);

		for (int i = 0; i < MAX_NOTIFY_CNT; ++i) {
			// Extras are not part of PendingIntent equality, so an intent with only the component
			// matches each scheduled slot by request code.
			pi = PendingIntent.getBroadcast(context, NOTIFY_START_ID + i, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			if (null != pi) {
				am.cancel(pi);
			}
		}

		NotificationManager tmpMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		tmpMgr.cancelAll();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e(LogTag, "Receve local notification");
		if (!PushShareDataUtil.CanNotifyNowTime(context)) {
			Log.e(LogTag, "activity is running now, no need notify local notification");
			return;
		}

		NotificationManager tmpMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Bundle extras = intent.getExtras();

		PackageManager pm = context.getPackageManager();
		ApplicationInfo appInfo;

		String packageName = context.getPackageName();
		try
		{
			appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }

		// Random id from 1 to 10000, so separate notifications usually occupy separate slots.
		int notify_id = (int)(Math.random() * 10000) + 1;

		Intent notificationIntent = pm.getLaunchIntentForPackage(packageName);
		PendingIntent contentIntent = PendingIntent.getActivity(context, notify_id, notificationIntent, 0);
		int icon = appInfo.icon;
		String title = (String) extras.get("title");
		String content = (String) extras.get("content");

		Notification.Builder builder = new Notification.Builder(context);
		builder.setContentTitle(title);
		builder.setContentText(content);
		builder.setContentIntent(contentIntent);
		builder.setSmallIcon(icon);
		builder.setWhen(System.currentTimeMillis());
		Notification tmp = builder.build();
		tmp.defaults = Notification.DEFAULT_ALL;
		tmpMgr.notify(notify_id, tmp);
	}
}
