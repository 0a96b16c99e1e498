package melmetix.hogskoleprovet.dialog;

import melmetix.hogskoleprovet.data.ResultBuilder;

/**
 * Implemented by the host of ResultDialog, which reads the result from it and hands the new-test
 * and home buttons back to it.
 */
public interface ResultDialogListener {

    ResultBuilder getTestResult();

    void goBack();

    void restartTest();
}
