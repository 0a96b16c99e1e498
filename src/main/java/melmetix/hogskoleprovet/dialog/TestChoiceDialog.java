/*
 * Lets the user pick how to practise one section. newInstance stores the section type and lite
 * flag as arguments; onCreate reads them and loads per-option question counts from WordDatabase;
 * onCreateDialog builds a full-screen menu of option buttons, a question-count seek bar and a
 * check-after-answer box. The widgets set questionCount and checkAfterAnswer, and a button click
 * sets secondaryTestType, all of which startTest packs into the intent for TestMasterActivity,
 * while two options open the word list or repetition screen instead. The seek bar position and
 * check flag persist in default shared preferences.
 */
package melmetix.hogskoleprovet.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.activity.RepetitionActivity;
import melmetix.hogskoleprovet.activity.TestMasterActivity;
import melmetix.hogskoleprovet.activity.WordsListActivity;
import melmetix.hogskoleprovet.data.WordDatabase;
import melmetix.hogskoleprovet.category.QuestionFilter;
import melmetix.hogskoleprovet.category.SectionType;

import java.util.Locale;

public class TestChoiceDialog extends DialogFragment implements DialogInterface.OnDismissListener,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Lowercase label fragment that, like alla, selects the NORMAL filter.
     */
    private final static CharSequence ordprovTag = "ordprov";

    private boolean isLite;
    private int questionCount;
    private int[] questionCountOptions;
    private SectionType testType;
    private QuestionFilter secondaryTestType;
    /**
     * Question counts per option, indexed the same way as the option buttons and their tags. A
     * zero greys a button and makes its click show a toast.
     */
    private long[] answerCounts;
    private boolean checkAfterAnswer;

    private View contentView;
    /**
     * Captured in onCreate and used by the helpers and onCreateDialog, so those must run after
     * onCreate.
     */
    private Activity activity;

    public static TestChoiceDialog newInstance(SectionType type, boolean isLite) {

        TestChoiceDialog fragment = new TestChoiceDialog();
        Bundle args = new Bundle();
        args.putSerializable("test_type", type);
        args.putBoolean("is_lite", isLite);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        testType = (SectionType) args.getSerializable("test_type");
        // Falls back to the field's current value, which is false on a fresh instance.
        isLite = args.getBoolean("is_lite", isLite);

        activity = getActivity();
        // Counts are read once here, so they stay as loaded for the dialog's lifetime.
        answerCounts = WordDatabase.getInstance(activity).getCounts(testType, isLite);

    }

    @Override
    public void onClick(View v) {

        // Options are told apart by words in their lowercased label, so the wording of the string
        // array decides which action runs.
        String text = ((TextView) v).getText().toString()
                .toLowerCase(Locale.GERMAN);

        // The word list and repetition options are checked first and open whatever the question
        // counts are.
        if (text.contains("ordlista")) {
            openWordList();
            dismiss();

        } else if (text.contains("inlärning")) {
            openRepetition();
            dismiss();

            // must perform a test
        } else if (answerCounts[(Integer) v.getTag()] > 0) {

            Log.d("Onclick", "TestChoiceDialog");
            // A label matching none of these words leaves secondaryTestType as it was, which is
            // null on the first click.
            if (text.contains("alla") || text.contains(ordprovTag)) {
                Log.d("Onclick", "tag all");
                secondaryTestType = QuestionFilter.NORMAL;
            } else if (text.contains("sparade")) {
                secondaryTestType = QuestionFilter.FAV;
            } else if (text.contains("lösningar")) {
                secondaryTestType = QuestionFilter.SOLUTION;
            } else if (text.contains("felsvarade")) {
                secondaryTestType = QuestionFilter.WRONG;
            } else if (text.contains("suffix")) {
                secondaryTestType = QuestionFilter.MORF;
            }

            startTest();
            dismiss();

        } else {
            Toast.makeText(activity, "Det finns inga frågor", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * nr is both the index into answerCounts that picks the text colour (blue when positive, gray
     * otherwise) and the tag that onClick reads back.
     */
    private Button createOptionButton(int nr, String txt) {

        Button btn = new Button(activity);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        lp.setMargins(0, 0, 0, 0);
        btn.setLayoutParams(lp);

        btn.setBackgroundColor(Color.TRANSPARENT);

        int dgray = (activity.getResources()).getColor(R.color.my_light_gray);

        btn.setTextColor(answerCounts[nr] > 0 ? (activity.getResources()).getColor(R.color.my_blue) : dgray);

        btn.setText(txt);
        btn.setTag(nr);
        btn.setOnClickListener(this);

        return btn;
    }


    /**
     * The saved flag defaults to true. The listener is attached before setChecked, so if the saved
     * value differs from the layout's initial state the callback fires and writes the same value
     * back.
     */
    private void setupCheckBox() {
        CheckBox box = (CheckBox) contentView.findViewById(R.id.checkBoxAfterAnswer);
        box.setOnCheckedChangeListener(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        checkAfterAnswer = prefs.getBoolean("check_after_answer", true);
        box.setChecked(checkAfterAnswer);
    }

    private void setupSeekBar() {
        SeekBar seek = (SeekBar) contentView.findViewById(R.id.seek_bar_questions_number);
        // Each list has five entries, so the seek bar runs from 0 to 4 and the preference holds a
        // position, not a count. The default position 2 means 30 for ORD, 4 for READ and 15
        // otherwise.
        if (testType.equals(SectionType.ORD)) {
            questionCountOptions = new int[]{10, 20, 30, 40, 50};
        } else if (testType.equals(SectionType.READ)) {
            questionCountOptions = new int[]{1, 2, 4, 6, 8};
        } else {
            questionCountOptions = new int[]{5, 10, 15, 20, 25};
        }
        seek.setMax(questionCountOptions.length - 1);
        // SeekBar clamps the saved position to 0 through max, and the listener is attached only
        // afterwards, so restoring does not write the preference again.
        seek.setProgress(savedQuestionCount());
        seek.setOnSeekBarChangeListener(this);
        questionCount = questionCountOptions[seek.getProgress()];
        TextView show = (TextView) contentView.findViewById(R.id.tv_number_questions);
        show.setText(String.valueOf(questionCount));
    }

    private int savedQuestionCount() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        int def = 2;
        // Keyed by the section's enum name, so each section keeps its own position.
        return prefs.getInt(testType.name(), def);
    }

    private void buildOptions() {
        // The section code picks a row of the string array, whose entries are separated by a comma
        // and a space. For three entries the body gets button, divider, button, divider, button.
        int tab = testType.getCode();
        String[] allList = activity.getResources().getStringArray(R.array.dialog_start_choise);
        String[] choises = allList[tab].split(", ");

        LinearLayout bodyHolder = (LinearLayout) contentView.findViewById(R.id.body_holder);
        for (int i = 0; i < choises.length; i++) {
            bodyHolder.addView(createOptionButton(i, choises[i]));
            // if not last button
            if (i + 1 != choises.length)
                bodyHolder.addView(createDivider());
        }
    }

    /**
     * A black line one pixel high with one pixel of margin above and below.
     */
    private ImageView createDivider() {
        ImageView div = new ImageView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params.setMargins(0, 1, 0, 1);
        div.setLayoutParams(params);
        div.setBackgroundColor(Color.BLACK);

        return div;
    }

    private void openRepetition() {
        Intent intent = new Intent(activity, RepetitionActivity.class);

        // not passing anything

        startActivity(intent);
    }

    private void startTest() {
        Bundle args = new Bundle();
        args.putSerializable("test_type", testType);
        Log.d("here3", (secondaryTestType == null) + "");
        // Put even when null, which happens if the clicked label matched none of the filter words.
        args.putSerializable("secondaty_test_type", secondaryTestType);
        args.putInt("number_of_questions", questionCount);
        args.putBoolean("check_after_answer", checkAfterAnswer);

        Intent intent = new Intent(activity, TestMasterActivity.class);
        intent.putExtras(args);
        startActivity(intent);
    }

    private void openWordList() {
        Intent intent = new Intent(activity, WordsListActivity.class);
        startActivity(intent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Uses the activity captured in onCreate. buildOptions needs answerCounts and setupSeekBar
        // needs testType, both set there.
        contentView = activity.getLayoutInflater().inflate(R.layout.dialog_start_test_choice, null);
        dialog.setContentView(contentView);

        buildOptions();
        setupSeekBar();
        setupCheckBox();

        return dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.checkBoxAfterAnswer:

                checkAfterAnswer = isChecked;

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                prefs.edit().putBoolean("check_after_answer", checkAfterAnswer).apply();

                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also runs for programmatic changes made after the listener is attached. The position,
        // not the count, is saved so it can index the array next time.
        questionCount = questionCountOptions[progress];
        TextView show = (TextView) contentView.findViewById(R.id.tv_number_questions);
        show.setText(String.valueOf(questionCount));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        prefs.edit().putInt(testType.name(), progress).apply();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
