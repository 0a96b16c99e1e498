package melmetix.hogskoleprovet.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Keeps the user in line for another prompt. The start counter was already reset when the prompt
 * was shown, so the dialog comes back after some more starts.
 */
class LaterListener implements DialogInterface.OnClickListener {

    final RateDialog rateDialog;

    LaterListener(RateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // User will be asked again later

        SharedPreferences.Editor editor = rateDialog.getActivity()
                    .getSharedPreferences("rate_me", Context.MODE_PRIVATE)
                    .edit();
        editor.putBoolean("ask_to_rate", true);
        editor.apply();
    }
}
