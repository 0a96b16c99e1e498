/*
 * Drives the repetition screen under Robolectric against a freshly reset word database, and checks
 * what its level grid shows and which test each button starts. setUp resets the database, starts
 * the main screen and clears the recorded starts, so each test reads only the intents it causes
 * itself. start polls until the screen's loader has filled the grid, and runTest builds the
 * started TestMasterActivity from a captured intent. The first test walks the learn, review and
 * favourite flows and checks them against the database; the second adds a third level and checks
 * the lite lock and the PRO offer.
 */
package melmetix.hogskoleprovet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ToggleButton;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.TestApp;
import melmetix.hogskoleprovet.category.QuestionFilter;
import melmetix.hogskoleprovet.category.SectionType;
import melmetix.hogskoleprovet.data.Card;
import melmetix.hogskoleprovet.data.CardScheduler;
import melmetix.hogskoleprovet.data.WordDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RepetitionActivityTest {

    /**
     * The application whose recorded activity starts every test reads through its shadow.
     */
    private Application app;
    private WordDatabase db;

    @Before
    public void setUp() throws Exception {
        TestApp.resetDatabase();
        TestApp.startMain();
        app = RuntimeEnvironment.getApplication();
        // The same database instance the screens read, so the test can seed words and check
        // favourites directly.
        db = WordDatabase.getInstance(app);
        // Starting the main screen can record starts of its own; clearing them means any later
        // getNextStartedActivity call returns a start from a click in the test.
        shadowOf(app).clearNextStartedActivities();
    }

    /** Starts the screen and waits for its loader thread to fill the grid. */
    private RepetitionActivity start(int levels) throws Exception {
        RepetitionActivity activity = Robolectric.buildActivity(RepetitionActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.grid_view_levels);
        // Polls for up to 200 rounds of 50 ms, about 10 s, until the repository is set and the
        // grid has at least the wanted number of cells.
        for (int i = 0; i < 200 && (activity.wordRepository == null || grid.getChildCount() < levels); i++) {
            Thread.sleep(50);
            TestApp.idle();
            // A GridView makes child views only when laid out; 480 by 4000 px leaves room for
            // every cell, so getChildAt(level) reaches each level.
            grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 480, 4000);
        }
        // The exact count catches extra levels, which the polling loop alone would let through.
        assertEquals(levels, grid.getAdapter().getCount());
        return activity;
    }

    private static View cell(RepetitionActivity activity, int level) {
        return ((GridView) activity.findViewById(R.id.grid_view_levels)).getChildAt(level);
    }

    private static String button(View cell, int id) {
        return ((Button) cell.findViewById(id)).getText().toString();
    }

    /**
     * Idling runs the work the test screen posted while it was built, before the caller reads
     * questionIds.
     */
    private static TestMasterActivity runTest(Intent intent) {
        TestMasterActivity test = Robolectric.buildActivity(TestMasterActivity.class, intent).setup().get();
        TestApp.idle();
        return test;
    }

    private static ToggleButton toggle(TestMasterActivity test, int position, int id) {
        for (Fragment f : test.getSupportFragmentManager().getFragments()) {
            // Pages are matched by their "position" argument; the -1 default keeps fragments
            // without one from matching page 0.
            if (f.getArguments() != null && f.getArguments().getInt("position", -1) == position) {
                return (ToggleButton) f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no page " + position);
    }

    @Test
    public void levelsStartLearnAndReviewTestsOfTheirWebIds() throws Exception {
        // Lite sample: two levels of 100 new words, the all-words card counts 200; the help shows.
        RepetitionActivity activity = start(2);
        assertNotNull(activity.getFragmentManager().findFragmentByTag("RepetionAboutDialog"));
        assertEquals("100 ord", button(cell(activity, 1), R.id.btn_learn_new_words));
        assertEquals("0 ord", button(cell(activity, 1), R.id.btn_review_old_words));
        // The all-words card counts the new words of both levels together, 100 + 100.
        assertEquals("200 ord", button(activity.findViewById(R.id.all_levels), R.id.btn_learn_new_words));

        // The all-words card starts its learn test once its animation ends.
        activity.findViewById(R.id.all_levels).findViewById(R.id.btn_learn_new_words).performClick();
        // One second of main-looper time lets the card's animation end, and the test starts only
        // after that.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent all = shadowOf(app).getNextStartedActivity();
        // A level of -1 marks the test as drawing from all levels.
        assertEquals(-1, all.getIntExtra("learning_level", 0));
        assertEquals(QuestionFilter.LEARN, all.getSerializableExtra("secondaty_test_type"));
        assertEquals(20, runTest(all).questionIds.size());

        // An empty review queue starts nothing.
        cell(activity, 1).findViewById(R.id.btn_review_old_words).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Learn on level 2 starts a 20-word ORD test drawn from that level's new words.
        cell(activity, 1).findViewById(R.id.btn_learn_new_words).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SectionType.ORD, intent.getSerializableExtra("test_type"));
        assertEquals(QuestionFilter.LEARN, intent.getSerializableExtra("secondaty_test_type"));
        assertEquals(1, intent.getIntExtra("learning_level", -1));
        // The learn queue of page 1, that is level 2, is read before the test runs, so containsAll
        // shows that all 20 questions come from it.
        List level = ((CardScheduler) db.getWordPages().get(1)).queueFor(QuestionFilter.LEARN);
        TestMasterActivity test = runTest(intent);
        assertEquals(20, test.questionIds.size());
        assertTrue(level.containsAll(test.questionIds));

        // The favourite set in the test is stored, and a favourites test shows it as set.
        int webId = (Integer) test.questionIds.get(0);
        toggle(test, 0, R.id.tb_favorite).performClick();
        assertEquals(1, db.getWordByWebId(webId).getIsFavored());
        // A favourites test is built by hand with the same extras the screen would send.
        Intent favourites = new Intent(app, TestMasterActivity.class)
                .putExtra("test_type", SectionType.ORD).putExtra("secondaty_test_type", QuestionFilter.FAV);
        TestMasterActivity favTest = runTest(favourites);
        assertEquals(webId, favTest.questionIds.get(0));
        assertTrue(toggle(favTest, 0, R.id.tb_favorite).isChecked());

        // A word answered before and due again joins the review queue of level 1; the help stays away.
        Card answered = db.getWordByWebId((Integer) ((CardScheduler) db.getWordPages().get(0))
                .queueFor(QuestionFilter.LEARN).get(0));
        // One failure and an access time of 0 make the word both answered before and due now.
        answered.setFailures(1);
        answered.setAccessTime(0);
        db.updateWord(answered);
        shadowOf(app).clearNextStartedActivities();
        activity = start(2);
        assertNull(activity.getFragmentManager().findFragmentByTag("RepetionAboutDialog"));
        // The answered word leaves level 1's new words, 100 to 99, and enters its review queue, 0
        // to 1.
        assertEquals("99 ord", button(cell(activity, 0), R.id.btn_learn_new_words));
        assertEquals("1 ord", button(cell(activity, 0), R.id.btn_review_old_words));
        cell(activity, 0).findViewById(R.id.btn_review_old_words).performClick();
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(QuestionFilter.REVIEW, intent.getSerializableExtra("secondaty_test_type"));
        assertEquals(answered.getWebId(), runTest(intent).questionIds.get(0));
    }

    @Test
    public void lockedLevelOfTheLiteBuildOpensTheProOffer() throws Exception {
        // A third level of words: the lite build locks it.
        for (Object o : db.getWordsOrderedBy("id").subList(0, 100)) {
            ((Card) o).setWebId(((Card) o).getWebId() + 10000);
            db.insertWord((Card) o);
        }
        RepetitionActivity activity = start(3);
        GridView grid = (GridView) activity.findViewById(R.id.grid_view_levels);
        View locked = cell(activity, 2);
        // A locked cell is drawn at half opacity and its learn button has no listener.
        assertEquals(0.5f, locked.getAlpha(), 0f);
        assertFalse(locked.findViewById(R.id.btn_learn_new_words).hasOnClickListeners());
        // An open cell clicked as a grid item starts nothing; only a locked cell opens the offer.
        grid.performItemClick(cell(activity, 1), 1, 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        grid.performItemClick(locked, 2, 0);
        Intent offer = shadowOf(app).getNextStartedActivity();
        assertEquals(CatActivity.class.getName(), offer.getComponent().getClassName());

        // The offer's button opens the store page of the PRO build.
        CatActivity cat = Robolectric.buildActivity(CatActivity.class, offer).setup().get();
        cat.findViewById(R.id.btnBuyFullVersion).performClick();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=melmetix.hogskoleprovetPRO", market.getDataString());
    }
}
