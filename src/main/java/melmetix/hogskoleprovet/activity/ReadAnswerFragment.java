/*
 * Shows one page of a reading exam: four questions, each with four radio-button answers, taken
 * from an ExamPaper looked up by the id in the fragment arguments. onCreateView reads the
 * arguments, loads the paper, binds the views, fills in the texts and then starts a
 * ReadAnswerLocker on a new thread. Each pick goes through onCheckedChanged. It stores the pick in
 * selectedAnswers, may colour the group to show the right answer, works out score deltas and
 * passes everything to the host activity's QuizCallback.
 */
package melmetix.hogskoleprovet.activity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.data.ExamPaper;
import melmetix.hogskoleprovet.data.WordDatabase;

public class ReadAnswerFragment extends Fragment implements RadioGroup.OnCheckedChangeListener
{
    private TextView questionView1, questionView2, questionView3, questionView4;
    /**
     * The letter is the option A to D and the digit is the question on the page; row n shows
     * answers 4(n-1) to 4(n-1)+3.
     */
    private RadioButton answerA1, answerB1, answerC1, answerD1;
    private RadioButton answerA2, answerB2, answerC2, answerD2;
    private RadioButton answerA3, answerB3, answerC3, answerD3;
    private RadioButton answerA4, answerB4, answerC4, answerD4;

    private RadioGroup group1, group2, group3, group4;
    /**
     * Both arrays are built in bindViews in page order; radioButtons lists the sixteen buttons
     * question by question, the same order as test.getAnswers().
     */
    RadioGroup[] radioGroups;
    RadioButton[] radioButtons;

    /**
     * Set in onAttach from the host activity; onCheckedChanged uses it for isFinished and
     * saveResult.
     */
    QuizCallback callback;
    Activity activity;
    private View rootView;

    private int testId;
    private ExamPaper test;
    private boolean checkAfterAnswer;
    /**
     * Page number of this fragment, multiplied by four to turn a question's slot on the page into
     * its index across the exam.
     */
    private int position;
    /**
     * One entry per question of the paper, holding the tag of the last checked button, or null
     * before any pick.
     */
    private String[] selectedAnswers;

    /**
     * Numbers the first four questions 1. to 4. and allocates selectedAnswers sized to the whole
     * question list, so the paper needs at least four questions; calling it again drops every
     * recorded pick.
     */
    private void setQuestionTexts()
    {
        String[] questions = test.getQuestions();
        selectedAnswers = new String[questions.length];

        questionView1.setText("1." + questions[0]);
        questionView2.setText("2." + questions[1]);
        questionView3.setText("3." + questions[2]);
        questionView4.setText("4." + questions[3]);
    }

    /**
     * Answers are stored flat, four per question: answers[4q] to answers[4q+3] fill options A to D
     * of question q+1, so the array needs at least sixteen entries.
     */
    private void setAnswerTexts()
    {
        String[] answers = test.getAnswers();

        answerA1.setText(answers[0]);
        answerB1.setText(answers[1]);
        answerC1.setText(answers[2]);
        answerD1.setText(answers[3]);

        answerA2.setText(answers[4]);
        answerB2.setText(answers[5]);
        answerC2.setText(answers[6]);
        answerD2.setText(answers[7]);

        answerA3.setText(answers[8]);
        answerB3.setText(answers[9]);
        answerC3.setText(answers[10]);
        answerD3.setText(answers[11]);

        answerA4.setText(answers[12]);
        answerB4.setText(answers[13]);
        answerC4.setText(answers[14]);
        answerD4.setText(answers[15]);
    }

