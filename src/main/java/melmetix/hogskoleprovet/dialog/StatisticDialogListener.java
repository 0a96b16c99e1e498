package melmetix.hogskoleprovet.dialog;

import melmetix.hogskoleprovet.data.ResponseSheet;

/**
 * Implemented by the host of StatisticDialog, which charts the sheet of the current question.
 */
public interface StatisticDialogListener {

    ResponseSheet getCurrentQuestionCard();
}
