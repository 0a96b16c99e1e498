package melmetix.hogskoleprovet.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Alarms are cancelled on boot, so this sets the one-off reminder again. It is disabled in the
 * manifest until AlarmReceiver enables it when the reminder is first scheduled.
 */
public class BootReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            new AlarmReceiver().scheduleReminder(context);
        }
    }
}
