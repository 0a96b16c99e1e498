package melmetix.hogskoleprovet.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

/**
 * Alarms are cancelled on boot, so this sets the daily alarm again at the stored reminder time.
 * It is disabled in the manifest; AlarmReceiver enables it when the daily alarm is scheduled and
 * disables it when the alarm is cancelled.
 */
public class BootAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

            if (sharedPref.getBoolean("pref_reminder", false)) {
                // The time is stored by TimePreference in milliseconds. The alarm receiver moves
                // it forward to the next day that is still ahead.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(sharedPref.getLong("pref_reminder_time",
                        calendar.getTimeInMillis()));

                new AlarmReceiver().scheduleDailyAlarm(context, calendar);
            }
        }
    }
}
