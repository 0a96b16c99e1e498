package preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * The reminder time, picked in a dialog with a TimePicker. The time is stored as a long in
 * milliseconds, of which only the hour and minute count. A default value in the preference XML is
 * written as "HH:mm".
 */
public class TimePreference extends DialogPreference {

    private final Calendar calendar;
    private TimePicker picker;

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * The stored time. The calendar itself is returned, so a caller that moves it to another day
     * moves this one too; the hour and minute stay.
     */
    public Calendar getTime() {
        return calendar;
    }

    /**
     * Reads the stored time again. Without a stored time the current one is kept.
     */
    public void refreshTime() {
        calendar.setTimeInMillis(getPersistedLong(calendar.getTimeInMillis()));
    }

    @Override
    protected View onCreateDialogView() {
        picker = new TimePicker(getContext());
        picker.setIs24HourView(true);
        return picker;
    }

    @Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);
        picker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        picker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    /**
     * The calendar is set before the change listener runs, so a listener that reads getTime()
     * already gets the new time.
     */
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (positiveResult) {
            // Counted from today: scheduling may have moved the calendar to a later day.
            Calendar today = Calendar.getInstance();
            calendar.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE),
                    picker.getCurrentHour(), picker.getCurrentMinute());

            long time = calendar.getTimeInMillis();
            if (callChangeListener(time)) {
                persistLong(time);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        if (restoreValue) {
            refreshTime();
        } else {
            // "HH:mm" from the XML, stored right away so that it is there for the alarms.
            String[] parts = ((String) defaultValue).split(":");
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
            persistLong(calendar.getTimeInMillis());
        }
    }
}