    /**
     * Must run after rootView is inflated. It registers this fragment as listener on all four
     * groups, so selectedAnswers has to exist before a user pick arrives.
     */
    private void bindViews()
    {
        questionView1 = (TextView) rootView.findViewById(R.id.tvQuestion1);
        questionView2 = (TextView) rootView.findViewById(R.id.tvQuestion2);
        questionView3 = (TextView) rootView.findViewById(R.id.tvQuestion3);
        questionView4 = (TextView) rootView.findViewById(R.id.tvQuestion4);

        group1 = (RadioGroup) rootView.findViewById(R.id.rgAnswers1);

        answerA1 = (RadioButton) rootView.findViewById(R.id.rbAnswerA1);
        answerB1 = (RadioButton) rootView.findViewById(R.id.rbAnswerB1);
        answerC1 = (RadioButton) rootView.findViewById(R.id.rbAnswerC1);
        answerD1 = (RadioButton) rootView.findViewById(R.id.rbAnswerD1);

        group2 = (RadioGroup) rootView.findViewById(R.id.rgAnswers2);
        answerA2 = (RadioButton) rootView.findViewById(R.id.rbAnswerA2);
        answerB2 = (RadioButton) rootView.findViewById(R.id.rbAnswerB2);
        answerC2 = (RadioButton) rootView.findViewById(R.id.rbAnswerC2);
        answerD2 = (RadioButton) rootView.findViewById(R.id.rbAnswerD2);

        group3 = (RadioGroup) rootView.findViewById(R.id.rgAnswers3);
        answerA3 = (RadioButton) rootView.findViewById(R.id.rbAnswerA3);
        answerB3 = (RadioButton) rootView.findViewById(R.id.rbAnswerB3);
        answerC3 = (RadioButton) rootView.findViewById(R.id.rbAnswerC3);
        answerD3 = (RadioButton) rootView.findViewById(R.id.rbAnswerD3);

        group4 = (RadioGroup) rootView.findViewById(R.id.rgAnswers4);
        answerA4 = (RadioButton) rootView.findViewById(R.id.rbAnswerA4);
        answerB4 = (RadioButton) rootView.findViewById(R.id.rbAnswerB4);
        answerC4 = (RadioButton) rootView.findViewById(R.id.rbAnswerC4);
        answerD4 = (RadioButton) rootView.findViewById(R.id.rbAnswerD4);

        group1.setOnCheckedChangeListener(this);
        group2.setOnCheckedChangeListener(this);
        group3.setOnCheckedChangeListener(this);
        group4.setOnCheckedChangeListener(this);

        radioGroups = new RadioGroup[] { group1, group2, group3, group4 };
        radioButtons = new RadioButton[] { answerA1, answerB1, answerC1, answerD1, answerA2, answerB2, answerC2, answerD2, answerA3, answerB3, answerC3, answerD3, answerA4, answerB4, answerC4, answerD4 };
    }

    /**
     * Stores testType under the key "id", which onCreateView reads back as testId, next to the
     * page position and the instant-feedback flag.
     */
    public static ReadAnswerFragment newInstance(int testType, int position, boolean checkAfterAnswer)
    {
        ReadAnswerFragment instance = new ReadAnswerFragment();

        Bundle arguments = new Bundle();
        arguments.putInt("id", testType);
        arguments.putInt("position", position);
        arguments.putBoolean("check_after_answer", checkAfterAnswer);
        instance.setArguments(arguments);
        return instance;
    }

    /**
     * Hands this fragment to a ReadAnswerLocker and runs it on a new thread, so onCreateView
     * returns without waiting for it.
     */
    private void startBackgroundLoad()
    {
        ReadAnswerLocker locker = new ReadAnswerLocker(this);
        new Thread(locker).start();
    }

