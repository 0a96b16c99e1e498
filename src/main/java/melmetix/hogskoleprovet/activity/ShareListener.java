/*
 * Holds the host activity and a link chosen by its creator, and on click sends an ACTION_SEND of
 * type text/plain with the app name as subject and the link as text; MainActivityTest shows the
 * lite build passing its own store page.
 */
package melmetix.hogskoleprovet.activity;

import android.content.DialogInterface;
import android.content.Intent;

import melmetix.hogskoleprovet.R;

/**
 * The about dialog's "Tyck om appen" button: shares the store link of the running build.
 */
class ShareListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    final String shareUri;

    ShareListener(MainActivity activity, String shareUri) {
        this.activity = activity;
        this.shareUri = shareUri;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, shareUri);
        activity.startActivity(share);
    }
}
