/*
 * Refreshes an AdmissionsListActivity's admissions list as the user types. Each finished edit runs
 * a database search on the whole current text and refills the list with the results. The other two
 * TextWatcher callbacks do nothing.
 */
package melmetix.hogskoleprovet.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import melmetix.hogskoleprovet.data.WordDatabase;

/**
 * Filters the admissions list of the admissions activity whenever the
 * search text changes.
 */
class AdmissionsSearchWatcher implements TextWatcher {

    final AdmissionsListActivity activity;

    AdmissionsSearchWatcher(AdmissionsListActivity admissionListActivity) {
        super();
        activity = admissionListActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        WordDatabase db = WordDatabase.getInstance(activity.context);
        String filter = s.toString();
        Log.d("activity", filter);
        // The list is emptied and refilled in place rather than replaced, so notifying the adapter
        // is enough to redraw it. The view then scrolls back to the top.
        activity.admissions.clear();
        activity.admissions.addAll(db.searchAdmissions(filter));
        activity.admissionsAdapter.notifyDataSetChanged();
        activity.listView.setSelectionAfterHeaderView();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
