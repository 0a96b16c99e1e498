package melmetix.hogskoleprovet.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.TestApp;
import melmetix.hogskoleprovet.data.SubtestScore;
import melmetix.hogskoleprovet.data.WordDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 6: the statistics screen charts the stored results; tabs, pager and clearing them. */
@RunWith(RobolectricTestRunner.class)
public class StatisticActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestApp.resetDatabase();
        // results before and after the last visit (stat_time 2000); grades for x of 80:
        // 20 -> 0.1, 40 -> 0.8, 60 -> 1.5, 80 -> 2.0; VERB sums 60/160 -> 0.5, 200/320 -> 1.2
        insertStat("ORD", 40, 100);
        insertStat("MEK", 20, 100);
        insertStat("ORD", 80, 3000);
        insertStat("MEK", 60, 3000);
        insertStat("XYZ", 80, 3000);
        context.getSharedPreferences("statPref", 0).edit().putLong("stat_time", 2000).commit();
    }

    private void insertStat(String type, int rights, long createdAt) {
        SubtestScore s = new SubtestScore();
        s.setName(type);
        s.setCorrect(rights);
        s.setTotal(80);
        s.setTimestamp(createdAt);
        WordDatabase.getInstance(context).insertStatistic(s);
    }

    /** The chart of the page at a pager position, drawn on a recording canvas. */
    private static View chart(StatisticActivity activity, int position) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getTag().endsWith(":" + position)) {
                return ((ViewGroup) f.getView().findViewById(R.id.graph)).getChildAt(0);
            }
        }
        throw new AssertionError("page " + position + " not built");
    }

    private static ShadowCanvas draw(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    /** Grade shown at a drawn y; the charts span grades 0..2 inside an 8 px inset. */
    private static float grade(View view, float y) {
        return Math.round((view.getHeight() - 8 - y) * 2 / (view.getHeight() - 16) * 100) / 100f;
    }

    private static float[] bars(View view) {
        ShadowCanvas canvas = draw(view);
        float[] heights = new float[canvas.getRectPaintHistoryCount()];
        for (int i = 0; i < heights.length; i++) {
            heights[i] = grade(view, canvas.getDrawnRect(i).top);
        }
        return heights;
    }

    /** The grades of the line chart's points, series after series. */
    private static List<Float> points(View view) {
        ShadowCanvas canvas = draw(view);
        List<Float> points = new ArrayList<Float>();
        for (int i = 0; i < canvas.getCirclePaintHistoryCount(); i++) {
            points.add(grade(view, canvas.getDrawnCircle(i).centerY));
        }
        return points;
    }

    private static void waitForBars(View view, float[] expected) throws InterruptedException {
        for (int i = 0; i < 400 && !Arrays.equals(bars(view), expected); i++) {
            Thread.sleep(25);
            TestApp.idle();
        }
        assertArrayEquals(expected, bars(view), 0.011f);
    }

    @Test
    public void barsGrowFromLastVisitToStoredGradesAndLinesFollowCheckBoxes() throws Exception {
        ActivityController<StatisticActivity> c = Robolectric.buildActivity(StatisticActivity.class).setup();
        StatisticActivity activity = c.get();
        assertEquals(4, activity.getSupportActionBar().getTabCount());
        assertEquals(activity.getString(R.string.title_section_graph).toUpperCase(),
                activity.getSupportActionBar().getTabAt(3).getText());
        // overall (mean of KVANT and VERB), verbal, quantitative: first the grades before the last visit
        View overall = chart(activity, 0);
        assertArrayEquals(new float[] {0.25f, 0.5f, 0f}, bars(overall), 0.011f);
        waitForBars(overall, new float[] {1.6f, 1.2f, 2.0f});
        // ORD, MEK, READ
        waitForBars(chart(activity, 1), new float[] {1.5f, 0.8f, 0f});
        // a page rebuilt from saved state has shown its growth already and starts at the new grades
        activity = c.recreate().get();
        assertArrayEquals(new float[] {1.6f, 1.2f, 2.0f}, bars(chart(activity, 0)), 0.011f);

        // tabs drive the pager and the pager drives the tabs
        ViewPager pager = activity.findViewById(R.id.pager);
        activity.getSupportActionBar().setSelectedNavigationItem(3);
        TestApp.idle();
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(2);
        TestApp.idle();
        assertEquals(2, activity.getSupportActionBar().getSelectedNavigationIndex());
        // XYZ, KVA, NOG
        waitForBars(chart(activity, 2), new float[] {2.0f, 0f, 0f});

        // the line chart starts with ORD, one point per result in stored order
        View lines = chart(activity, 3);
        assertEquals(Arrays.asList(0.8f, 2.0f), points(lines));
        View page = (View) lines.getParent().getParent();
        page.findViewById(R.id.chbMek).performClick();
        assertEquals(Arrays.asList(0.8f, 2.0f, 0.1f, 1.5f), points(lines));
        page.findViewById(R.id.chbOrd).performClick();
        assertEquals(Arrays.asList(0.1f, 1.5f), points(lines));
        // a section without results adds no point
        page.findViewById(R.id.chbKva).performClick();
        assertEquals(Arrays.asList(0.1f, 1.5f), points(lines));
    }

    @Test
    public void reopensOnLastPageSinceLastVisitAndClearingEmptiesCharts() throws Exception {
        ActivityController<StatisticActivity> c = Robolectric.buildActivity(StatisticActivity.class).setup();
        c.get().getSupportActionBar().setSelectedNavigationItem(2);
        TestApp.idle();
        c.pause().stop().destroy();

        // the visit time and the page were stored: nothing changed since, so the bars stand still
        StatisticActivity activity = Robolectric.buildActivity(StatisticActivity.class).setup().get();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertArrayEquals(new float[] {2.0f, 0f, 0f}, bars(chart(activity, 2)), 0.011f);
        assertArrayEquals(new float[] {1.5f, 0.8f, 0f}, bars(chart(activity, 1)), 0.011f);

        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_clear_stat));
        assertTrue(WordDatabase.getInstance(context).getAllStatistics().isEmpty());
        activity = Robolectric.buildActivity(StatisticActivity.class).setup().get();
        assertArrayEquals(new float[] {0f, 0f, 0f}, bars(chart(activity, 2)), 0.011f);
        activity.getSupportActionBar().setSelectedNavigationItem(3);
        TestApp.idle();
        assertTrue(points(chart(activity, 3)).isEmpty());
    }
}
