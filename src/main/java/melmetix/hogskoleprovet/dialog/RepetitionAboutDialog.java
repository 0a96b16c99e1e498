/*
 * Builds a plain AlertDialog with a fixed title, a fixed message and a single Ok button. Nothing
 * is read from arguments or saved state, so the dialog comes out the same each time the fragment
 * recreates it.
 */
package melmetix.hogskoleprovet.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * A static help message about learning and repeating words, shown the first time the repetition
 * screen opens.
 */
public class RepetitionAboutDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String message = "Orden är uppdelade i nivåer. Med \"Lära ord\" övar du på ord som du " +
                "inte har sett förut, och med \"Repetera ord\" går du igenom ord som du har övat på " +
                "tidigare.\n" +
                "\n" +
                "Ord som du svarar rätt på kommer tillbaka allt mer sällan, ord som du svarar fel på " +
                "kommer snart igen.";

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Repetera ord");
        builder.setMessage(message);
        // A null listener is allowed; the button then only dismisses the dialog.
        builder.setPositiveButton("Ok", null);

        return builder.create();
    }
}
