/*
 * Shows one multiple-choice test question and reports the user's choice to the host activity.
 * newInstance packs the section type, filter, question id, pager position and check flag into the
 * arguments. onCreateView inflates a layout, then either loads the question from WordDatabase or
 * restores it from saved state, and then runs bindViews before showQuestion, because showQuestion
 * writes into the bound answer buttons. A checked answer goes through onCheckedChanged, which
 * works out score deltas, marks the buttons and calls the TestCallback host attached in onAttach.
 * onSaveInstanceState writes exactly the keys that restoreState reads back.
 */
package melmetix.hogskoleprovet.activity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.category.QuestionFilter;
import melmetix.hogskoleprovet.category.SectionType;
import melmetix.hogskoleprovet.data.Card;
import melmetix.hogskoleprovet.data.JsonHttpClient;
import melmetix.hogskoleprovet.data.Question;
import melmetix.hogskoleprovet.data.ResultRecord;
import melmetix.hogskoleprovet.data.ScoreRecord;
import melmetix.hogskoleprovet.data.StatRecord;
import melmetix.hogskoleprovet.data.WordDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TestFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Host activity cast in onAttach; it is asked through isFinished whether answers may be
     * revealed, and it receives every answer through saveResult.
     */
    TestCallback listener;
    RadioGroup answerGroup;
    /**
     * Buttons A to E in the same order as the alternatives array, so index i of one matches index
     * i of the other.
     */
    RadioButton answerButtons[];
    View rootView;
    private int position;
    // Test card category
    private SectionType testType;
    private QuestionFilter secondaryTestType;
    private int total;
    private int id;
    /**
     * Card flags where the value 1 means set, as showFavoriteFlags reads them.
     */
    private int isFavored;
    private int isForgotten;
    private String question;
    private String alternatives[];
    private String rightAnswer;
    private String userAnswer;
    private String example;
    private String solution;
    /**
     * Whether the solution panel is currently visible; flipped by each press of the solution menu
     * item.
     */
    private boolean solutionShown;
    /**
     * Taken from the arguments on every onCreateView and not from saved state; when true, answers
     * are marked as soon as one is chosen.
     */
    private boolean checkAfterAnswer;
    private RadioButton answerA;
    private RadioButton answerB;
    private RadioButton answerC;
    private RadioButton answerD;
    private RadioButton answerE;
    private View dividerE;
    /**
     * Within this class these four fields are only carried through onSaveInstanceState and
     * restoreState.
     */
    private int right;
    private final JsonHttpClient stats = new JsonHttpClient();
    private int[] answers = new int[5];
    private final boolean[] hasStat = new boolean[1];

    private static final String[] ANSWER_KEYS = {"answer_a", "answer_b", "answer_c", "answer_d", "answer_e"};

    /**
     * Fills question, rightAnswer, alternatives and, for some sections, solution or example from
     * the database row whose web id came in the arguments; the id falls back to 1 when the
     * argument is missing.
     */
    private void loadQuestion() {
        Bundle args = getArguments();
        id = args.getInt("id", 1);
        position = args.getInt("position");
        testType = (SectionType) args.getSerializable("test_type");
        secondaryTestType = (QuestionFilter) args.getSerializable("secondaty_test_type");

        WordDatabase db = WordDatabase.getInstance(getActivity());

        switch (testType) {
            case ORD:
                Card card = new Card();
                // Raw list, so each element is cast to String when it is copied into alternatives.
                List choices = new ArrayList();
                switch (secondaryTestType) {
                    case MORF:
                        card = db.getMorfemaByWebId(id);
                        choices = db.getMorfemaAnswers(card.getType());
                        break;
                    default:
                        card = db.getWordByWebId(id);
                        choices = db.buildChoices(card);
                        break;
                }
                question = card.getFront();
                rightAnswer = card.getBack();
                isFavored = card.getIsFavored();
                isForgotten = card.getIsDeleted();
                example = card.getExample();

                // Shuffled first so that a different set of wrong words is picked each time the
                // question is built.
                Collections.shuffle(choices);
                // Five slots; slot 0 holds the right answer until the final shuffle, which works
                // on an Arrays.asList view backed by this array and so reorders the array itself.
                alternatives = new String[5];
                alternatives[0] = card.getBack();

                // Fill in up to 4 wrong answers.
                int i = 1;
                // Words from the answers field, separated by ";;;", fill wrong-answer slots
                // 1 to 4 before the database choices do; slots that stay unfilled remain null.
                if (card.getAnswers().length() > 0) {
                    String[] alternativeList = card.getAnswers().split(";;;");
                    for(String wrongWord: alternativeList) {
                        if (i > 4) {
                            break;
                        }
                        // Skips words already present, including the right answer, so no
                        // alternative appears twice.
                        if (!Arrays.asList(alternatives).contains(wrongWord)) {
                            alternatives[i++] = wrongWord;
                        }
                    }
                }

                // Example: answers "a;;;b" and shuffled choices [c, d, e] give right, a, b, c, d,
                // and e is never used.
                for (Object wrongWord : choices) {
                    if (i > 4) {
                        break;
                    }
                    if (!Arrays.asList(alternatives).contains((String)wrongWord)) {
                        alternatives[i++] = (String)wrongWord;
                    }
                }

                // Randomize position of right answer.
                Collections.shuffle(Arrays.asList(alternatives));
                break;
            // Alternatives come from the record as stored; showQuestion displays only the first
            // four for this section.
            case MEK:
                Question mek = db.getMekByWebId(id);
                question = mek.getQuestion();
                rightAnswer = mek.getRightAnswer();
                alternatives = mek.getAnswers();
                break;
            case NOG:
                ResultRecord nog = db.getNogByWebId(id);
                question = nog.getQuestion();
                solution = nog.getTips();
                rightAnswer = nog.getRightAnswer();
                // Fixed labels; for non-word sections the chosen answer is read from each button's
                // tag, so these strings are only displayed.
                alternatives = new String[]{"A i (1) men ej i (2)", "B i (2) men ej i (1)", "C i (1) tillsammans med (2)", "D i (1) och (2) var för sig", "E ej genom de båda påståendena"};
                break;
            case KVA:
                ScoreRecord kva = db.getKvaByWebId(id);
                question = kva.getQuestion();
                solution = kva.getTips();
                rightAnswer = kva.getRightAnswer();
                // Four fixed labels; the fifth button is hidden for this section.
                alternatives = new String[]{"A I är större än II", "B II är större än I", "C I är lika med II", "D informationen är otillräcklig"};
                break;
            case XYZ:
                StatRecord xyz = db.getXyzByWebId(id);
                question = xyz.getQuestion();
                solution = xyz.getTips();
                rightAnswer = xyz.getRightAnswer();
                alternatives = new String[]{"A", "B", "C", "D"};
                break;
        }

        // Tidies the solution HTML: runs of spaces collapse to one, and "<br><br> L" becomes
        // "<br><br>L" so the split on "<br><br>Läs mer om" matches, keeping only the text before
        // it. Example: "x  y<br><br> Läs mer om z" becomes "x y", then gets wrapped with the
        // heading. The length threshold of 5 matches the checks in showSolution and
        // onCreateOptionsMenu.
        if (solution != null && solution.length() > 5) {
            String rawBody = solution.trim().replaceAll(" +", " ").replace("<br><br> L", "<br><br>L");
            rawBody = rawBody.split("<br><br>Läs mer om")[0];
            solution = "<p> " + "<i>Lösningsförslag/Ledning:</i><br><br>" + rawBody + "<br> </p>";
        }
    }

    /**
     * Must run after rootView is inflated; the lookups depend on which layout onCreateView chose.
     */
    private void bindViews() {
        answerGroup = (RadioGroup) rootView.findViewById(R.id.rgAnswers);

        answerA = (RadioButton) rootView.findViewById(R.id.rbAnswerA);
        answerB = (RadioButton) rootView.findViewById(R.id.rbAnswerB);
        answerC = (RadioButton) rootView.findViewById(R.id.rbAnswerC);
        answerD = (RadioButton) rootView.findViewById(R.id.rbAnswerD);
        answerE = (RadioButton) rootView.findViewById(R.id.rbAnswerE);
        dividerE = rootView.findViewById(R.id.dividerE);

        answerButtons = new RadioButton[]{answerA, answerB, answerC, answerD, answerE};
    }

    /**
     * Question text containing an image, a dollar sign for math or a table goes into a WebView
     * rendered through MathJaxView; any other text goes into a TextView as parsed HTML. Both views
     * are created, but only one of them is added to the frame.
     */
    private void showQuestion() {
        WebView web = new WebView(getActivity());
        TextView text = new TextView(getActivity());
        FrameLayout layout = (FrameLayout) rootView.findViewById(R.id.flQuestion);

        if (question.contains("<img") || question.contains("$") || question.contains("<table")) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            web.setLayoutParams(lp);
            layout.addView(web);
            web.getSettings().setDefaultFontSize(16);
            String displayText = question;
            new MathJaxView(displayText, web);
        } else {
            layout.addView(text);
            text.setText(Html.fromHtml(question));
            text.setTextSize(16);
        }

        // Word questions are shown large and centred, with the question frame centred in its
        // parent.
        switch (testType) {
            case ORD:
                text.setTextSize(40);
                FrameLayout.LayoutParams lpfl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                lpfl.gravity = Gravity.CENTER;
                text.setLayoutParams(lpfl);
                RelativeLayout.LayoutParams lpll = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lpll.addRule(RelativeLayout.CENTER_IN_PARENT);
                layout.setLayoutParams(lpll);

                // Morpheme cards get no favourite and forget toggles; every other word filter
                // does.
                switch (secondaryTestType) {
                    case MORF:
                        break;
                    default:
                        showFavoriteFlags(isFavored, isForgotten);
                        break;
                }

                // The show-example button appears only when the example is longer than 6
                // characters.
                if (example != null && example.length() > 6) {
                    final Button button = (Button) rootView.findViewById(R.id.btn_show);
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(this);
                }

                break;
            default:
                break;
        }

        // Sections with four choices hide button E and its divider and fill four buttons; all
        // other sections fill all five, so alternatives must hold at least that many entries.
        switch (testType) {
            case MEK:
            case KVA:
            case XYZ:
                // Only four alternatives for these sections
                answerE.setVisibility(View.GONE);
                dividerE.setVisibility(View.GONE);
                for (int i = 0; i < 4; i++) {
                    answerButtons[i].setText(alternatives[i]);
                }
                break;
            case NOG:
                for (int i = 0; i < answerButtons.length; i++) {
                    answerButtons[i].setText(alternatives[i]);
                }
                break;
            default:
                for (int i = 0; i < answerButtons.length; i++) {
                    answerButtons[i].setText(alternatives[i]);
                }
                break;
        }
        // Registered only after the button texts are set.
        answerGroup.setOnCheckedChangeListener(this);

        // Run the delayed task after one second
        final Handler frHandler = new Handler();
        // The Handler binds to the looper of the calling thread, so the refresh runnable runs on
        // the UI thread one second after the question is shown.
        frHandler.postDelayed(new FragmentRefreshRunnable(this), 1000L);
    }

    /**
     * The bundle keys, including the spelling "secondaty_test_type", must match what loadQuestion
     * and onCreateView read, or those reads return defaults or null.
     */
    public static TestFragment newInstance(final SectionType mainType, final QuestionFilter subType,
                                           final int id,
                                           final int position,
                                           final boolean checkAfterAnswer) {
        final TestFragment fragment = new TestFragment();
        final Bundle args = new Bundle();
        args.putSerializable("test_type", mainType);
        args.putSerializable("secondaty_test_type", subType);
        args.putInt("id", id);
        args.putInt("position", position);
        args.putBoolean("check_after_answer", checkAfterAnswer);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Not called within this class; the isAdded guard keeps a late call from touching a detached
     * fragment. Each call inserts a new WebView at the top of the solution panel.
     */
    final void showSolution() {
        if (solution != null && solution.length() > 5 && isAdded()) {
            LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.flSolution);
            WebView web = new WebView(getActivity());
            web.getSettings().setDefaultFontSize(12);
            new MathJaxView(solution, web);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            web.setLayoutParams(lp);
            layout.addView(web, 0);
        }
    }

    /**
     * Makes both toggles visible; a toggle is checked and given its "on" drawable only when its
     * flag equals 1, and otherwise keeps the look it has in the layout.
     */
    private void showFavoriteFlags(int isFavored, int isForgotten) {
        ToggleButton favor_button = (ToggleButton) rootView.findViewById(R.id.tb_favorite);
        ViewCompat.setElevation(favor_button, 12);
        favor_button.setVisibility(View.VISIBLE);
        if (isFavored == 1) {
            favor_button.setChecked(true);
            favor_button.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_star_on, null));
        }
        ToggleButton crucial_button = (ToggleButton) rootView.findViewById(R.id.tb_forgot);
        ViewCompat.setElevation(crucial_button, 25);
        crucial_button.setVisibility(View.VISIBLE);
        if (isForgotten == 1) {
            crucial_button.setChecked(true);
            crucial_button.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_forget_on, null));
        }
    }

    /**
     * Runs only when immediate checking is on or the host reports the test finished. It steps
     * through the group's children by 2, so the casts hit only the buttons, with a divider between
     * each pair. The right answer turns green and a wrong user choice turns red and shakes. Every
     * button is then made unclickable, which locks the answer.
     */
    private void markAnswers(RadioGroup radioGroup) {
        if (checkAfterAnswer || listener.isFinished()) {
            for (int i = 0; i < radioGroup.getChildCount(); i += 2) {
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                String answer;
                // Word alternatives are compared by their visible text; the other sections compare
                // the button tag against rightAnswer.
                if (testType.equals(SectionType.ORD)) {
                    answer = radioButton.getText().toString();
                } else {
                    answer = radioButton.getTag().toString();
                }

                if (answer.equals(rightAnswer)) {
                    radioButton.setTypeface(null, Typeface.BOLD);
                    radioButton.setBackgroundColor(getResources().getColor(R.color.my_light_green));
                    radioButton.setTextColor(getResources().getColor(R.color.white));
                } else if (answer.equals(userAnswer)) {
                    radioButton.setTypeface(null, Typeface.ITALIC);
                    radioButton.setTextColor(Color.WHITE);
                    radioButton.setBackgroundColor(getResources().getColor(R.color.my_light_red));
                    YoYo.with(Techniques.Shake).duration(700).playOn(radioButton);
                }
                radioButton.setClickable(false);
            }
        }
    }

    /**
     * Starts a new thread running TestButtonLocker on every onResume.
     */
    private void startBackgroundTask() {
        final TestButtonLocker btnLocker = new TestButtonLocker(this);
        Thread thread = new Thread(btnLocker);
        thread.start();
    }

    /**
     * Reads back every key that onSaveInstanceState writes, so a restored fragment skips the
     * database entirely.
     */
    private void restoreState(Bundle args) {
        id = args.getInt("id");
        position = args.getInt("position");
        testType = (SectionType) args.getSerializable("test_type");
        secondaryTestType = (QuestionFilter) args.getSerializable("secondaty_test_type");
        example = args.getString("example");
        question = args.getString("question");
        solution = args.getString("solution");
        alternatives = args.getStringArray("alternatives");
        rightAnswer = args.getString("right_answer");
        userAnswer = args.getString("user_answer");
        isFavored = args.getInt("is_favored");
        isForgotten = args.getInt("is_forgotten");
        right = args.getInt("right");
        total = args.getInt("total");
        answers = args.getIntArray("answers");
        hasStat[0] = args.getBoolean("has_stat");
    }

    /**
     * The XYZ section inflates its own layout. A fresh creation loads from the database, and a
     * re-creation restores the saved fields; both paths then bind views and show the question.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        testType = (SectionType) args.getSerializable("test_type");
        checkAfterAnswer = args.getBoolean("check_after_answer");

        if (testType.equals(SectionType.XYZ)) {
            rootView = inflater.inflate(R.layout.fragment_test_ii, container, false);
        }
        else {
            rootView = inflater.inflate(R.layout.fragment_test, container, false);
        }
        if (savedInstanceState == null) {
            loadQuestion();
        }
        else {
            restoreState(savedInstanceState);
        }

        bindViews();
        showQuestion();

        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Fails fast with ClassCastException if the host does not implement TestCallback, because the
     * answer flow needs listener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            listener = (TestCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement Question");
        }
    }

    /**
     * Does not inflate anything; it expects the menu to already hold action_solution and only
     * shows it when a solution longer than 5 characters exists.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.findItem(R.id.action_solution).setVisible(solution != null&& solution.length()>5);
    }

    /**
     * Toggles the solution panel. Showing it places the question frame below the panel, and hiding
     * it clears that rule by passing 0 as the anchor. Returns true for any item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_solution) {
            LinearLayout llSolution = (LinearLayout) rootView.findViewById(R.id.flSolution);
            FrameLayout flQuestion = (FrameLayout) rootView.findViewById(R.id.flQuestion);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flQuestion.getLayoutParams();

            if (solutionShown) {
                llSolution.setVisibility(View.INVISIBLE);
                layoutParams.addRule(RelativeLayout.BELOW, 0);
                solutionShown = false;
            } else {
                layoutParams.addRule(RelativeLayout.BELOW, R.id.flSolution);
                llSolution.setVisibility(View.VISIBLE);
                solutionShown = true;
            }
            flQuestion.setLayoutParams(layoutParams);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        startBackgroundTask();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("id", id);
        outState.putInt("position", position);
        outState.putSerializable("test_type", testType);
        outState.putSerializable("secondaty_test_type", secondaryTestType);
        outState.putString("example", example);
        outState.putString("question", question);
        outState.putString("solution", solution);
        outState.putStringArray("alternatives", alternatives);
        outState.putString("right_answer", rightAnswer);
        outState.putString("user_answer", userAnswer);
        outState.putInt("is_favored", isFavored);
        outState.putInt("is_forgotten", isForgotten);
        outState.putInt("right", right);
        outState.putInt("total", total);
        outState.putIntArray("answers", answers);
        outState.putBoolean("has_stat", hasStat[0]);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    /**
     * Reads the chosen answer (button text for words, tag otherwise) and works out score changes
     * from the previous answer. Example: a first wrong pick gives wrong +1; switching to the right
     * one gives right +1, wrong -1; switching away again gives right -1, wrong +1. Picking the
     * same answer again, or moving between two wrong ones, gives 0 and 0.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        RadioButton checkedButton = (RadioButton) rootView.findViewById(checkedId);
        String oldAnswer = "";
        if (userAnswer != null) {
            oldAnswer = userAnswer;
        }
        if (testType.equals(SectionType.ORD)) {
            userAnswer = checkedButton.getText().toString();
        } else {
            userAnswer = checkedButton.getTag().toString();
        }

        int delta_right = 0;
        int delta_wrong = 0;
        if (!userAnswer.equals(oldAnswer)) {
            if (userAnswer.equals(rightAnswer)) {
                // always increase right score
                delta_right = 1;

                // decrease wrong score unless this is the first answer
                delta_wrong = oldAnswer.equals("") ? 0 : -1;
            } else if (oldAnswer.equals(rightAnswer)) {
                // always reduce right score
                delta_right = -1;
                // ... increase wrong score
                delta_wrong = 1;
            } else if (oldAnswer.equals("")) {
                // first answer is wrong: increase wrong score
                delta_wrong = 1;
            }
        }

        // Marking comes before the callback, so the buttons may already be locked when the host
        // records the result.
        markAnswers(radioGroup);
        listener.saveResult(position, userAnswer, rightAnswer, id, delta_right, delta_wrong);
    }

    /**
     * Only the show-example button is handled. Its text is filled in before the fade starts, and
     * AnswerRevealListener continues the animation chain once the button has faded out.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_show:
                // Prepare text for animation and start a callback chain.
                final TextView exampleText = (TextView) rootView.findViewById(R.id.tv_example);
                exampleText.setText(example);

                // Fade the button out to the right.
                YoYo.with(Techniques.FadeOutRight).interpolate(new AccelerateInterpolator()).duration(300)
                        .withListener(new AnswerRevealListener(this, exampleText)).playOn(rootView.findViewById(R.id.btn_show));
                break;
        }
    }

}
