/*
 * Supplies the test pager's pages from the activity's question ids. Other test types get one
 * TestFragment per question. Reading tests get two pages per text, an even text page and an odd
 * answer page, so page p belongs to text p/2. A new fragment is built each time the pager asks for
 * one.
 */
package melmetix.hogskoleprovet.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pager adapter for the questions of a test. Reading tests get a text page
 * and an answer page for every text.
 */
class TestPagerAdapter extends FragmentStatePagerAdapter {

    final TestMasterActivity activity;

    public TestPagerAdapter(TestMasterActivity mainActivity, FragmentManager fm) {
        super(fm);
        activity = mainActivity;
    }

    // Page title, such as "3 av 10".
    @Override
    public CharSequence getPageTitle(int position) {
        // Positions start at 0, hence the +1.
        return String.valueOf(position + 1)
                + " av " + activity.questionCount;
    }

    // Number of pages.
    @Override
    public int getCount() {
        switch(activity.testType) {
            case READ:
                // Two pages per reading text; for example, 3 texts give 6 pages.
                return (activity.questionCount * 2);
            default:
                return activity.questionCount;
            }
    }

    // Fragment for the given page.
    @Override
    public Fragment getItem(int position) {
        Fragment item;
        switch(activity.testType) {
            case READ:
                // Both pages of a pair use index position/2, so pages 4 and 5 both belong to text
                // 2.
                if (position % 2 == 0) {
                    item = new ReadTextFragment();
                    Bundle parameters = new Bundle();
                    parameters.putInt("id", (Integer) activity.questionIds.get(position / 2));
                    item.setArguments(parameters);
                } else {
                    item = ReadAnswerFragment.newInstance(
                            (Integer) activity.questionIds.get(position / 2), position / 2, activity.checkAfterAnswer);
                }
                break;
            default:
                // Other test types use the page index directly as the id index and as the question
                // position.
                item = TestFragment.newInstance(activity.testType, activity.questionMode,
                        (Integer) activity.questionIds.get(position), position, activity.checkAfterAnswer);
                }
        return item;
    }
}
