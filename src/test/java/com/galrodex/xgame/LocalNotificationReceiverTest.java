/*
 * Exercises LocalNotificationReceiver inside one Robolectric activity: three schedule calls,
 * checks on the alarms the shadow AlarmManager records, the first alarm fired while the activity
 * is in front and again after pause, then a full clear. The steps share one controller and start
 * time and must keep this order, since the first firing needs the activity resumed and the clear
 * needs alarms and a shown notification to remove.
 */
package com.galrodex.xgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * Local notifications scheduled, shown while the game is not in front, and cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationReceiverTest {
	@Test
	public void notificationsAreScheduledShownWhenNotInFrontAndCleared() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Context context = controller.get().getApplicationContext();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Taken before scheduling; the expected times assume the clock stays still until then, so
		// a 60 s delay gives now + 60000 ms.
		long now = SystemClock.elapsedRealtime();

		LocalNotificationReceiver.pushNotification(context, 1, "Energy", "Your energy is full", 60, false);
		LocalNotificationReceiver.pushNotification(context, 49, "Daily", "Come back", 3600, true);
		// Three calls but two alarms expected: the test counts on id 49 being accepted and id 50
		// refused.
		LocalNotificationReceiver.pushNotification(context, 50, "Past the limit", "none", 10, false);
		List<ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
		assertEquals(2, alarms.size());
		ScheduledAlarm first = shadowOf(am).peekNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME, first.type);
		assertEquals(now + 60000, first.triggerAtTime);
		assertEquals(0, first.interval);
		// Takes whichever alarm is not the first, so the order of the list does not matter.
		ScheduledAlarm daily = alarms.get(0) == first ? alarms.get(1) : alarms.get(0);
		assertEquals(now + 3600000, daily.triggerAtTime);
		assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);

		// In front: nothing shows.
		first.operation.send();
		// Runs the delivered broadcast; without idling the receiver would not have run yet and the
		// empty check would prove nothing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

		controller.pause();
		first.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("Energy", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your energy is full", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
		assertEquals(context.getApplicationInfo().icon, shown.get(0).getSmallIcon().getResId());

		LocalNotificationReceiver.clearAllNotification(context);
		assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}
}
