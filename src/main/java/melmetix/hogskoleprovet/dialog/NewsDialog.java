/*
 * Shows a cancelable alert titled Nyheter whose body is a WebView rendering the HTML in the news
 * string resource as UTF-8 text. It has one Ok button whose listener does nothing, so pressing it
 * just closes the dialog.
 */
package melmetix.hogskoleprovet.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.webkit.WebView;

import melmetix.hogskoleprovet.R;

public class NewsDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String newsString = getActivity().getResources().getString(R.string.news);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setInverseBackgroundForced(true)
                .setTitle("Nyheter");

        WebView wv = new WebView(getActivity());
        wv.loadDataWithBaseURL(null, newsString, "text/html", "utf-8", null);

        builder.setView(wv);
        builder.setPositiveButton("Ok", new NewsOkListener(this));
        return builder.create();
    }
}
