package melmetix.hogskoleprovet.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import melmetix.hogskoleprovet.R;

/**
 * The about dialog's Feedback button: opens a mail to the developer with the subject filled in.
 */
class FeedbackListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    FeedbackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent mail = new Intent(Intent.ACTION_SENDTO);
        // mailto: limits the choice to mail apps.
        mail.setData(Uri.parse("mailto:feedback@quiz.example"));
        mail.putExtra(Intent.EXTRA_SUBJECT, "Feedback " + activity.getString(R.string.app_name));
        activity.startActivity(mail);
    }
}
