/*
 * Creates a title-less, full-screen dialog with a transparent window background and the
 * dialog_pretty layout as its content, then runs its style and view-binding steps on that inflated
 * view. When the fragment attaches, the host activity must implement PrettyDialogListener or
 * attachment fails with a ClassCastException. The cast host is kept in a field.
 */
package melmetix.hogskoleprovet.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import melmetix.hogskoleprovet.R;

public class PrettyDialog extends DialogFragment implements DialogInterface.OnDismissListener, View.OnClickListener {

    private PrettyDialogListener listener;

    private View contentView;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Inflated with a null parent, so the root's layout parameters are not resolved against a
        // container. The view is kept in contentView for the later steps.
        contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_pretty, null);
        dialog.setContentView(contentView);

        applyStyle();
        bindViews();

        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (PrettyDialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString() + " must implement ResultDialogListener"
            );
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private void bindViews() {
    }

    private void applyStyle() {
    }
}
