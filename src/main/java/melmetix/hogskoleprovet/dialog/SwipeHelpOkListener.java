package melmetix.hogskoleprovet.dialog;

import android.content.DialogInterface;

/**
 * Holds the dialog but never uses it. AlertDialog dismisses itself after any button click.
 */
class SwipeHelpOkListener implements DialogInterface.OnClickListener {

    final SwipeFirstHelpDialog dialog;

    SwipeHelpOkListener(SwipeFirstHelpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing to do, the button only closes the dialog

    }

}