    private void loadTest()
    {
        // Synchronous lookup through the WordDatabase singleton; every later step of onCreateView
        // reads test, so this must come first.
        test = WordDatabase.getInstance(getActivity()).getReadByWebId(testId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        activity = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.read_fragment_a_test, container, false);
        Bundle arguments = getArguments();
        testId = arguments.getInt("id");
        position = arguments.getInt("position");
        checkAfterAnswer = arguments.getBoolean("check_after_answer");
        loadTest();
        bindViews();
        setAnswerTexts();
        setQuestionTexts();
        startBackgroundLoad();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // The host activity must implement QuizCallback; otherwise the cast failure is
            // rethrown with the activity's name in the message.
            this.callback = (QuizCallback) activity;
        } catch (ClassCastException exception)
        {
            throw new ClassCastException(activity.toString() + " must implement QuestionR");
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup rgGroup, int checkedId)
    {
        RadioButton rbChecked = (RadioButton) rootView.findViewById(checkedId);
        // Maps the group to its slot on the page; any group other than the first three falls
        // through to 3.
        int index = (rgGroup == group1) ? 0 : (rgGroup == group2) ? 1 : (rgGroup == group3) ? 2 : 3;
        // Only this question's slot can become non-empty; "" stands for no earlier pick, which the
        // delta rules below test for.
        String[] previousAnswers = { "", "", "", "" };
        if (selectedAnswers[index] != null)
        {
            previousAnswers[index] = selectedAnswers[index];
        }
        int deltaRight = 0, deltaWrong = 0;
        // Button tags carry the answer keys that are compared with getRightAnswers().
        selectedAnswers[index] = (rbChecked.getTag()).toString();
        // Right answer for this question, compared with button tags as strings.
        String rightAnswer = test.getRightAnswers()[index];
        // Feedback is shown when instant checking is on or the quiz is already finished; otherwise
        // the pick is only recorded.
        if (checkAfterAnswer || callback.isFinished())
        {
            // Only even child positions are read, so the group's radio buttons must sit at even
            // indices; any other view type there fails the cast.
            for (int i = 0; i < rgGroup.getChildCount(); i += 2)
            {
                RadioButton iRadioButton = (RadioButton) rgGroup.getChildAt(i);
                String tag = (iRadioButton.getTag()).toString();
                // Right answer gets bold white text on green; a wrong pick gets italic white text
                // on red and a 700 ms shake. When the pick is right, only the first branch fires.
                if (tag.equals(rightAnswer))
                {
                    iRadioButton.setTypeface(null, Typeface.BOLD);
                    iRadioButton.setBackgroundColor(getResources().getColor(R.color.my_light_green));
                    iRadioButton.setTextColor(getResources().getColor(R.color.white));
                } else if (tag.equals(rbChecked.getTag()))
                {
                    iRadioButton.setTypeface(null, Typeface.ITALIC);
                    iRadioButton.setTextColor(Color.WHITE);
                    iRadioButton.setBackgroundColor(getResources().getColor(R.color.my_light_red));
                    YoYo.with(Techniques.Shake).duration(700L).playOn(iRadioButton);
                }
                // Each visited button becomes unclickable, so the question is locked once feedback
                // has been shown.
                iRadioButton.setClickable(false);
            }
        }

        // Score deltas by previous and new answer: first pick right gives +1/0; right after wrong
        // gives +1/-1; wrong after right gives -1/+1; first pick wrong gives 0/+1. Wrong after
        // wrong, or the same pick again, gives 0/0.
        if (!selectedAnswers[index].equals(previousAnswers[index]))
        {
            if (selectedAnswers[index].equals(rightAnswer))
            {
                deltaRight = 1;
                deltaWrong = previousAnswers[index].equals("") ? 0 : -1;
            } else if (previousAnswers[index].equals(rightAnswer))
            {
                deltaRight = -1;
                deltaWrong = 1;
            } else if (previousAnswers[index].equals(""))
            {
                deltaRight = 0;
                deltaWrong = 1;
            }
        }

        // Sends the exam-wide index, for example page 2 and the third group give 2 + 2*4 = 10,
        // along with the picked tag, the right answer, the exam id and the deltas. It is called on
        // every change, even when both deltas are 0.
        callback.saveResult(index + (position * 4), (rbChecked.getTag()).toString(), rightAnswer, testId, deltaRight, deltaWrong);
    }
}
