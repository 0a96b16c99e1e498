/*
 * Schedules wake-up alarms that broadcast back to this same receiver, each tagged with a "type"
 * extra, and hands every received broadcast to SchedulingService under a wake lock. The one-shot
 * reminder uses request code 1 and the repeating daily alarm uses request code 0, so they are
 * separate PendingIntents and cancelDailyAlarm touches only the daily one. Scheduling also enables
 * the matching boot receiver component, and cancelling disables it again. The cached alarmManager
 * and pendingIntent fields link scheduleDailyAlarm to a later cancelDailyAlarm on the same
 * instance.
 */
package melmetix.hogskoleprovet.broadcastreceiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import java.util.Calendar;

public class AlarmReceiver extends WakefulBroadcastReceiver {

    /**
     * Assigned by each method before use; cancelDailyAlarm relies on it already being set whenever
     * pendingIntent is non-null.
     */
    private AlarmManager alarmManager;
    /**
     * Cached only by scheduleDailyAlarm; the reminder's PendingIntent is a local variable and is
     * never stored here.
     */
    private PendingIntent pendingIntent;

    public void scheduleReminder(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("type", "reminder");
        // FLAG_CANCEL_CURRENT replaces any earlier request-code-1 PendingIntent, so repeated calls
        // leave a single pending reminder.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Calendar calendar = Calendar.getInstance();
        // Clearing first zeroes milliseconds and other fields, so each set() below gives an exact
        // instant.
        calendar.clear();
        calendar.set(2015, Calendar.MARCH, 27, 17, 30, 0);
        // Picks the first of three fixed times that is still ahead: if now is past the first, try
        // the second; if past that too, use the third without checking it.
        if (System.currentTimeMillis() - calendar.getTimeInMillis() > 0) {
            calendar.set(2015, Calendar.OCTOBER, 23, 17, 30, 0);
            if (System.currentTimeMillis() - calendar.getTimeInMillis() > 0) {
                calendar.set(2016, Calendar.APRIL, 8, 17, 30, 0);
            }
        }

        alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

        //have it restart on boot because alarms are cancelled on boot
        ComponentName receiver = new ComponentName(context, BootReminderReceiver.class);
        PackageManager pm = context.getPackageManager();

        // Here we enable the BootReceiver
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * The caller's Calendar is mutated in place by the loop below.
     */
    public void scheduleDailyAlarm(Context context, Calendar calendar) {
        alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("type", "alarm");
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Rolls the start forward whole days until it is not in the past, e.g. a time of day
        // already passed today becomes the same time tomorrow, with hour and minute unchanged.
        while (System.currentTimeMillis() - calendar.getTimeInMillis() > 0) {
            calendar.add(Calendar.DATE, 1);
        }
        // Inexact repetition lets the system shift each delivery to batch alarms, then repeat
        // roughly once per day.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

        //have it restart on boot because alarms are cancelled on boot
        ComponentName receiver = new ComponentName(context, BootAlarmReceiver.class);
        PackageManager pm = context.getPackageManager();

        // Here we enable the BootReceiver
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public void cancelDailyAlarm(Context context) {
        // Without a cached daily PendingIntent, rebuild a matching one. Extras are not part of its
        // identity, so request code 0 and this receiver class match the daily alarm.
        if (pendingIntent == null) {
            alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), 0);
        }
        alarmManager.cancel(pendingIntent);

        //disable the on boot reciever
        ComponentName receiver = new ComponentName(context, BootAlarmReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * The type extra is copied as is and may be null; the wake lock taken by startWakefulService
     * is released when SchedulingService calls completeWakefulIntent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, SchedulingService.class);
        Log.d("AlarmReceiver", "type: " + intent.getStringExtra("type") + context.toString());
        service.putExtra("type", intent.getStringExtra("type"));

        // Start the service while holding a wake lock
        startWakefulService(context, service);
    }
}
