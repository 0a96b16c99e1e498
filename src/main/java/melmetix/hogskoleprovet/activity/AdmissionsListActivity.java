/*
 * Lists every admission returned by WordDatabase in a ListView, with a search field whose text
 * changes go to AdmissionsSearchWatcher and a sortList action that orders the list by education
 * name. onCreate sets the context, builds the views and then shows a one-time help dialog; onStart
 * applies the fullscreen preference each time the activity becomes visible.
 */
package melmetix.hogskoleprovet.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import melmetix.adapter.AdmissionListAdapter;
import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.data.Answers;
import melmetix.hogskoleprovet.data.WordDatabase;
import melmetix.hogskoleprovet.dialog.AdmissionDialog;

import java.util.Collections;
import java.util.List;

/**
 * Shows a searchable list of admissions.
 */
public class AdmissionsListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    AdmissionListAdapter admissionsAdapter;
    /**
     * The same list object is handed to the adapter and later sorted in place by sortList.
     */
    List admissions;
    Context context;
    ListView listView;
    private EditText searchField;

    private void showAdmissionHelp() {
        // Shares the "rate_me" preference file with MainActivity; the flag defaults to true, so
        // the dialog appears on the first visit and is then written false, so later visits skip
        // it.
        SharedPreferences preferences = getSharedPreferences("rate_me", MODE_PRIVATE);
        if(preferences.getBoolean("show_admission_help", true)) {
            AdmissionDialog dialog = new AdmissionDialog();
            dialog.setCancelable(false);
            dialog.show(getFragmentManager(), "AdmissionDialog");
            preferences.edit().putBoolean("show_admission_help", false).apply();
        }
    }

    private void setupViews() {
        listView = (ListView) findViewById(R.id.lv_admissions);
        // Uses the context field, so onCreate must assign it before calling this method.
        admissions = WordDatabase.getInstance(context).getAllAdmissions();
        admissionsAdapter = new AdmissionListAdapter(this, admissions);
        listView.setAdapter(admissionsAdapter);
        listView.setOnItemClickListener(this);

        // enable quick search
        searchField = (EditText) findViewById(R.id.edit_search);
        searchField.addTextChangedListener(new AdmissionsSearchWatcher(this));
    }

    private void applyFullscreen() {
        // The preference defaults to true when unset. Each branch adds one flag and clears the
        // other, so the window never carries both.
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
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setupViews, which reads it for the database lookup.
        context = this;
        setContentView(R.layout.activity_admissions_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // setup the list and the search field
        setupViews();
        showAdmissionHelp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.admission, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // hide the keyboard instantly to prevent capturing clicks on the list items
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Nothing else happens on a click; the keyboard is closed via the search field's window
        // token.
        imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                Intent upIntent = new Intent(this, MainActivity.class);
                // When this activity runs in a task that isn't the app's own, a fresh back stack
                // ending in MainActivity is built; otherwise it navigates back to MainActivity in
                // the current task.
                if(NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    TaskStackBuilder.create((Context)this)
                            .addNextIntentWithParentStack(upIntent).startActivities();
                } else {
                    NavUtils.navigateUpTo(this, upIntent);
                }

                handled = true;

                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Run on every start rather than once in onCreate, so a changed fullscreen setting takes
        // effect on returning to this screen.
        applyFullscreen();
    }

    public boolean sortList(MenuItem menuItem) {
        // Each element is cast to Answers and names are compared with String.compareTo, which
        // orders by character code, so "Zoologi" comes before "arkitekt". The adapter is then
        // notified and the list scrolled back to the top.
        Collections.sort(admissions, (a, b) -> ((Answers) a).getEducationName().compareTo(((Answers) b).getEducationName()));
        admissionsAdapter.notifyDataSetChanged();
        listView.setSelectionAfterHeaderView();
        return true;
    }

}
