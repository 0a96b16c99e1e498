package melmetix.hogskoleprovet.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * A static help message for the admissions list, shown the first time the list opens.
 */
public class AdmissionDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String message = "Här ser du antagningspoängen till olika utbildningar: " +
                "BI och BII för betygsurvalen och HP för urvalet på högskoleprovet.\n" +
                "\n" +
                "Skriv i sökfältet för att söka på utbildning.";

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Antagningspoäng");
        builder.setMessage(message);
        // The host makes this dialog non-cancelable, so Ok is the way to close it.
        builder.setPositiveButton("Ok", null);

        return builder.create();
    }
}
