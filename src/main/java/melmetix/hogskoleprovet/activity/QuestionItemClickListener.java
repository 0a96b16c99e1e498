package melmetix.hogskoleprovet.activity;

import android.view.View;
import android.widget.AdapterView;

import melmetix.hogskoleprovet.category.SectionType;

/**
 * Jumps to the question picked in the drawer list. Reading tests map the
 * list position to their own page layout first.
 */
class QuestionItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final TestMasterActivity activity;

    QuestionItemClickListener(TestMasterActivity testMasterActivity) {
        super();
        activity = testMasterActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) { selectQuestion(position); }

    private void selectQuestion(int position) {
        if (activity.testType.equals(SectionType.READ)) {
            // Maps a drawer position to a pager page for reading tests. Each text has four rows:
            // the first two open its text page 2*(position/4), the last two its answer page, so
            // positions 0 to 3 give pages 0, 0, 1, 1, and 4 gives 2.
            if (position / 4 == 0) {
                position /= 2;
            } else {
                position = 2 * (position / 4) + position % 4 / 2;
            }
        }
        activity.viewPager.setCurrentItem(position, false);
        activity.drawerLayout.closeDrawer(activity.drawerList);
    }
}
