/*
 * Opens BeforeHPActivity and inspects the HTML that the shadow recorded from the WebView's last
 * loadDataWithBaseURL call. It checks that the before_hp string sits in the math span, that the
 * heading is present and that JavaScript is enabled. It also checks that the settings menu item
 * starts SettingsActivity.
 */
package melmetix.hogskoleprovet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import melmetix.hogskoleprovet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 8: the before-the-test page shows its text and its menu opens settings. */
@RunWith(RobolectricTestRunner.class)
public class BeforeHPActivityTest {

    @Test
    public void showsItsTextAndOpensSettings() {
        BeforeHPActivity activity = Robolectric.buildActivity(BeforeHPActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.wvBeforeHp);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // the page text sits inside the MathJax frame
        assertTrue(page.contains("<span id='math'>" + activity.getString(R.string.before_hp) + "</span>"));
        assertTrue(page.contains("Inför provdagen"));
        // MathJax runs as JavaScript, so the page's math would not render with JavaScript off.
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
