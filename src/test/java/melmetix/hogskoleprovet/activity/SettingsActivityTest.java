/*
 * Tests the settings screen under Robolectric through its real preference rows, its dialogs and
 * the shadow alarm manager. click taps a preference's row in the list; chooseTime uses it to open
 * the reminder-time dialog, sets the picker and confirms. dailyAlarm picks the alarm with request
 * code 0, and next computes the time that alarm should carry. One test unchecks full screen and
 * checks the window flags of seven screens. The other two check that the reminder box and the
 * chosen times schedule, move and cancel one alarm repeating daily, at 18:00 when no time was
 * stored.
 */
package melmetix.hogskoleprovet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TimePicker;

import melmetix.hogskoleprovet.TestApp;
import melmetix.hogskoleprovet.category.SectionType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The settings screen: full screen for the app's screens, and the daily reminder's alarm. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * These fields are set when the test instance is made, after Robolectric has set up the
     * application for that test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    @Before
    public void setUp() throws Exception {
        TestApp.resetDatabase();
    }

    /** Clicks the preference's row in the settings list, as a tap does. */
    private static void click(SettingsActivity settings, String key) {
        Preference preference = settings.findPreference(key);
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by identity, so only the adapter item that is this exact preference
            // object counts.
            if (list.getAdapter().getItem(i) == preference) {
                // A fresh row view is built for the click, with the position passed as both
                // position and id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                TestApp.idle();
                return;
            }
        }
        throw new AssertionError("no row for " + key);
    }

    private static boolean fullScreen(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        boolean on = (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        // Exactly one of FULLSCREEN and FORCE_NOT_FULLSCREEN must be set, so the returned value
        // also tells which one it is.
        assertEquals("exactly one of the two flags", on, (flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN) == 0);
        return on;
    }

    /** The daily alarm (request code 0), or null. */
    private ScheduledAlarm dailyAlarm() {
        ScheduledAlarm found = null;
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // The daily alarm is identified only by request code 0 on its PendingIntent; a second
            // one fails the assertNull.
            if (shadowOf(alarm.operation).getRequestCode() == 0) {
                assertNull("one daily alarm", found);
                found = alarm;
            }
        }
        return found;
    }

    /** The next time ahead at the given hour and minute. */
    private static long next(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The comparison is <=, so a time equal to now also moves to tomorrow; for example, called
        // at 19:00, next(18, 0) gives 18:00 tomorrow, and at 17:00 it gives 18:00 today.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
        }
        return calendar.getTimeInMillis();
    }

    /** Opens the reminder-time dialog, sets the picker and presses OK. */
    private static void chooseTime(SettingsActivity settings, Calendar time) {
        click(settings, "pref_reminder_time");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker is found by type anywhere in the dialog's view tree, not by id.
        TimePicker picker = find(dialog.getWindow().getDecorView(), TimePicker.class);
        picker.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
        picker.setCurrentMinute(time.get(Calendar.MINUTE));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    private static <T> T find(View view, Class<T> type) {
        // Searches depth first, checking each view before its children, and returns the first
        // match, or null when there is none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void fullScreenCheckBoxReachesTheScreens() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(fullScreen(settings));
        assertTrue(fullScreen(TestApp.startMain().get()));

        click(settings, "fScreen");
        // The default is true, so false here can only come from the stored value the click wrote.
        assertFalse(prefs.getBoolean("fScreen", true));
        Class<?>[] screens = {SettingsActivity.class, MainActivity.class, BeforeHPActivity.class,
                TipsChooserActivity.class, TipsActivity.class, AdmissionsListActivity.class, StatisticActivity.class};
        for (Class<?> screen : screens) {
            // Every screen is started with the same tips_type extra, so one intent shape serves
            // all seven.
            Intent intent = new Intent(app, screen).putExtra("tips_type", SectionType.ORD);
            assertFalse(screen.getSimpleName(), fullScreen(
                    Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get()));
        }
    }

    @Test
    public void reminderSchedulesTheDailyAlarmAtTheChosenTime() {
        // a time stored earlier is what the check box schedules
        Calendar stored = Calendar.getInstance();
        // Only the hour and minute count: next places 06:20 today or tomorrow, whatever the stored
        // date.
        stored.set(2024, Calendar.MARCH, 3, 6, 20, 0);
        stored.set(Calendar.MILLISECOND, 0);
        prefs.edit().putLong("pref_reminder_time", stored.getTimeInMillis()).commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A stored time alone schedules nothing until the box is checked.
        assertNull(dailyAlarm());

        click(settings, "pref_reminder");
        assertTrue(prefs.getBoolean("pref_reminder", false));
        assertEquals(next(6, 20), dailyAlarm().triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY, dailyAlarm().interval);

        // a chosen time already passed today comes tomorrow, then a later one today again
        Calendar earlier = Calendar.getInstance();
        // Two hours back usually falls earlier today, so next moves it to tomorrow; the assertion
        // holds either way, since both sides use next.
        earlier.add(Calendar.HOUR_OF_DAY, -2);
        chooseTime(settings, earlier);
        assertEquals(next(earlier.get(Calendar.HOUR_OF_DAY), earlier.get(Calendar.MINUTE)), dailyAlarm().triggerAtTime);
        Calendar later = Calendar.getInstance();
        later.add(Calendar.HOUR_OF_DAY, 2);
        chooseTime(settings, later);
        long trigger = next(later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE));
        assertEquals(trigger, dailyAlarm().triggerAtTime);
        Calendar saved = Calendar.getInstance();
        // The stored value is a full timestamp; only its hour and minute are compared with the
        // picked time.
        saved.setTimeInMillis(prefs.getLong("pref_reminder_time", 0));
        assertEquals(later.get(Calendar.HOUR_OF_DAY), saved.get(Calendar.HOUR_OF_DAY));
        assertEquals(later.get(Calendar.MINUTE), saved.get(Calendar.MINUTE));

        // unchecking cancels it, checking again schedules the stored time
        click(settings, "pref_reminder");
        assertFalse(prefs.getBoolean("pref_reminder", true));
        assertNull(dailyAlarm());
        click(settings, "pref_reminder");
        // Rechecking uses the stored later time, so it gives the same trigger as before
        // unchecking.
        assertEquals(trigger, dailyAlarm().triggerAtTime);
    }

    @Test
    public void reminderTimeDefaultsTo1800() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, "pref_reminder");
        // With no stored time the reminder falls back to 18:00, today or tomorrow.
        assertEquals(next(18, 0), dailyAlarm().triggerAtTime);
    }
}
