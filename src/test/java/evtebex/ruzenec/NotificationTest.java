/*
 * Robolectric tests of the daily alarms: MainScreen schedules them from the noon and reminder
 * settings, and firing one runs NotificationReceiver, which posts the notification and schedules
 * the same alarm again. firesAt is the common check. Each test commits its settings before
 * building MainScreen, which reads them when it is created.
 */
package evtebex.ruzenec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/** The noon prayer and the daily reminder: MainScreen's alarms and NotificationReceiver. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    /**
     * Checks that the one alarm stands at that time within a day, fires it, and checks the
     * notification and that the same alarm stands again at that time.
     */
    ShadowAlarmManager.ScheduledAlarm firesAt(int hour, int minute, int code, int title) {
        // Only one setting is on, so exactly one alarm may stand.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Compared as minutes of the day, in the same default time zone that Calendar.getInstance
        // used when the alarm was set.
        assertEquals(hour * 60 + minute, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        // The trigger lies ahead and at most a day away, because the next day is taken only when
        // today's time has passed.
        assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);
        assertEquals(code, shadowOf(alarm.operation).getSavedIntent().getIntExtra("code", 0));

        // fireAlarm sends the broadcast, and idling the main looper lets
        // NotificationReceiver.onReceive run before the checks.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver uses the request code, 100 or 200, as the notification id.
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(code);
        assertEquals(App.CHANNEL_ID, posted.getChannelId());
        assertEquals(app.getString(title), shadowOf(posted).getContentTitle());
        // Still exactly one: the fired alarm is gone and the receiver's setExact put one in its
        // place.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        // filterEquals ignores extras, but together with the same request code this match is what
        // lets MainScreen's cancel find the re-set alarm.
        assertTrue(shadowOf(next.operation).getSavedIntent().filterEquals(shadowOf(alarm.operation).getSavedIntent()));
        at.setTimeInMillis(next.getTriggerAtMs());
        assertEquals(hour * 60 + minute, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        return next;
    }

    @Test
    public void noonAlarmPostsNotificationAndIsCancelledWhenUnset() {
        prefs.edit().putBoolean("noon", true).commit();
        Robolectric.buildActivity(MainScreen.class).setup();
        assertTrue(prefs.getBoolean("noonSet", false));
        // With noon on, MainScreen sets the alarm and records noonSet.
        firesAt(11, 59, 100, R.string.noonTitle);

        // Creating MainScreen again with noon off must cancel the alarm the receiver set, which
        // works only because its PendingIntent matches MainScreen's own.
        prefs.edit().putBoolean("noon", false).commit();
        Robolectric.buildActivity(MainScreen.class).setup();
        assertFalse(prefs.getBoolean("noonSet", true));
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void reminderFiredAtItsTimeStandsAgainNextDay() {
        // the time of this minute has passed, as it has when the alarm fires
        Calendar now = Calendar.getInstance();
        // The hour is unpadded and the minute padded to two digits; Integer.parseInt reads both.
        String time = now.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", now.get(Calendar.MINUTE));
        prefs.edit().putBoolean("reminder", true).putString("reminderTime", time).commit();
        Robolectric.buildActivity(MainScreen.class).setup();
        long next = firesAt(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), 200, R.string.reminderTitle).getTriggerAtMs();
        // More than 22 hours ahead shows the receiver moved past the minute just passed to the
        // next day, not to a moment minutes away.
        assertTrue(next - System.currentTimeMillis() > AlarmManager.INTERVAL_HOUR * 22);
    }
}
