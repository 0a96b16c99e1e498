/*
 * Runs one timed practice test. onCreate reads the section, filter, level and question count from
 * the intent, and loadQuestions pulls matching web ids from WordDatabase and sizes the answer
 * arrays. A SmoothViewPager backed by TestPagerAdapter pages through the questions while a drawer
 * list mirrors the answers, and saveResult, the callback that receives an answer, fills
 * givenAnswers, correctAnswers and answerTimes by position. The timer starts on the first menu
 * preparation, is paused in onPause, resumes in onResume and stops for good when answers are
 * checked. Checking answers, or leaving an unchecked test, builds a ResultBuilder and hands it to
 * StatisticsSaver on a separate thread.
 */
package melmetix.hogskoleprovet.activity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ToggleButton;

import melmetix.adapter.QuestionAdapter;
import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.category.QuestionFilter;
import melmetix.hogskoleprovet.category.SectionType;
import melmetix.hogskoleprovet.data.Card;
import melmetix.hogskoleprovet.data.ResponseSheet;
import melmetix.hogskoleprovet.data.ResultBuilder;
import melmetix.hogskoleprovet.data.WordDatabase;
import melmetix.hogskoleprovet.data.CardScheduler;
import melmetix.hogskoleprovet.dialog.ResultDialog;
import melmetix.hogskoleprovet.dialog.ResultDialogListener;
import melmetix.hogskoleprovet.dialog.StatisticDialogListener;
import melmetix.hogskoleprovet.viewpager.SmoothViewPager;
import melmetix.pagetransformer.PagerTransformer;
import melmetix.pagetransformer.TransformType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class TestMasterActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener,
        TestCallback, QuizCallback, ResultDialogListener,
        StatisticDialogListener {


    /**
     * Per-question scores, sized in loadQuestions from the requested count and passed into the
     * ResultBuilder.
     */
    private float[] scores;

    ResultBuilder testResult;

    /**
     * Web ids of the loaded questions in pager order; the favourite and forget toggles look up
     * cards by the current pager index into this list.
     */
    List questionIds;

    /**
     * Answer slots indexed by the position passed to saveResult: READ tests get four slots per
     * question, other sections one. The drawer adapter is built on these two arrays.
     */
    String[] correctAnswers;
    String[] givenAnswers;

    /**
     * Wall-clock time of each answer, zero until that slot is answered.
     */
    long[] answerTimes;

    private ResponseSheet[] questionCards;

    Context context;

    SmoothViewPager viewPager;
    private TestPagerAdapter pagerAdapter;

    DrawerLayout drawerLayout;
    private QuestionAdapter drawerAdapter;
    ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    ActionBar actionBar;

    Handler timerHandler;

    /**
     * Starts true so that onPrepareOptionsMenu knows to start the timer; set again on pause and on
     * check.
     */
    boolean timerPaused = true;

    private Runnable timerRunnable;
    private Calendar calendar;

    /**
     * Seconds left on the test clock; formatTimer shows negative values with a leading minus.
     */
    long timeLeft;

    /**
     * Index into db.getWordPages() for LEARN and REVIEW; a negative value selects the whole word
     * list instead.
     */
    private int learningLevel = 0;

    boolean checkAfterAnswer;

    SectionType testType;
    QuestionFilter questionMode;
    int questionCount;

    private boolean solutionsUnlocked = false;
    private boolean liteVersion = false;

    /**
     * Static, so these limits persist across instances in the same process. The 10000 defaults
     * apply unless loadPurchaseSettings runs, and onStop writes the two counts back.
     */
    private static int currentWords = 10000;
    private static int currentReads = 10000;
    private static int questionLimit = 10000;


    /**
     * Handed to ResultBuilder alongside the answers.
     */
    int elapsedSeconds = 0;



    /**
     * Set once the user checks answers; after that back exits without a dialog, onDestroy skips
     * saving and isFinished reports true.
     */
    private boolean answersChecked;

    /**
     * Multiplies a per-question number of seconds for the section by questionCount, so it must run
     * after loadQuestions has clamped the count. Example: 10 MEK questions give 10 × 48 = 480
     * seconds, and 2 READ texts give 2 × 132 × 4 = 1056; sections without a case get 18 seconds
     * per question.
     */
    private long timeLimitFor(SectionType subject) {
        long seconds = 0;
        switch (subject) {
            case READ:
                seconds = (questionCount * 132 * 4);
                break;
            case ELF:
                seconds = questionCount * 132 * 2;
                break;
            case KVA:
            case XYZ:
                seconds = questionCount * 60;
                break;
            case NOG:
                seconds = questionCount * 100;
                break;
            case DTK:
                seconds = questionCount * 115;
                break;
            case MEK:
                seconds = questionCount * 48;
                break;
            default:
                seconds = questionCount * 18;
        }
        return seconds;
    }

    /**
     * Turns off click handling as well as the enabled state, and dims a disabled button to half
     * opacity so the change is visible.
     */
    private void setButtonEnabled(Button btn, boolean enabled) {
        btn.setClickable(enabled);
        btn.setEnabled(enabled);
        btn.setAlpha(enabled ? 1.0f : 0.5f);
    }

    private void showToast(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Re-enables both buttons, then disables whichever one would point past an end, so a button
     * disabled earlier comes back once the user moves away from that end.
     */
    private void updateNavigationButtons() {
        Button btnBack = (Button) findViewById(R.id.btn_go_back);
        Button btnNext = (Button) findViewById(R.id.btn_go_next);

        setButtonEnabled(btnBack, true);
        setButtonEnabled(btnNext, true);

        int pos = viewPager.getCurrentItem();

        int lastPage = questionCount - 1;

        // READ tests show two pager pages per question, so 3 READ questions end at page 5 instead
        // of 2.
        if (testType.equals(SectionType.READ))
            lastPage = 2 * questionCount - 1;

        if (pos == 0)
            setButtonEnabled(btnBack, false);

        // An empty test has no next page, even at position 0.
        if (pos == lastPage || questionCount == 0)
            setButtonEnabled(btnNext, false);
    }

    /**
     * Runs only for the lite package: takes the read and word counts from the "buy" preferences,
     * falling back to 5 and 100, and fixes the question limit at 25 with solutions unlocked.
     */
    private void loadPurchaseSettings() {
        SharedPreferences buySP = getSharedPreferences("buy", 0);

        currentReads = buySP.getInt("currentReads", 5);
        currentWords = buySP.getInt("currentWords", 100);

        questionLimit = 25;
        solutionsUnlocked = true;
    }

    /**
     * Fills the id list for the current filter and section, then trims questionCount to what was
     * found and allocates the answer arrays to match. questionCards and scores are sized before
     * the trim, from the requested count.
     */
    private List loadQuestions() {

        WordDatabase db = WordDatabase.getInstance(context);

        List ids = new ArrayList();
        questionCards = new ResponseSheet[questionCount];
        scores = new float[questionCount];

        switch (questionMode) {
            case NORMAL: {
                switch (testType) {
                    case MEK:
                        ids = db.getMekSortedWebIds(questionLimit);
                        break;
                    case NOG:
                        ids = db.getNogSortedWebIds(questionLimit);
                        break;
                    case XYZ:
                        ids = db.getXyzSortedWebIds(questionLimit);
                        break;
                    case KVA:
                        ids = db.getKvaSortedWebIds(questionLimit);
                        break;
                    case READ: {
                        // Reading tests are limited by currentReads and hide the tab strip.
                        ids = db.getReadSortedWebIds(currentReads);
                        findViewById(R.id.pager_tab_strip).setVisibility(View.GONE);
                        break;
                    }
                    default:
                        // Any other section draws from the general word list, limited by
                        // currentWords.
                        ids = db.getSortedWebIds(currentWords);

                        switch (questionMode) {
                            case NORMAL:
                                // For a large word pool and a short test, keeps only the first 500
                                // ids and shuffles them, so the test picks at random among those
                                // 500 instead of always taking the first ones.
                                if (currentWords > 200 && questionCount < 100) {
                                    ids = ids.subList(0, Math.min(500, ids.size()));
                                    Collections.shuffle(ids);
                                }
                                break;
                            case REVIEW:
                                break;
                        }
                }
            }
            break;
            case LEARN:
            case REVIEW: {
                // A negative learningLevel uses the queue of the whole word list; otherwise the
                // page at that index is treated as a CardScheduler and asked for its queue for
                // LEARN or REVIEW.
                if (learningLevel < 0)
                    ids = db.getWordList(liteVersion).queueFor(questionMode);
                else
                    ids = ((CardScheduler) db.getWordPages().get(learningLevel)).queueFor(questionMode);
                break;
            }
            case FAV:
                // Favourite and wrong-answer sets are shuffled, so each run asks them in a
                // different order.
                ids = db.getFavoriteWebIds(testType);
                Collections.shuffle(ids);
                break;
            case WRONG:
                ids = db.getWrongWebIds(testType);
                Collections.shuffle(ids);

                if (testType.equals(SectionType.READ))
                    findViewById(R.id.pager_tab_strip).setVisibility(View.GONE);

                break;
            case MORF:
                ids = db.getMorfemaSortedWebIds(questionLimit);
                break;
            case SOLUTION:
                // solutionsUnlocked is passed on here; it becomes true only in
                // loadPurchaseSettings.
                ids = db.getLongTipWebIds(testType, solutionsUnlocked);
                break;
        }

        // Example: 20 requested and 12 found gives a questionCount of 12. The 10000 that onCreate
        // uses to mean "all" becomes the real count here.
        questionCount = Math.min(questionCount, ids.size());
        List questions = ids.subList(0, questionCount);

        // Small sets are shuffled again here; larger ones keep the order they came in.
        if (questions.size() < 50) Collections.shuffle(questions);

        givenAnswers = new String[questionCount];
        correctAnswers = new String[questionCount];
        answerTimes = new long[questionCount];

        // READ replaces the arrays with four slots per question.
        switch (testType) {
            case READ:
                givenAnswers = new String[questionCount * 4];
                correctAnswers = new String[questionCount * 4];
                answerTimes = new long[questionCount * 4];
                break;
        }

        Arrays.fill(answerTimes, 0L);

        Log.d("Empty", "size: " + questionCount + ", " + questions.size());
        // finish() does not stop onCreate, which carries on with the empty arrays before the
        // activity closes.
        if (questionCount == 0) {
            Log.d("Empty", "Det finns inga ord att lära!");
            Toast.makeText(this, "Det finns inga ord att lära!", Toast.LENGTH_LONG).show();
            finish();
        }

        return questions;
    }

    /**
     * timeLeft is in seconds. Its magnitude is formatted and a leading "-" is added once time has
     * run out. The calendar runs on GMT+1, so from one hour up, an hour is subtracted before
     * formatting with "kk", whose hours run 1 to 24.
     */
    private CharSequence formatTimer() {

        // Created once and reused by every later call.
        if (calendar == null)
            calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+1"));

        // Example: a timeLeft of -75 formats 75 seconds as "1:15" and returns "-1:15"; 3700 is
        // shifted to 100 seconds, which reads 01:01:40 in GMT+1 under "kk:mm:ss".
        calendar.setTimeInMillis(Math.abs(timeLeft) * 1000);

        String dateFormat = "m:ss";

        if (Math.abs(timeLeft) >= 3600) {
            calendar.setTimeInMillis((Math.abs(timeLeft) - 3600) * 1000);
            dateFormat = "kk:mm:ss";
        }

        if (Math.abs(timeLeft) >= 86400)
            dateFormat = "DD HH:mm:ss";

        if (timeLeft < 0)
            return "-" + DateFormat.format(dateFormat, calendar);
        else return DateFormat.format(dateFormat, calendar);
    }

    /**
     * Resets timeLeft to the full limit, binds a Handler to the calling thread and posts
     * TestTimerTask one second later. Only onPrepareOptionsMenu calls it, and only while
     * timerHandler is null.
     */
    private void startTimer() {
        timerPaused = false;
        timeLeft = timeLimitFor(testType);

        timerHandler = new Handler();
        timerRunnable = new TestTimerTask(this);

        timerHandler.postDelayed(timerRunnable, 1000);
    }

    /**
     * Builds the ResultBuilder from the answer arrays as they stand now and keeps it where
     * getTestResult returns it, then runs StatisticsSaver on a new thread rather than the UI
     * thread.
     */
    private void saveTestResult() {

        testResult = new ResultBuilder(
                questionIds,
                givenAnswers,
                correctAnswers,
                testType,
                scores, elapsedSeconds);

        StatisticsSaver runnable = new StatisticsSaver(this);

        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Wires the action bar's home button to the drawer and fills the drawer list from the answer
     * arrays, so it has to run after loadQuestions. It does nothing below API 11, and
     * drawerAdapter, drawerList and drawerToggle are set nowhere else.
     */
    private void setupDrawer() {
        if (Build.VERSION.SDK_INT >= 11) {
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);

            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawerList = (ListView) findViewById(R.id.left_drawer);

            drawerToggle = new TestDrawerToggle(
                    this, /* host Activity */
                    this, /* Host Context (this actually) */
                    drawerLayout, /* DrawerLayout object */
                    R.string.drawer_on, /* "open drawer" description */
                    R.string.drawer_off); /* "close drawer" description */

            drawerLayout.setDrawerListener(drawerToggle);

            // Set the adapter for the list view
            drawerAdapter = new QuestionAdapter(context, givenAnswers, correctAnswers, checkAfterAnswer);
            drawerList.setAdapter(drawerAdapter);

            // Set the list's click listener
            drawerList.setOnItemClickListener(new QuestionItemClickListener(this));
        }
    }

    /**
     * Reads the "fScreen" preference (default true), sets one window flag and clears the opposite
     * one. onStart calls it, so a changed setting applies when the screen returns.
     */
    private void applyFullScreenSetting() {
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("fScreen", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    @Override
    public void onPageSelected(int position) {

        // The drawer numbers READ rows differently from pager pages: page 3 selects row 6.
        if (testType.equals(SectionType.READ))
            position *= 2;

        drawerAdapter.setSelectedPosition(position);

        drawerAdapter.notifyDataSetChanged();
        // Scrolls so the selected row sits about seven rows below the top: row 10 puts row 3
        // first, and rows under 7 scroll to the top.
        drawerList.setSelection(Math.max(position - 7, 0));

        updateNavigationButtons();
    }

    @Override
    public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
    }

    @Override
    public void saveResult(int position, String user_answer, String correct_answer, int webId, int deltaRight, int deltaWrong) {

        // position indexes the answer arrays directly, so it must be below their length, which is
        // four times the question count for READ.
        givenAnswers[position] = user_answer;
        correctAnswers[position] = correct_answer;
        // Stores a wall-clock timestamp in milliseconds.
        answerTimes[position] = Calendar.getInstance().getTimeInMillis();

        // Refreshes the drawer so the new answer shows up in its row.
        drawerAdapter.notifyDataSetChanged();

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public boolean isFinished() {
        return answersChecked;
    }

    @Override
    public ResponseSheet getCurrentQuestionCard() {
        // Returns the entry at the current pager page, or null if nothing is stored there.
        int pos = viewPager.getCurrentItem();
        Log.d("Test", pos + "");
        ResponseSheet tmp = questionCards[pos];
        Log.d("Test", pos + "   " + (tmp == null));
        return tmp == null ? null : tmp;
    }

    @Override
    public ResultBuilder getTestResult() {
        return testResult;
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    /**
     * The user confirmed the exit dialog. The result is still saved, in onDestroy.
     */
    void testCancelled() {
        finish();
    }

    @Override
    public void restartTest() {
        // Finishes this test and starts a fresh one with the same section, filter and level and
        // the count actually loaded. "check_after_answer" is not passed, so the new test falls
        // back to true.
        finish();
        Intent intent = new Intent(this, TestMasterActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("number_of_questions", questionCount);
        bundle.putSerializable("test_type", testType);

        if (questionMode != null) {
            // The key is spelled exactly as onCreate reads it.
            bundle.putSerializable("secondaty_test_type", questionMode);
            bundle.putInt("learning_level", learningLevel);

        }

        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Only a checked test closes directly; otherwise a confirmation dialog asks first, and its
        // yes button goes to TestExitListener.
        if (answersChecked)
            super.onBackPressed();
        else {
            new AlertDialog.Builder(this).setTitle("Avsluta?")
                    .setMessage("Vill du verkligen avsluta provet?")
                    .setNegativeButton(android.R.string.no, null)
                    .setPositiveButton(android.R.string.yes, new TestExitListener(this))
                    .create()
                    .show();

        }
    }

    /**
     * Handles both arrow buttons. It moves the pager one page and leaves the button pressed when
     * the move lands on the first page (back from 1) or on page questionCount - 1 (next from
     * questionCount - 2).
     */
    public void onClickNavigation(View view) {

        int pos = viewPager.getCurrentItem();

        switch (view.getId()) {
            case R.id.btn_go_back:
                viewPager.setCurrentItem(pos - 1);
                view.setPressed(false);
                if (pos == 1) view.setPressed(true);
                break;
            case R.id.btn_go_next:
                viewPager.setCurrentItem(pos + 1);
                view.setPressed(false);
                if (pos == questionCount - 2) view.setPressed(true);
                break;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        drawerToggle.onConfigurationChanged(newConfig);

    }

    /**
     * Order matters: loadQuestions clamps questionCount before timeLimitFor uses it, setupDrawer
     * needs the answer arrays, and updateNavigationButtons needs the pager. Example: 40 NOG
     * questions requested with 30 found gives a limit of 3000 seconds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_test_master);

        Intent intent = getIntent();
        testType = (SectionType) intent.getSerializableExtra("test_type");

        questionMode = (QuestionFilter) intent.getSerializableExtra("secondaty_test_type");

        // questionMode is dereferenced here, so the intent must carry "secondaty_test_type".
        if (questionMode.equals(QuestionFilter.LEARN) || questionMode.equals(QuestionFilter.REVIEW))
            learningLevel = intent.getIntExtra("learning_level", learningLevel);

        questionCount = intent.getIntExtra("number_of_questions", 5);

        checkAfterAnswer = intent.getBooleanExtra("check_after_answer", true);

        // A count below 1 means as many as are available; loadQuestions trims the 10000 to the
        // real number.
        if (questionCount < 1) questionCount = 10000;

        // The lite package turns on liteVersion and loads its purchase limits before any questions
        // are read.
        if (getPackageName().equals("melmetix.hogskoleprovet")) {
            liteVersion = true;
            loadPurchaseSettings();
        }

        questionIds = loadQuestions();

        timeLeft = timeLimitFor(testType);

        setupDrawer();

        pagerAdapter = new TestPagerAdapter(this, getSupportFragmentManager());
        viewPager = (SmoothViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(this);
        viewPager.setPageTransformer(false, new PagerTransformer(TransformType.ZOOM));

        ((PagerTabStrip) findViewById(R.id.pager_tab_strip)).setNonPrimaryAlpha(0.2f);

        updateNavigationButtons();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.test_master, menu);
        MenuItem timerTitle = menu.findItem(R.id.action_timer);
        // The timer is shown as a menu item title, so it updates whenever the menu is rebuilt.
        timerTitle.setTitle(formatTimer());

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // A checked test was saved when it was checked; one left unchecked is saved here.
        if (!answersChecked)
            saveTestResult();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle gets the first look, so the home icon can open the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        int id = item.getItemId();
        switch (id) {
            case R.id.action_settings: {
                Intent settings = new Intent(this, SettingsActivity.class);
                startActivity(settings);
                return true;
            }
            case R.id.action_check_answers: {

                // Saves only on the first check; a repeated check just shows the dialog again.
                if (!answersChecked)
                    saveTestResult();

                timerPaused = true;
                // Dropping the runnable keeps onResume from restarting the clock after a check.
                timerRunnable = null;

                ResultDialog resultDialog = new ResultDialog();
                resultDialog.show(getSupportFragmentManager(), "ResultDialog");

                // Set after the save, so the guard above still sees the first check as unchecked.
                answersChecked = true;
                drawerAdapter.setShowAnswers(answersChecked);

                drawerAdapter.notifyDataSetChanged();
                return true;
            }
            case R.id.action_timer:
                return true;
            case android.R.id.home:
                Intent upIntent = new Intent(this, MainActivity.class);
                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    // This activity is NOT part of this app's task, so create a new back stack
                    TaskStackBuilder.create(this)
                            .addNextIntentWithParentStack(upIntent)
                            .startActivities();
                } else {
                    // This activity is part of this app's task, so simply
                    // navigate up to the logical parent activity.
                    NavUtils.navigateUpTo(this, upIntent);
                }
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Only flags the pause; onResume picks the timer up again.
        timerPaused = true;
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // timerPaused starts as true, so the first menu preparation starts the timer. Later
        // preparations leave it to onResume and to the check.
        if (timerPaused && timerHandler == null)
            startTimer();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the saved runnable directly on resume while it still exists; after a check it is
        // null and the clock stays stopped.
        if (timerPaused) {
            if (timerRunnable != null) {
                timerPaused = false;
                timerRunnable.run();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        applyFullScreenSetting();

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Writes the counts back to the "buy" preferences only while currentWords is under 500;
        // with the full-version default of 10000 nothing is written.
        if (currentWords < 500) {
            SharedPreferences.Editor buySP = getSharedPreferences("buy", 0).edit();
            buySP.putInt("currentReads", currentReads);
            buySP.putInt("currentWords", currentWords);
            buySP.apply();
        }

    }

    /**
     * Marks or unmarks the card at the current pager position as a favourite, swaps the star icon,
     * plays a RubberBand animation and shows a toast whose wording follows the stored flag.
     */
    public void onToggleFavClicked(View view) {

        ToggleButton tb = (ToggleButton) view;
        boolean on = tb.isChecked();

        int pos = viewPager.getCurrentItem();

        WordDatabase db = WordDatabase.getInstance(context);
        Card card = db.getWordByWebId((Integer) questionIds.get(pos));

        if (on) {
            // An isFavored value of 1 marks the word as a favourite.
            card.setIsFavored(1);
            db.updateWord(card);
            tb.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_star_on));
        } else {
            card.setIsFavored(0);
            tb.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_star_off));
        }

        YoYo.with(Techniques.RubberBand)
                .duration(1500L).playOn(tb);

        // This write is what persists the "off" branch; the "on" branch is written twice.
        db.updateWord(card);
        showToast("Ordet \""
                + card.getFront() + "\" är "
                + (card.getIsFavored() == 1 ? "tillagt i " : "borttaget från ")
                + "favoriter.");

    }

    /**
     * Follows the same pattern as the favourite toggle, using the isDeleted flag and a shake
     * animation.
     */
    public void onToggleForgetClicked(View view) {

        ToggleButton tb = (ToggleButton) view;
        boolean on = tb.isChecked();

        int pos = viewPager.getCurrentItem();

        WordDatabase db = WordDatabase.getInstance(context);
        Card card = db.getWordByWebId((Integer) questionIds.get(pos));

        if (on) {
            // An isDeleted value of 1 marks the word as removed from practice.
            card.setIsDeleted(1);
            db.updateWord(card);
            tb.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_forget_on));
        } else {
            card.setIsDeleted(0);
            tb.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_forget_off));
        }

        YoYo.with(Techniques.Shake).playOn(tb);

        // Persists a cleared flag; a set flag has already been written once above.
        db.updateWord(card);
        showToast("Ordet \""
                + card.getFront() + "\" är "
                + (card.getIsDeleted() == 1 ? "borttaget. " : "återställt. "));
    }
}
