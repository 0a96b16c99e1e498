/*
 * Gives the statistics pager four pages. Each page is a new StatisticSectionFragment created with
 * its one-based section number and the activity's statTime as arguments. Each page's title is a
 * localized string resource converted to upper case.
 */
package melmetix.hogskoleprovet.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import melmetix.hogskoleprovet.R;

import java.util.Locale;

public class StatisticPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final StatisticActivity activity;

    public StatisticPagerAdapter(final StatisticActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;

    }

    @Override
    public Fragment getItem(int position) {
        // Each page is a StatisticSectionFragment that gets its section number
        // and the statistics time as arguments.
        Fragment fragment = new StatisticActivity.StatisticSectionFragment();
        Bundle args = new Bundle();
        // Section numbers are the position plus one, so pages 0 to 3 get section numbers 1 to 4.
        args.putInt("section_number", position + 1);
        // statTime is read when the pager asks for the page, so each fragment gets the value
        // current at the moment it is created.
        args.putLong("stat_time", activity.statTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // Show total pages.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Upper-casing uses the default locale so letters convert by the rules of the user's
        // language.
        Locale l = Locale.getDefault();
        String title = null;
        switch (position) {
            case 0:
                title = activity.getString(R.string.title_section_overall).toUpperCase(l);
                break;
            case 1:
                title = activity.getString(R.string.title_section_verbal).toUpperCase(l);
                break;
            case 2:
                title = activity.getString(R.string.title_section_kvantitativ).toUpperCase(l);
                break;
            case 3:
                title = activity.getString(R.string.title_section_graph).toUpperCase(l);
                break;
            case 4:
                title = activity.getString(R.string.title_section_kvantitativ).toUpperCase(l);
                break;
            case 5:
                title = activity.getString(R.string.title_section_kvantitativ).toUpperCase(l);
                break;
        }
        // Any position not matched by a case above returns a null title.
        return title;
    }
}
