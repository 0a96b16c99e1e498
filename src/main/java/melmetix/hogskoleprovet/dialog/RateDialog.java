/*
 * Asks the user to rate the app in a cancelable alert with three buttons (rate, no thanks and
 * later), each handled by its own listener.
 */
package melmetix.hogskoleprovet.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class RateDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String url;
        // Only the exact package name melmetix.hogskoleprovet gets its own store id; any other
        // package name is sent to the PRO listing.
        if (getActivity().getPackageName().equals("melmetix.hogskoleprovet"))
            url = "market://details?id=melmetix.hogskoleprovet";
        else
            url = "market://details?id=melmetix.hogskoleprovetPRO";

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setCancelable(true);

        builder.setInverseBackgroundForced(true)
                .setTitle("Gillar du appen?");

        builder.setMessage("Lämna då gärna en recension! :)");
        builder.setPositiveButton("Betygsätta", new RateMarketListener(this, url));
        builder.setNegativeButton("Nej, tack", new NoThanksListener(this));
        builder.setNeutralButton("Senare", new LaterListener(this));
        return builder.create();
    }
}
