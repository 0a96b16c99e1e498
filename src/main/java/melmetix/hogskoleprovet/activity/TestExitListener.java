/*
 * Ends the test through the activity's testCancelled when its dialog button is clicked; the button
 * index is ignored.
 */
package melmetix.hogskoleprovet.activity;

import android.content.DialogInterface;

class TestExitListener implements DialogInterface.OnClickListener {

    final TestMasterActivity activity;

    TestExitListener(TestMasterActivity actActivity) {
        super();
        activity = actActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.testCancelled();
    }
}
