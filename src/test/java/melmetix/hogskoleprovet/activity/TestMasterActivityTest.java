package melmetix.hogskoleprovet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.TestApp;
import melmetix.hogskoleprovet.category.QuestionFilter;
import melmetix.hogskoleprovet.category.SectionType;
import melmetix.hogskoleprovet.data.Card;
import melmetix.hogskoleprovet.data.ExamPaper;
import melmetix.hogskoleprovet.data.Question;
import melmetix.hogskoleprovet.data.ResultRecord;
import melmetix.hogskoleprovet.data.ScoreRecord;
import melmetix.hogskoleprovet.data.StatRecord;
import melmetix.hogskoleprovet.data.SubtestScore;
import melmetix.hogskoleprovet.data.WordDatabase;
import melmetix.hogskoleprovet.dialog.ResultDialog;

import com.nineoldandroids.animation.ValueAnimator;

import org.achartengine.GraphicalView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Jobs 2 and 3: a test of each section from its choice dialog, answered, marked and checked, with the
 * result dialog and the stored progress; and the answer step rules of TestFragment and ReadAnswerFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class TestMasterActivityTest {

    private MainActivity main;
    private ActivityController<TestMasterActivity> controller;

    @Before
    public void setUp() throws Exception {
        // nineoldandroids keeps running animations in static lists; one cut off at the end of an earlier test
        // (its next frame dropped with the looper) keeps new ones from being framed
        ValueAnimator.clearAllAnimations();
        TestApp.resetDatabase();
        main = TestApp.startMain().get();
    }

    @After
    public void tearDown() throws Exception {
        replayLockers();
        ValueAnimator.clearAllAnimations();
    }

    /** Lets the answer lockers (200 ms polls) of checked tests replay their picks, as a device's UI thread runs them. */
    private static void replayLockers() throws InterruptedException {
        Thread.sleep(500);
        TestApp.idle();
    }

    // ---- steps ----

    /** Opens the section's choice dialog from its main-screen button, clicks the option starting with label. */
    private TestMasterActivity start(int button, String label, boolean checkAfterAnswer) {
        main.findViewById(button).performClick();
        TestApp.idle();
        Dialog dialog = ((DialogFragment) main.getFragmentManager().findFragmentByTag("TestChoiceDialog")).getDialog();
        ((CheckBox) dialog.findViewById(R.id.checkBoxAfterAnswer)).setChecked(checkAfterAnswer);
        LinearLayout body = (LinearLayout) dialog.findViewById(R.id.body_holder);
        Button option = null;
        for (int i = 0; i < body.getChildCount(); i += 2) {
            Button choice = (Button) body.getChildAt(i);
            String text = choice.getText().toString();
            option = text.startsWith(label) ? choice : option;
            // blue: the option has questions; all have in the lite build, until words are saved or answered wrong
            if (text.startsWith(label) || !text.startsWith("Sparade") && !text.startsWith("Felsvarade")) {
                assertEquals(text, color(R.color.my_blue), choice.getCurrentTextColor());
            }
        }
        option.performClick();
        TestApp.idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TestMasterActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(TestMasterActivity.class, intent).setup();
        TestApp.idle();
        return controller.get();
    }

    /** The page fragment of the given kind whose "position" argument is position. */
    private static <T extends Fragment> T page(TestMasterActivity test, Class<T> kind, int position) {
        for (Fragment f : test.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f) && f.getArguments().getInt("position") == position) {
                return kind.cast(f);
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** The answer buttons shown for the first question. */
    private static RadioButton[] choices(TestMasterActivity test) {
        if (test.testType == SectionType.READ) {
            return Arrays.copyOf(page(test, ReadAnswerFragment.class, 0).radioButtons, 4);
        }
        RadioButton[] buttons = page(test, TestFragment.class, 0).answerButtons;
        return buttons[4].getVisibility() == View.VISIBLE ? buttons : Arrays.copyOf(buttons, 4);
    }

    private static String key(TestMasterActivity test, RadioButton button) {
        return test.testType == SectionType.ORD ? button.getText().toString() : button.getTag().toString();
    }

    private int color(int id) {
        return main.getResources().getColor(id);
    }

    /** The marking colour of a button, 0 when unmarked. */
    private static int mark(View view) {
        return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : 0;
    }

    /** Checks that the right alternative is green and bold, the wrong pick red and italic, and all locked. */
    private void assertMarked(TestMasterActivity test, RadioButton[] buttons, String given, String right) {
        for (RadioButton button : buttons) {
            String key = key(test, button);
            if (key.equals(right)) {
                assertEquals(color(R.color.my_light_green), mark(button));
                assertEquals(Typeface.BOLD, button.getTypeface().getStyle());
            } else if (key.equals(given)) {
                assertEquals(color(R.color.my_light_red), mark(button));
                assertEquals(Typeface.ITALIC, button.getTypeface().getStyle());
            } else {
                assertEquals(0, mark(button));
            }
            assertFalse(button.isClickable());
        }
    }

    /** {rights, wrongs, due time} stored for question id of the test's section. */
    private static long[] stored(TestMasterActivity test, int id) {
        WordDatabase db = WordDatabase.getInstance(test);
        switch (test.testType) {
            case XYZ:
                StatRecord x = db.getXyzByWebId(id);
                return new long[]{x.getRights(), x.getWrongs(), x.getAccessTime()};
            case KVA:
                ScoreRecord k = db.getKvaByWebId(id);
                return new long[]{k.getRights(), k.getWrongs(), k.getAccessTime()};
            case NOG:
                ResultRecord n = db.getNogByWebId(id);
                return new long[]{n.getRights(), n.getWrongs(), n.getAccessTime()};
            case MEK:
                Question m = db.getMekByWebId(id);
                return new long[]{m.getRights(), m.getWrongs(), m.getAccessTime()};
            case READ:
                // updateRead leaves accessTime as it is, so a text has no due time
                ExamPaper p = db.getReadByWebId(id);
                return new long[]{p.getRights(), p.getWrongs(), 1};
            default:
                Card c = test.questionMode == QuestionFilter.MORF ? db.getMorfemaByWebId(id) : db.getWordByWebId(id);
                return new long[]{c.getSuccesses(), c.getFailures(), c.getAccessTime()};
        }
    }

    /** Waits for StatisticsSaver's thread until the question's stored answers reach count. */
    private static long[] awaitStored(TestMasterActivity test, int id, int count) throws InterruptedException {
        long[] values = stored(test, id);
        for (int i = 0; i < 100 && values[0] + values[1] < count; i++) {
            Thread.sleep(50);
            values = stored(test, id);
        }
        assertEquals(count, values[0] + values[1]);
        return values;
    }

    private static ResultDialog check(TestMasterActivity test) {
        shadowOf(test).clickMenuItem(R.id.action_check_answers);
        TestApp.idle();
        return (ResultDialog) test.getSupportFragmentManager().findFragmentByTag("ResultDialog");
    }

    /** Destroys the test last started and gives StatisticsSaver's thread time to store. */
    private void destroy() throws InterruptedException {
        replayLockers();
        controller.pause().stop().destroy();
        Thread.sleep(1000);
    }

    private static String resultText(ResultDialog result) {
        return ((TextView) result.getDialog().findViewById(R.id.tvResultat)).getText().toString();
    }

    /** Picks the first alternative of the first question, checks the test (the rest count as wrong) and waits until it is stored. */
    private void answerAndCheck(TestMasterActivity test) throws InterruptedException {
        RadioButton[] buttons = choices(test);
        for (RadioButton button : buttons) {
            assertTrue(button.getText().length() > 0);
        }
        int id = (Integer) test.questionIds.get(0);
        long before = stored(test, id)[0] + stored(test, id)[1];
        buttons[0].performClick();
        TestApp.idle();
        String given = test.givenAnswers[0];
        String right = test.correctAnswers[0];
        assertEquals(key(test, buttons[0]), given);
        assertMarked(test, buttons, given, right);

        ResultDialog result = check(test);
        assertTrue(resultText(result), resultText(result).contains("Antal rätt: " + (given.equals(right) ? 1 : 0) + " av " + test.givenAnswers.length));
        assertTrue(awaitStored(test, id, (int) before + 1)[2] > 0);
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Does action and runs the clock 2 s; tells for each probe whether a drawn frame met it (an animation ran). */
    private static boolean[] drawn(View view, Runnable action, BooleanSupplier... probes) {
        boolean[] held = new boolean[probes.length];
        ViewTreeObserver.OnPreDrawListener listener = () -> {
            for (int i = 0; i < probes.length; i++) {
                held[i] |= probes[i].getAsBoolean();
            }
            return true;
        };
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnPreDrawListener(listener);
        action.run();
        advance(2000);
        observer.removeOnPreDrawListener(listener);
        return held;
    }

    // ---- tests ----

    @Test
    public void eachSectionStartsFromItsChoiceDialogAndIsCheckedAndStored() throws Exception {
        int[] buttons = {R.id.btnXYZ, R.id.btnKVA, R.id.btnNOG, R.id.btnMEK, R.id.btnORD, R.id.btnREAD};
        for (int button : buttons) {
            TestMasterActivity test = start(button, button == R.id.btnORD ? "Ordprov" : "Alla", true);
            boolean read = test.testType == SectionType.READ;
            // question pages, drawer rows and tab strip
            assertTrue(test.questionCount > 0);
            assertEquals(read ? 2 * test.questionCount : test.questionCount, test.viewPager.getAdapter().getCount());
            assertEquals(read ? 4 * test.questionCount : test.questionCount, test.drawerList.getAdapter().getCount());
            assertEquals(read ? View.GONE : View.VISIBLE, test.findViewById(R.id.pager_tab_strip).getVisibility());
            assertEquals("1 av " + test.questionCount, test.viewPager.getAdapter().getPageTitle(0));
            // the question text, as text or through MathJax
            String question;
            if (read) {
                question = ((TextView) page(test, ReadTextFragment.class, 0).getView().findViewById(R.id.tvQuestionR))
                        .getText().toString() + ((TextView) page(test, ReadAnswerFragment.class, 0).getView()
                        .findViewById(R.id.tvQuestion1)).getText();
            } else {
                View shown = ((ViewGroup) page(test, TestFragment.class, 0).rootView.findViewById(R.id.flQuestion)).getChildAt(0);
                question = shown instanceof WebView ? shadowOf((WebView) shown).getLastLoadDataWithBaseURL().data
                        : ((TextView) shown).getText().toString();
            }
            assertFalse(test.testType + ": " + question, question.trim().isEmpty());

            answerAndCheck(test);
            boolean found = false;
            for (Object row : WordDatabase.getInstance(test).getAllStatistics()) {
                SubtestScore score = (SubtestScore) row;
                found |= score.getName().equals(test.testType.name()) && score.getTotal() == test.givenAnswers.length;
            }
            assertTrue("statistic row of " + test.testType, found);
        }
    }

    @Test
    public void wordTestsOfSavedAndWrongWordsOpenOnceWordsAreSavedOrAnsweredWrong() throws Exception {
        TestMasterActivity test = start(R.id.btnORD, "Ordprov", true);
        int id = (Integer) test.questionIds.get(0);
        TestFragment page = page(test, TestFragment.class, 0);
        // the star saves the word, with its rubber-band animation
        ToggleButton star = (ToggleButton) page.rootView.findViewById(R.id.tb_favorite);
        assertEquals(View.VISIBLE, star.getVisibility());
        assertTrue(drawn(star, star::performClick, () -> star.getScaleX() > 1.1f)[0]);
        assertEquals(1, WordDatabase.getInstance(test).getWordByWebId(id).getIsFavored());
        assertEquals(1f, star.getScaleX(), 0.01f);
        // a wrong pick shakes
        String right = WordDatabase.getInstance(test).getWordByWebId(id).getBack();
        RadioButton wrong = right.equals(page.answerButtons[0].getText().toString()) ? page.answerButtons[1] : page.answerButtons[0];
        assertTrue(drawn(wrong, wrong::performClick, () -> Math.abs(wrong.getTranslationX()) > 5)[0]);
        check(test);
        awaitStored(test, id, 1);

        for (String label : new String[]{"Felsvarade", "Sparade"}) {
            TestMasterActivity again = start(R.id.btnORD, label, true);
            assertEquals(Arrays.asList(id), again.questionIds);
            answerAndCheck(again);
        }
        TestMasterActivity suffix = start(R.id.btnORD, "Suffix", true);
        assertEquals(QuestionFilter.MORF, suffix.questionMode);
        answerAndCheck(suffix);
    }

    @Test
    public void checkingShowsGradeBarAndStoresEachWordsProgressAndStatistic() throws Exception {
        // ten words, the fewest the choice dialog offers
        PreferenceManager.getDefaultSharedPreferences(main).edit().putInt("ORD", 0).commit();
        TestMasterActivity test = start(R.id.btnORD, "Ordprov", true);
        WordDatabase db = WordDatabase.getInstance(test);
        assertEquals(10, test.questionCount);
        int[] ids = new int[10];
        for (int p = 0; p < 10; p++) {
            test.viewPager.setCurrentItem(p, false);
            TestApp.idle();
            TestFragment page = page(test, TestFragment.class, p);
            ids[p] = (Integer) test.questionIds.get(p);
            String right = db.getWordByWebId(ids[p]).getBack();
            for (RadioButton button : page.answerButtons) {
                // page 1 answered wrong, the others right
                if (right.equals(button.getText().toString()) == (p != 1)) {
                    button.performClick();
                    break;
                }
            }
        }
        ResultDialog result = check(test);
        assertTrue(resultText(result), resultText(result).contains("Antal rätt: 9 av 10"));
        // a later menu preparation leaves the stopped clock as it is
        long left = test.timeLeft;
        test.invalidateOptionsMenu();
        advance(3000);
        assertEquals(left, test.timeLeft);
        // 9 of 10 right gives grade 1.9: the bar grows from 0 to it
        GraphicalView chart = (GraphicalView) ((ViewGroup) result.getDialog().findViewById(R.id.chartHolder)).getChildAt(0);
        Field field = GraphicalView.class.getDeclaredField("dataset");
        field.setAccessible(true);
        org.achartengine.b.e bar = ((org.achartengine.b.d) field.get(chart)).getSeriesAt(0);
        assertTrue(bar.j() < 1.9);
        for (int i = 0; i < 100 && Math.abs(bar.j() - 1.9) > 0.01; i++) {
            Thread.sleep(50);
        }
        assertEquals(1.9, bar.j(), 0.01);

        // right: a step up (the word was due); wrong: step -1; both with due time
        awaitStored(test, ids[0], 1);
        awaitStored(test, ids[1], 1);
        Card first = db.getWordByWebId(ids[0]);
        Card second = db.getWordByWebId(ids[1]);
        assertEquals(Arrays.asList(1, 0, 1), Arrays.asList(first.getSuccesses(), first.getFailures(), first.getStep()));
        assertEquals(Arrays.asList(0, 1, -1), Arrays.asList(second.getSuccesses(), second.getFailures(), second.getStep()));
        assertTrue(first.getAccessTime() > 0 && second.getAccessTime() > 0);
        SubtestScore row = (SubtestScore) db.getAllStatistics().get(0);
        assertEquals(Arrays.asList("ORD", 9, 10), Arrays.asList(row.getName(), row.getCorrect(), row.getTotal()));

        // the home button leaves the checked test without asking, and leaving stores it no second time
        result.getDialog().findViewById(R.id.btnHome).performClick();
        assertTrue(test.isFinishing());
        destroy();
        assertEquals(1, db.getAllStatistics().size());
        awaitStored(test, ids[0], 1);
        awaitStored(test, ids[1], 1);
    }

    @Test
    public void wordExampleAppearsAfterShowButtonFades() {
        TestMasterActivity test = start(R.id.btnORD, "Ordprov", true);
        TestFragment page = page(test, TestFragment.class, 0);
        String example = WordDatabase.getInstance(test).getWordByWebId((Integer) test.questionIds.get(0)).getExample();
        Button show = (Button) page.rootView.findViewById(R.id.btn_show);
        TextView text = (TextView) page.rootView.findViewById(R.id.tv_example);
        assertEquals(example.length() > 6 ? View.VISIBLE : View.GONE, show.getVisibility());
        // the button fades out, then the example slides in from the left
        boolean[] seen = drawn(show, show::performClick, () -> show.getAlpha() < 0.9f && show.getVisibility() == View.VISIBLE,
                () -> show.getVisibility() == View.GONE && text.getTranslationX() < -10);
        assertTrue(seen[0] && seen[1]);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(example, text.getText().toString());
        assertEquals(0f, text.getTranslationX(), 0.01f);
    }

    @Test
    public void solutionTogglesAboveQuestionAndExitDialogLeavesTest() throws Exception {
        TestMasterActivity test = start(R.id.btnNOG, "Med lösningar", true);
        TestFragment page = page(test, TestFragment.class, 0);
        ViewGroup solution = (ViewGroup) page.rootView.findViewById(R.id.flSolution);
        View question = page.rootView.findViewById(R.id.flQuestion);
        // the solution is added a second after the page opens, and the menu offers it
        advance(1100);
        String html = shadowOf((WebView) solution.getChildAt(0)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Lösningsförslag/Ledning:"));
        assertFalse(html.contains("Läs mer om"));
        assertTrue(shadowOf(test).getOptionsMenu().findItem(R.id.action_solution).isVisible());
        shadowOf(test).clickMenuItem(R.id.action_solution);
        assertEquals(View.VISIBLE, solution.getVisibility());
        assertEquals(R.id.flSolution, ((RelativeLayout.LayoutParams) question.getLayoutParams()).getRules()[RelativeLayout.BELOW]);
        shadowOf(test).clickMenuItem(R.id.action_solution);
        assertEquals(View.INVISIBLE, solution.getVisibility());
        assertEquals(0, ((RelativeLayout.LayoutParams) question.getLayoutParams()).getRules()[RelativeLayout.BELOW]);

        // back asks first: no stays, yes leaves and stores the unchecked answer once
        choices(test)[0].performClick();
        test.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
        assertFalse(test.isFinishing());
        test.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertTrue(test.isFinishing());
        destroy();
        assertEquals(1, WordDatabase.getInstance(test).getAllStatistics().size());
        awaitStored(test, (Integer) test.questionIds.get(0), 1);
    }

    @Test
    public void withoutCheckAfterAnswerAnswersAreMarkedOnlyWhenChecked() throws Exception {
        TestMasterActivity mek = start(R.id.btnMEK, "Alla", false);
        RadioButton[] buttons = choices(mek);
        buttons[0].performClick();
        buttons[1].performClick();
        TestApp.idle();
        // the answer can change and nothing is marked yet
        assertEquals("B", mek.givenAnswers[0]);
        assertEquals(WordDatabase.getInstance(mek).getMekByWebId((Integer) mek.questionIds.get(0)).getRightAnswer(),
                mek.correctAnswers[0]);
        for (RadioButton button : buttons) {
            assertEquals(0, mark(button));
            assertTrue(button.isClickable());
        }

        TestMasterActivity read = start(R.id.btnREAD, "Alla", false);
        // a text's first two drawer rows open its text page, the last two its answer page
        assertTrue(read.questionCount >= 3);
        for (int k = 0; k < read.questionCount; k++) {
            read.drawerList.performItemClick(null, 4 * k, 0);
            assertEquals(2 * k, read.viewPager.getCurrentItem());
            read.drawerList.performItemClick(null, 4 * k + 3, 0);
            assertEquals(2 * k + 1, read.viewPager.getCurrentItem());
        }
        read.viewPager.setCurrentItem(0, false);
        ReadAnswerFragment answers = page(read, ReadAnswerFragment.class, 0);
        // question 2 of the first text fills slot 1; its right answer is the text's second key
        answers.radioButtons[5].performClick();
        TestApp.idle();
        assertEquals("B", read.givenAnswers[1]);
        assertEquals(WordDatabase.getInstance(read).getReadByWebId((Integer) read.questionIds.get(0)).getRightAnswers()[1],
                read.correctAnswers[1]);
        assertEquals(0, mark(answers.radioButtons[5]));

        // checking marks them: the answer lockers (200 ms polls) replay the picks and lock the buttons, on the UI thread
        shadowOf(mek).clickMenuItem(R.id.action_check_answers);
        shadowOf(read).clickMenuItem(R.id.action_check_answers);
        Thread.sleep(500);
        assertTrue(buttons[0].isClickable() && answers.radioButtons[0].isClickable());
        for (int i = 0; i < 100 && (mark(buttons[1]) == 0 || mark(answers.radioButtons[5]) == 0); i++) {
            Thread.sleep(50);
            TestApp.idle();
        }
        assertMarked(mek, buttons, "B", mek.correctAnswers[0]);
        assertMarked(read, Arrays.copyOfRange(answers.radioButtons, 4, 8), "B", read.correctAnswers[1]);
        for (RadioButton button : answers.radioButtons) {
            assertFalse(button.isClickable());
        }
        awaitStored(mek, (Integer) mek.questionIds.get(0), 1);
        awaitStored(read, (Integer) read.questionIds.get(0), 1);
    }
}
