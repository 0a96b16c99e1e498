/*
 * Tests AlarmReceiver against Robolectric's shadow alarm manager and a clock set through
 * SystemClock.setCurrentTimeMillis. It covers how the reminder picks among fixed dates, how the
 * daily alarm finds its next trigger and repeats once a day, cancellation, firing into
 * SchedulingService and its notifications, and restoring both alarms on boot. Scheduling an alarm
 * is expected to enable the matching boot receiver, and cancelling the daily alarm to disable its
 * own. The helpers locate each alarm by its PendingIntent request code and read the extras and
 * components saved in the shadow PendingIntents.
 */
package melmetix.hogskoleprovet.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import melmetix.hogskoleprovet.TestApp;
import melmetix.hogskoleprovet.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Calendar;

/** AlarmReceiver's trigger times, the alarm on to the notification, and the boot receivers. */
@RunWith(RobolectricTestRunner.class)
// Instrumented so that the receiver's System.currentTimeMillis() follows SystemClock.setCurrentTimeMillis.
@Config(instrumentedPackages = "melmetix.hogskoleprovet.broadcastreceiver")
public class AlarmReceiverTest {

    /**
     * Shared by the helpers; Robolectric gives every test a fresh application, so alarms and
     * preferences do not carry over between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    /**
     * Builds local-time millis, with seconds and milliseconds zeroed by clear(); months use
     * Calendar's zero-based constants, so Calendar.MAY is 4.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Wraps millis in a default-zone Calendar, the form scheduleDailyAlarm takes.
     */
    private static Calendar calendarAt(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /** The one alarm scheduled with the given request code (0 daily alarm, 1 reminder), or null. */
    private ScheduledAlarm alarm(int requestCode) {
        // Fails if two alarms share a request code, which would catch a reschedule that adds an
        // alarm instead of replacing one; returns null when none is scheduled, and the cancel
        // checks rely on that.
        ScheduledAlarm found = null;
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == requestCode) {
                assertTrue("one alarm per request code", found == null);
                found = alarm;
            }
        }
        return found;
    }

    /**
     * True only for an explicitly enabled state; the manifest default compares unequal, so a
     * receiver never switched counts as not enabled.
     */
    private boolean enabled(Class<?> receiver) {
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, receiver))
                == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    @Test
    public void reminderTakesTheFirstFixedTimeStillAhead() {
        AlarmReceiver receiver = new AlarmReceiver();
        // Each pair is a clock time and the reminder trigger expected for it. For example, one
        // minute past 27 March 17:30 moves on to 23 October 17:30.
        long[][] nowToTrigger = {
                {at(2015, Calendar.JANUARY, 1, 12, 0), at(2015, Calendar.MARCH, 27, 17, 30)},
                {at(2015, Calendar.MARCH, 27, 17, 31), at(2015, Calendar.OCTOBER, 23, 17, 30)},
                {at(2015, Calendar.DECEMBER, 1, 12, 0), at(2016, Calendar.APRIL, 8, 17, 30)},
                // all passed: the last one stays
                {at(2020, Calendar.JANUARY, 1, 12, 0), at(2016, Calendar.APRIL, 8, 17, 30)}};
        for (long[] times : nowToTrigger) {
            // The clock times rise from row to row, and each change must report success.
            assertTrue(SystemClock.setCurrentTimeMillis(times[0]));
            // The same receiver schedules again on every row; alarm(1) allows only one alarm with
            // that code, so the new reminder must replace the old.
            receiver.scheduleReminder(app);
            ScheduledAlarm reminder = alarm(1);
            assertEquals(AlarmManager.RTC_WAKEUP, reminder.type);
            assertEquals(times[1], reminder.triggerAtTime);
            // The type extra is what fire() later reads back from the intent that starts the
            // service.
            assertEquals("reminder", shadowOf(reminder.operation).getSavedIntent().getStringExtra("type"));
        }
        assertTrue(enabled(BootReminderReceiver.class));
    }

    @Test
    public void dailyAlarmIsTheNextTimeAheadAndRepeatsDaily() {
        // The clock stays at 10 May 2026 12:00 for every row below.
        assertTrue(SystemClock.setCurrentTimeMillis(at(2026, Calendar.MAY, 10, 12, 0)));
        AlarmReceiver receiver = new AlarmReceiver();
        // Each pair is a stored time and the trigger expected for it. The row from 2 April 13:15
        // keeps its time of day and lands on 10 May, because 13:15 is still after the noon clock.
        long[][] timeToTrigger = {
                {at(2026, Calendar.MAY, 10, 18, 0), at(2026, Calendar.MAY, 10, 18, 0)},
                // passed today: tomorrow
                {at(2026, Calendar.MAY, 10, 8, 0), at(2026, Calendar.MAY, 11, 8, 0)},
                // a time stored days ago: its next day ahead
                {at(2026, Calendar.APRIL, 2, 13, 15), at(2026, Calendar.MAY, 10, 13, 15)}};
        for (long[] times : timeToTrigger) {
            receiver.scheduleDailyAlarm(app, calendarAt(times[0]));
            ScheduledAlarm daily = alarm(0);
            assertEquals(AlarmManager.RTC_WAKEUP, daily.type);
            assertEquals(times[1], daily.triggerAtTime);
            // Each trigger must come with a one-day repeat interval.
            assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);
            assertEquals("alarm", shadowOf(daily.operation).getSavedIntent().getStringExtra("type"));
        }
        assertTrue(enabled(BootAlarmReceiver.class));

        // a new receiver (as SettingsActivity makes) cancels it
        new AlarmReceiver().cancelDailyAlarm(app);
        assertEquals(null, alarm(0));
        assertFalse(enabled(BootAlarmReceiver.class));

        // so does one that has scheduled only the reminder
        receiver.scheduleDailyAlarm(app, calendarAt(timeToTrigger[0][0]));
        AlarmReceiver reminding = new AlarmReceiver();
        reminding.scheduleReminder(app);
        reminding.cancelDailyAlarm(app);
        assertEquals(null, alarm(0));
        assertNotNull(alarm(1));
    }

    /** Fires the alarm and runs the service AlarmReceiver starts; returns the service's intent. */
    private Intent fire(ScheduledAlarm alarm) {
        // fireAlarm sends the alarm's PendingIntent, and idle lets AlarmReceiver handle it and
        // start SchedulingService.
        shadowOf(alarmManager).fireAlarm(alarm);
        TestApp.idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SchedulingService.class.getName(), service.getComponent().getClassName());
        // A wake lock must already be held when the service is about to start.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The service is built with its start intent and onHandleIntent is called directly, since
        // Robolectric only records started services; the lock must be released once the work ends.
        Robolectric.buildIntentService(SchedulingService.class, service).create().get().onHandleIntent(service);
        assertFalse("wake lock released", ShadowPowerManager.getLatestWakeLock().isHeld());
        return service;
    }

    /** Checks a posted notification; a text given as "" may be any non-empty text (a random quote). */
    private static void assertNotification(Notification notification, String title, String text, String bigText) {
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
        String shownText = notification.extras.getString(Notification.EXTRA_TEXT);
        String shownBigText = notification.extras.getString(Notification.EXTRA_BIG_TEXT);
        // An expected text of "" only requires some non-empty text. Otherwise the text must match
        // exactly and the big text need only start with the given prefix.
        assertTrue(shownText, text.isEmpty() ? !shownText.isEmpty() : shownText.equals(text));
        assertTrue(shownBigText, bigText.isEmpty() ? !shownBigText.isEmpty() : shownBigText.startsWith(bigText));
        // Both notifications must cancel themselves on tap and open MainActivity.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void alarmsPostTheirNotifications() {
        AlarmReceiver receiver = new AlarmReceiver();
        // Scheduled at the current time only so that alarm(0) exists; firing does not wait for the
        // trigger time.
        receiver.scheduleDailyAlarm(app, Calendar.getInstance());
        receiver.scheduleReminder(app);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        assertEquals("alarm", fire(alarm(0)).getStringExtra("type"));
        // The daily alarm's notification is read as id 1 and the reminder's as id 2, and the size
        // check afterwards allows no others.
        assertNotification(shadowOf(notifications).getNotification(1), "Dags att öva? :-)", "", "");

        assertEquals("reminder", fire(alarm(1)).getStringExtra("type"));
        assertNotification(shadowOf(notifications).getNotification(2), "Är du redo?! :-)",
                "Packa leg, rak linjal och lunch.", "Packa leg, rak linjal, suddgummi");
        assertEquals(2, shadowOf(notifications).size());
    }

    @Test
    public void bootSchedulesBothAlarmsAgainOnceEnabled() throws Exception {
        // With the clock at 10 May noon and a stored time of 1 May 07:45, boot must set the next
        // 07:45 ahead, which is 11 May, since today's has passed.
        assertTrue(SystemClock.setCurrentTimeMillis(at(2026, Calendar.MAY, 10, 12, 0)));
        long stored = at(2026, Calendar.MAY, 1, 7, 45);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pref_reminder", true).putLong("pref_reminder_time", stored).commit();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);

        // disabled in the manifest until an alarm is scheduled
        for (Class<?> bootReceiver : new Class<?>[] {BootAlarmReceiver.class, BootReminderReceiver.class}) {
            // MATCH_DISABLED_COMPONENTS lets getReceiverInfo return receivers the manifest
            // disables, so their enabled flag can be checked as false.
            assertFalse(app.getPackageManager().getReceiverInfo(new ComponentName(app, bootReceiver),
                    PackageManager.MATCH_DISABLED_COMPONENTS).enabled);
        }

        // Scheduling both alarms enables both boot receivers; without this step the boot broadcast
        // would reach neither.
        AlarmReceiver receiver = new AlarmReceiver();
        receiver.scheduleDailyAlarm(app, Calendar.getInstance());
        receiver.scheduleReminder(app);
        // a reboot drops the alarms
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            alarmManager.cancel(alarm.operation);
        }
        // The boot broadcast goes to the enabled receivers, and idle runs them.
        app.sendBroadcast(boot);
        TestApp.idle();
        assertEquals(at(2026, Calendar.MAY, 11, 7, 45), alarm(0).triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm(0).interval);
        assertNotNull(alarm(1));

        // with the reminder off only the reminder comes back
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_reminder", false).commit();
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            alarmManager.cancel(alarm.operation);
        }
        app.sendBroadcast(boot);
        TestApp.idle();
        assertEquals(null, alarm(0));
        assertNotNull(alarm(1));
    }
}
