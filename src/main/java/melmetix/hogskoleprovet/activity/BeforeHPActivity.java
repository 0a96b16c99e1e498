/*
 * Displays the before-test text resource in a WebView through MathJaxView, offers Up navigation to
 * MainActivity and a settings item, and applies the fullscreen preference on every start.
 */
package melmetix.hogskoleprovet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebView;

import melmetix.hogskoleprovet.R;

/**
 * Shows the text to read before the test in a web view.
 */
public class BeforeHPActivity extends AppCompatActivity {

    private void applyFullscreen() {
        // Defaults to fullscreen when the preference is unset; the opposite flag is cleared
        // whenever one is added.
        if(PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("fScreen", true)) {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_before_hp);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // show the text in the web view
        WebView mathJaxView = (WebView) findViewById(R.id.wvBeforeHp);
        String html = getResources().getString(R.string.before_hp);
        // No reference is kept; the object is created only to load the HTML into the given
        // WebView.
        new MathJaxView(html, mathJaxView);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.before_hp, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so both the Up and settings branches report the item as handled; only the
        // default branch takes the framework's answer.
        boolean handled = true;
        switch(item.getItemId()) {
            case android.R.id.home:
                Intent upIntent = new Intent(this, MainActivity.class);
                // Rebuilds MainActivity's parent stack in a new task when this activity was
                // started from another app's task, else navigates up within the current task.
                if(NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    TaskStackBuilder.create((Context)this)
                            .addNextIntentWithParentStack(upIntent).startActivities();
                } else {
                    NavUtils.navigateUpTo(this, upIntent);
                }

                break;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplied on each start so changes made in SettingsActivity show on return.
        applyFullscreen();
    }
}
