/*
 * Shows the result of one finished subtest in a title-less, full-screen dialog. The host activity,
 * which must implement ResultDialogListener, supplies a ResultBuilder whose built SubtestScore
 * feeds an animated single-bar chart of the grade and an HTML summary of correct answers, time
 * taken and recommended time. Back dismisses, while the other buttons hand control to the host.
 * onAttach stores the listener before onCreateDialog runs, and loadResults must come before the
 * chart and text steps because both read results.
 */
package melmetix.hogskoleprovet.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.data.ResultBuilder;
import melmetix.hogskoleprovet.data.SubtestScore;
import melmetix.hogskoleprovet.category.SectionType;
import melmetix.hogskoleprovet.chart.BarChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.achartengine.GraphicalView;

public class ResultDialog extends DialogFragment implements View.OnClickListener {

    private ResultDialogListener listener;

    /**
     * Set by loadResults and read by setupChart and showResultText, which call build on it each
     * time.
     */
    private ResultBuilder results;

    private View contentView;

    private GraphicalView chart;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_result, null);
        dialog.setContentView(contentView);

        loadResults();
        setupChart();
        showResultText();
        bindButtons();

        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (ResultDialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString() + " must implement ResultDialogListener"
            );
        }
    }

    private void setupChart() {

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The chart object gets half the screen width in pixels, for example 540 on a
        // 1080-pixel-wide display, while the holder below lays it out at a fixed 125 by 400
        // pixels.
        int width = metrics.widthPixels / 2;
        String[] labels = {""};
        BarChart chartObject = new BarChart(getActivity(), width, labels, "", "");
        chart = chartObject.getView();

        LinearLayout chartHolder = (LinearLayout) contentView.findViewById(R.id.chartHolder);
        chartHolder.addView(chart, new LinearLayout.LayoutParams(125, 400));

        // set min to zero
        List<Float> list0 = new ArrayList<Float>();
        list0.add(Float.valueOf(0));
        // The bar is first set to zero, so the animation starts from the bottom and climbs to the
        // grade.
        chartObject.setValues(list0, 3);

        // animate the graph to result value
        if (results.build() != null) {
            List<Float> list = new ArrayList<Float>();
            float g = results.build().computeGrade();
            list.add(Float.valueOf(g));
            Log.d("rank", "" + results.build().computeGrade());
            chartObject.animate(list);
        }
    }

    private void loadResults() {
        results = listener.getTestResult();
    }

    private void bindButtons() {

        // Send actions to this fragment
        Button btnBack = (Button) contentView.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        Button btnDoNew = (Button) contentView.findViewById(R.id.btnDoNew);
        btnDoNew.setOnClickListener(this);

        Button btnHome = (Button) contentView.findViewById(R.id.btnHome);
        btnHome.setOnClickListener(this);

    }

    private void showResultText() {

        SubtestScore sub = results.build();
        // getName must return an exact SectionType constant name, or valueOf below throws
        // IllegalArgumentException and the dialog is not built.
        String resultTime = formatDuration(sub.getTime());

        // Time recommended
        long myTime = calculateRecommendedTime(SectionType.valueOf(sub.getName()), sub.getTotal());
        String recTime = formatDuration(myTime);

        TextView txt = (TextView) contentView.findViewById(R.id.tvResultat);
        // With 14 of 20 correct in DTK and 1500 s taken, this reads Antal rätt: 14 av 20, Din tid:
        // 25:00, Rek. tid: 38:20.
        txt.setText(Html.fromHtml("<p>Antal rätt: <b>" + sub.getCorrect() + " av "
                + sub.getTotal() + "</b></p><p> Din tid: <b>" + resultTime
                + "</b></p><p> Rek. tid: <b> " + recTime
                + "</b></p><p><i><small>Rekommenderat tid följer högskoleprovets anvisningar.</small></i></p>"));

    }

    /**
     * Returns a duration in seconds, the unit formatDuration reads, computed as questions times a
     * per-section rate: 60 for XYZ and KVA, 100 for NOG, 115 for DTK, 48 for MEK, 264 for ELF, 528
     * for READ and 18 for any other section. For example, 12 NOG questions give 1200 s, shown as
     * 20:00.
     */
    private long calculateRecommendedTime(SectionType type, int numberOfQuestions) {

        long time = numberOfQuestions * 18;

        switch (type) {
            case XYZ:
                time = numberOfQuestions * 60;
                break;
            case KVA:
                time = numberOfQuestions * 60;
                break;
            case NOG:
                time = numberOfQuestions * 100;
                break;
            case DTK:
                time = numberOfQuestions * 115;
                break;
            case MEK:
                time = numberOfQuestions * 48;
                break;
            case ELF:
                time = numberOfQuestions * 132 * 2;
                break;
            case READ:
                time = numberOfQuestions * 132 * 4;
        }

        return time;
    }

    @Override
    public void onClick(View v) {
        // Back just dismisses; the other two call the host and do not dismiss here.
        switch (v.getId()) {
            case R.id.btnBack:
                dismiss();
                break;
            case R.id.btnDoNew:
                listener.restartTest();
                break;
            case R.id.btnHome:
                listener.goBack();
                break;
        }
    }

    /**
     * Takes seconds and formats them through a GMT+1 Calendar built from epoch millis. Under one
     * hour the format is m:ss. From 3600 s it is kk:mm:ss on a time one hour earlier, and from
     * 86400 s it is DD HH:mm:ss. A negative value uses its absolute value.
     */
    private String formatDuration(long duration) {

        // Totals in seconds
        long in = duration;

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+1"));
        cal.setTimeInMillis(Math.abs(in) * 1000);

        // Below an hour the zone offset does not show: 125 s is 01:02:05 local time, and m:ss
        // prints 2:05.
        String format = "m:ss";
        if (Math.abs(in) >= 3600) {
            format = "kk:mm:ss";
            // Moving the instant back 3600 s offsets the GMT+1 hour, so 3700 s becomes 100 s after
            // epoch, which is 01:01:40 local time and prints as 01:01:40.
            cal.setTimeInMillis((Math.abs(in - 3600)) * 1000);
        }

        if (Math.abs(in) >= 86400)
            format = "DD HH:mm:ss";

        return (String) DateFormat.format(format, cal);
    }
}
