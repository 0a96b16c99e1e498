/*
 * Preference screen loaded from XML that ties the daily reminder to AlarmReceiver. Ticking the
 * reminder checkbox schedules a daily alarm at the TimePreference's time, and unticking it cancels
 * the alarm. Changing the time reschedules the alarm. Full-screen mode follows the "fScreen"
 * setting and is applied on each start.
 */
package melmetix.hogskoleprovet.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.broadcastreceiver.AlarmReceiver;

import preference.TimePreference;

public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	
	/**
	 * Looked up in onCreate; both listeners look it up again if it is null.
	 */
	private TimePreference reminderTimePreference;
	/**
	 * A new AlarmReceiver is made in each callback; this field only holds the latest one.
	 */
	private AlarmReceiver alarmReceiver;

	private void applyFullScreenSetting()
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		if (sharedPref.getBoolean("fScreen", true))
		{
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else
		{
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * The preferences XML must define "pref_reminder" as a CheckBoxPreference and
	 * "pref_reminder_time" as a TimePreference, or the casts fail.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		CheckBoxPreference reminderCheckbox = (CheckBoxPreference) findPreference("pref_reminder");
		reminderTimePreference = (TimePreference) findPreference("pref_reminder_time");

		reminderTimePreference.setOnPreferenceChangeListener(this);
		reminderCheckbox.setOnPreferenceClickListener(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.settings, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled;
		switch(item.getItemId())
		{
		case android.R.id.home:
			// Returns to the parent activity declared for this one in the manifest.
			NavUtils.navigateUpFromSameTask(this);
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	/**
	 * Reschedules on every time change without reading the checkbox; returning true lets the new
	 * value be saved.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		if(reminderTimePreference == null){
			reminderTimePreference = (TimePreference) findPreference("pref_reminder_time");
		}
		alarmReceiver = new AlarmReceiver();
		alarmReceiver.scheduleDailyAlarm(this, reminderTimePreference.getTime());
		return true;
	}

	/**
	 * A CheckBoxPreference toggles and saves its value before the click listener runs, so the
	 * stored "pref_reminder" already holds the new state here. refreshTime runs before getTime is
	 * read for scheduling.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		boolean checked = preference.getPreferenceManager().getSharedPreferences().getBoolean("pref_reminder", false);
		alarmReceiver = new AlarmReceiver();
		if(checked){
			if(reminderTimePreference == null){
				reminderTimePreference = (TimePreference) findPreference("pref_reminder_time");
			}
			reminderTimePreference.refreshTime();
			alarmReceiver.scheduleDailyAlarm(this, reminderTimePreference.getTime());
			
		}
		else{
			alarmReceiver.cancelDailyAlarm(this);
		}
		return true;
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		applyFullScreenSetting();
	}
}
