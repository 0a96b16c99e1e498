/*
 * Handles the rate button. It turns off the ask_to_rate flag in the private rate_me preferences,
 * then opens the market URL it was given with an ACTION_VIEW intent started from the dialog
 * fragment.
 */
package melmetix.hogskoleprovet.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

class RateMarketListener implements DialogInterface.OnClickListener {

    final RateDialog rateDialog;
    final String marketUrl;

    RateMarketListener(RateDialog rateDialog, String marketUrl){
        this.rateDialog = rateDialog;
        this.marketUrl = marketUrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // User not gonna be asked more times

        SharedPreferences.Editor editor = rateDialog.getActivity()
                    .getSharedPreferences("rate_me", Context.MODE_PRIVATE)
                    .edit();
        editor.putBoolean("ask_to_rate", false);
        // apply updates the in-memory preferences at once and writes in the background, so the
        // flag is already stored before the launch below runs.
        editor.apply();

        Intent i = new Intent(Intent.ACTION_VIEW);

        i.setData(Uri.parse(marketUrl));
        rateDialog.startActivity(i);

    }
}
