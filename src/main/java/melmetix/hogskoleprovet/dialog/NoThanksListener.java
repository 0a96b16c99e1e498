/*
 * Records a final refusal: the click writes ask_to_rate false into the private "rate_me"
 * preferences. MainActivityTest shows that afterwards no prompt appears, even when the start count
 * is back at five.
 */
package melmetix.hogskoleprovet.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class NoThanksListener implements DialogInterface.OnClickListener {

    final RateDialog rateDialog;

    NoThanksListener(RateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // User not gonna be asked more times

        SharedPreferences.Editor editor = rateDialog.getActivity()
                    .getSharedPreferences("rate_me", Context.MODE_PRIVATE)
                    .edit();
        // The key is the one LaterListener sets to true, so whichever button was pressed last
        // decides.
        editor.putBoolean("ask_to_rate", false);
        editor.apply();
    }
}
