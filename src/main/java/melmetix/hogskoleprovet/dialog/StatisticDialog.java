/*
 * Shows how others have answered the current question. The host activity, which must implement
 * StatisticDialogListener, supplies a ResponseSheet that fills a full-width SectionChart titled
 * with the total answer count. If the sheet is null, the alert has just its title and Ok button.
 */
package melmetix.hogskoleprovet.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;

import melmetix.hogskoleprovet.data.ResponseSheet;
import melmetix.hogskoleprovet.chart.SectionChart;

public class StatisticDialog extends DialogFragment {

    private StatisticDialogListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Andra svarat");

        ResponseSheet statistics = listener.getCurrentQuestionCard();

        // Set chart
        if (statistics != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            SectionChart chart = new SectionChart(getActivity(), width);

            // The chart's first title spans two lines, for example Antal svar: followed by 57 on
            // the next line.
            String answers = "Antal svar:\n" + statistics.getTotal();
            chart.populate(statistics);
            chart.setTitles(answers, "", "");
            builder.setView(chart.getView());
        }

        builder.setPositiveButton("Ok", new StatisticOkListener(this));

        return builder.create();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (StatisticDialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString() + " must implement StatisitcDialogListener"
            );
        }
    }
}
