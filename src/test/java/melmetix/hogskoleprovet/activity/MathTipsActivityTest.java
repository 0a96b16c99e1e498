package melmetix.hogskoleprovet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import melmetix.hogskoleprovet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Job 7: math tips with the topic drawer; the lite build shows the first and last topic and a paywall. */
@RunWith(RobolectricTestRunner.class)
public class MathTipsActivityTest {

    private static void assertShows(MathTipsActivity activity, int topic) {
        boolean open = topic == 0 || topic == MathTipsActivity.topics.length - 1;
        WebView web = activity.findViewById(R.id.wv_tips_detail);
        assertEquals(open ? View.VISIBLE : View.GONE, web.getVisibility());
        assertEquals(open ? View.GONE : View.VISIBLE, activity.findViewById(R.id.llFullVersion).getVisibility());
        String text = activity.getResources().getStringArray(R.array.math_tips)[topic];
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(text));
    }

    /** Runs the drawer's slide to its end: Robolectric draws no frames, so its scroll is stepped here. */
    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerPicksTopicsAndLockedOnesShowThePaywall() {
        ActivityController<MathTipsActivity> c = Robolectric.buildActivity(MathTipsActivity.class).setup();
        MathTipsActivity activity = c.get();
        assertShows(activity, 0);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ListView list = activity.findViewById(R.id.left_drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // the drawer opens by itself after 1.2 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("Till...", activity.getSupportActionBar().getTitle());

        // lite rows: the middle topics are struck through, the arrow marks the shown topic
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.tv_tips);
            assertEquals((i + 1) + ". " + MathTipsActivity.topics[i], row.getText().toString());
            boolean locked = i != 0 && i != MathTipsActivity.topics.length - 1;
            assertEquals(locked, (row.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
            assertEquals(i == 0 ? View.VISIBLE : View.INVISIBLE,
                    list.getChildAt(i).findViewById(R.id.ivSelectionArrow).getVisibility());
        }

        list.performItemClick(list.getChildAt(3), 3, 0);
        settle(drawer);
        assertShows(activity, 3);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(MathTipsActivity.topics[3], activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.ivSelectionArrow).getVisibility());
        // the paywall's button opens the PRO store page
        View buy = ((android.view.ViewGroup) activity.findViewById(R.id.llFullVersion)).getChildAt(1);
        buy.performClick();
        assertEquals("market://details?id=melmetix.hogskoleprovetPRO",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // the last topic is open; the shown topic is remembered for the next visit
        list.performItemClick(list.getChildAt(8), 8, 0);
        settle(drawer);
        assertShows(activity, 8);
        c.pause().stop().destroy();
        assertShows(Robolectric.buildActivity(MathTipsActivity.class).setup().get(), 8);

        // a remembered locked topic falls back to the first
        activity.getSharedPreferences("tips_state", 0).edit().putInt("last_state_math", 3).commit();
        assertShows(Robolectric.buildActivity(MathTipsActivity.class).setup().get(), 0);
    }
}
