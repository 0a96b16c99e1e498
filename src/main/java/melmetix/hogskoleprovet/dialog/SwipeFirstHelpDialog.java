/*
 * Shows a plain alert explaining that swiping left reaches the next question and that the question
 * count is chosen in the settings, with one Ok button handled by SwipeHelpOkListener.
 */
package melmetix.hogskoleprovet.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class SwipeFirstHelpDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String message = "Dra med fingret åt vänster för att komma åt nästa fråga.\n" +
                "\n" +
                "Du kan välja hur många frågor som skall ingå i inställingar";

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(message);
        builder.setPositiveButton("Ok", new SwipeHelpOkListener(this));

        return builder.create();
    }
}
