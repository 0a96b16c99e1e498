/*
 * Shows the word list from the app's database, lets the user reorder it from the menu, and opens a
 * details dialog for a tapped word. The dialog's listener methods work on shared state:
 * currentWord, nextWord and previousWord read and move selectedIndex within wordList, and
 * refreshList redraws the adapter. onCreate loads the list in the order held in sortOrder.
 * sortList reloads it into the same list object when another order is picked. Each time the
 * activity starts, full-screen mode follows the "fScreen" setting.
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
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import melmetix.adapter.WordListAdapter;
import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.data.Card;
import melmetix.hogskoleprovet.data.WordDatabase;
import melmetix.hogskoleprovet.dialog.WordDetailsDialog;
import melmetix.hogskoleprovet.dialog.WordDetailsListener;

import java.util.List;

public class WordsListActivity extends AppCompatActivity implements
        AdapterView.OnItemClickListener, WordDetailsListener {

    private ListView listView;
    private WordListAdapter wordsAdapter;
    /**
     * Holds Card objects; sortList refills this same object and then notifies the adapter.
     */
    private List wordList;
    /**
     * The word shown in the details dialog. A tap sets it, and nextWord and previousWord move it
     * while keeping it within 0 to size minus 1.
     */
    private int selectedIndex;
    private int learningLevel;
    private boolean fullVersion;
    /**
     * Passed to getWordsOrderedBy. It starts as "question", the same value sortList uses for A to
     * Z.
     */
    private String sortOrder = "question";
    /**
     * Static, so a value loaded by one instance stays for the whole process; loadWordLimit
     * overwrites it from the "buy" preferences and falls back to 100 when nothing is stored there.
     */
    private static int wordLimit = 10000;

    private void setupList(){
        showHelpOnce();

        listView = (ListView) findViewById(R.id.lv_words);
        wordList = WordDatabase.getInstance(this).getWordsOrderedBy(sortOrder);
        wordsAdapter = new WordListAdapter(this, wordList);
        listView.setAdapter(wordsAdapter);
        listView.setOnItemClickListener(this);
    }

    private void loadWordLimit() {
        wordLimit = getSharedPreferences("buy", Context.MODE_PRIVATE)
                .getInt("currentWords", 100);
    }

    private void showHelpOnce() {
        // The hint shows only while the "help_words_details" flag in "rate_me" is unset, and the
        // flag is set right after it shows, so it appears once.
        SharedPreferences prefs = getSharedPreferences("rate_me", Context.MODE_PRIVATE);
        if (!prefs.getBoolean("help_words_details", false)) {
            Toast tip = Toast.makeText(this, "Genom att klicka på ett ord, kan du se ytterligare" +
                    " information!", Toast.LENGTH_LONG);
            tip.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,0,0);
            tip.show();
            prefs.edit().putBoolean("help_words_details", true).apply();
        }
    }

    private void applyFullScreen() {
        // Full screen is the default when the setting is absent. Each branch adds one flag and
        // clears the other, so the two never apply together.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("fScreen", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }else{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public Card currentWord() {
        return (Card) wordList.get(selectedIndex);
    }

    @Override
    public Card nextWord() {
        // The scroll moves one row past the first visible row, whatever selectedIndex is. At the
        // end the index stays put, so with 5 words index 4 stays 4. With an empty list the index
        // becomes -1 and get throws.
        listView.setSelection(listView.getFirstVisiblePosition()+1);
        selectedIndex = Math.min(selectedIndex + 1, wordList.size() - 1);
        return (Card) wordList.get(selectedIndex);
    }

    @Override
    public Card previousWord() {
        // Mirrors nextWord; index 0 stays 0.
        listView.setSelection(listView.getFirstVisiblePosition()-1);
        selectedIndex = Math.max(selectedIndex - 1, 0);
        return (Card) wordList.get(selectedIndex);
    }

    @Override
    public void refreshList() {
        wordsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_words_list);
        Intent intent = getIntent();
        // Defaults to 0 when the intent carries no level.
        learningLevel = intent.getIntExtra("learning_level", 0);

        // fullVersion and the word limit are set only when the package name matches; otherwise
        // fullVersion stays false and wordLimit keeps its static value.
        if (getPackageName().equals("melmetix.hogskoleprovet")) {
            fullVersion = true;
            loadWordLimit();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // "Up" button
        setupList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.words_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The tapped row is stored before the dialog opens, so currentWord returns that word once
        // the dialog asks.
        selectedIndex = position;

        WordDetailsDialog dialog = new WordDetailsDialog();
        dialog.setCancelable(true);
        dialog.show(getFragmentManager(), "WordDetailsDialog");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_check_answers:
                // check answers button
                break;
            case R.id.action_timer:
                // timer button
                break;
            case android.R.id.home:
                Intent upIntent = new Intent(this, MainActivity.class);
                // When this activity runs in another app's task, a new back stack leading to
                // MainActivity is built; otherwise it navigates up within the current task.
                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    TaskStackBuilder.create(this)
                            .addNextIntentWithParentStack(upIntent)
                            .startActivities();
                } else {
                    NavUtils.navigateUpTo(this, upIntent);
                }
                break;
            case R.id.action_settings:
                Intent settingsIntent = new Intent(this, SettingsActivity.class);
                startActivity(settingsIntent);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running this in onStart means a change made in the settings screen takes effect on
        // return.
        applyFullScreen();
    }

    public boolean sortList(MenuItem item) {
        // An unmatched item id keeps the current order but still reloads the list.
        switch (item.getItemId()) {
            case R.id.action_az:
                sortOrder = "question";
                break;
            case R.id.action_last:
                sortOrder = "accessTime DESC ";
                break;
            case R.id.action_favorit:
                sortOrder = "is_favored DESC ";
                break;
            case R.id.action_forgotten:
                sortOrder = "is_deleted DESC ";
                break;
        }
        WordDatabase db = WordDatabase.getInstance(this);
        wordList.clear();
        // Reloads in place under the new order, then scrolls back to the top.
        wordList.addAll(db.getWordsOrderedBy(sortOrder));
        wordsAdapter.notifyDataSetChanged();
        listView.setSelectionAfterHeaderView();
        return true;
    }
}
