/*
 * Shows one word card in a title-less, full-screen dialog and lets the user step through cards and
 * flag them. The host activity, which must implement WordDetailsListener, supplies the current,
 * previous and next Card and refreshes its list after a change. The fragment keeps only
 * currentWord, which bindWord renders and which the star and forget buttons toggle and save
 * through WordDatabase.
 */
package melmetix.hogskoleprovet.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.data.Card;
import melmetix.hogskoleprovet.data.WordDatabase;

public class WordDetailsDialog extends DialogFragment implements DialogInterface.OnDismissListener,
        View.OnClickListener {

    private WordDetailsListener listener;
    private View contentView;
    /**
     * Replaced on previous and next and changed in place by the toggles; bindWord reads it on each
     * call.
     */
    private Card currentWord;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_words_detail, null);
        dialog.setContentView(contentView);
        ((ViewGroup) contentView.getParent()).setPadding(20, 10, 20, 10);

        // The host must return a non-null Card here and from previousWord and nextWord,
        // because bindWord reads it directly.
        currentWord = listener.currentWord();

        bindWord();
        bindButtons();

        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (WordDetailsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString() + " must implement ResultDialogListener"
            );
        }
    }

    @Override
    public void onClick(View v) {

        // Fetched on every click, though only the two toggle cases use it.
        WordDatabase db = WordDatabase.getInstance(getActivity());

        switch (v.getId()) {

            case R.id.ibtn_fav:
                // The star toggles isFavored and forget toggles isDeleted. The icons are
                // redrawn, then the change is saved and the host is asked to refresh.
                currentWord.toggleFavored();
                bindWord();
                // The save comes after the in-memory toggle, so the stored card matches what is
                // shown; refreshList then lets the host reload its list.
                db.updateWord(currentWord);
                listener.refreshList();
                break;

            case R.id.ibtn_forget:
                currentWord.toggleDeleted();
                bindWord();
                db.updateWord(currentWord);
                listener.refreshList();
                break;

            case R.id.ibtn_previous:
                // Navigation just swaps the shown card and saves nothing; what previous and next
                // return at the ends is up to the host.
                currentWord = listener.previousWord();
                bindWord();
                break;
            case R.id.ibtn_next:
                currentWord = listener.nextWord();
                bindWord();
                break;
        }
    }

    /**
     * Called on creation, after every toggle and on navigation, so it redraws texts and icons from
     * currentWord alone.
     */
    private void bindWord() {

        TextView ord = (TextView) contentView.findViewById(R.id.tv_word);
        TextView betydelse = (TextView) contentView.findViewById(R.id.tv_answer);
        TextView exempel = (TextView) contentView.findViewById(R.id.tv_example);

        // Reset views text
        ord.setText("");
        betydelse.setText("");
        exempel.setText("");

        // Front, back and example go into the HTML as they are, so any tags in them are rendered
        // rather than shown; the entities pad the label so the word lines up.
        ord.setText(Html.fromHtml(" Ord: <b>&emsp; &emsp; &nbsp; &nbsp;"
                + currentWord.getFront() + "</b>"));

        betydelse.setText(Html.fromHtml(" Betydelse: &nbsp; " + currentWord.getBack()));


        // Without the reset above, a card with a null example would keep showing the previous
        // card's example.
        if (currentWord.getExample() != null) {
            exempel.setText(Html.fromHtml("Exempel: <i>" + currentWord.getExample() + "</i>"));
        }

        // Set star and forget icon

        Drawable yellowSterOn = getActivity().getResources()
                .getDrawable(R.drawable.ic_star_on);
        Drawable grayStarOff = getActivity().getResources()
                .getDrawable(R.drawable.ic_star_off);
        Drawable yellowForgetOn = getActivity().getResources()
                .getDrawable(R.drawable.ic_forget_on);
        Drawable grayForgetOff = getActivity().getResources()
                .getDrawable(R.drawable.ic_forget_off);

        ImageButton star = (ImageButton) contentView.findViewById(R.id.ibtn_fav);
        ImageButton forget = (ImageButton) contentView.findViewById(R.id.ibtn_forget);

        // Flags are ints: exactly 1 shows the on icon, and any other value shows the off icon.
        if (currentWord.getIsFavored() == 1) {

            star.setImageDrawable(yellowSterOn);

        } else {

            star.setImageDrawable(grayStarOff);
        }

        if (currentWord.getIsDeleted() == 1) {
            forget.setImageDrawable(yellowForgetOn);
        } else {
            forget.setImageDrawable(grayForgetOff);
        }

        star.setOnClickListener(this);
        forget.setOnClickListener(this);
    }

    /**
     * Wires previous and next, which bindWord does not, and sets star and forget again.
     */
    private void bindButtons() {

        // Send actions to this fragment
        contentView.findViewById(R.id.ibtn_fav).setOnClickListener(this);
        contentView.findViewById(R.id.ibtn_forget).setOnClickListener(this);
        contentView.findViewById(R.id.ibtn_previous).setOnClickListener(this);
        contentView.findViewById(R.id.ibtn_next).setOnClickListener(this);
    }
}
