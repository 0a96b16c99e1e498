package melmetix.hogskoleprovet.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The question pager of activity_test_master. It is declared in the layout, so it needs the
 * constructor the inflater calls.
 */
public class SmoothViewPager extends ViewPager {

    public SmoothViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
