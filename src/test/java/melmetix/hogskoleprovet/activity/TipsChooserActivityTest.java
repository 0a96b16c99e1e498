/*
 * Drives the tips chooser screen under Robolectric. Each section button should start TipsActivity
 * with its SectionType under "tips_type", and the WebView of the started screen should load HTML
 * that wraps that section's title string in a span with id math. The math button instead starts
 * CatActivity, whose buy button should send a view intent to a market details link. Each test
 * builds a fresh chooser, reads the started intent from its shadow, and builds the next screen
 * from that intent.
 */
package melmetix.hogskoleprovet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.category.SectionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the tips chooser opens each section's tips; the lite build's math tips lead to the PRO offer. */
@RunWith(RobolectricTestRunner.class)
public class TipsChooserActivityTest {

    @Test
    public void eachButtonOpensItsSectionTips() {
        TipsChooserActivity chooser = Robolectric.buildActivity(TipsChooserActivity.class).setup().get();
        // Each row holds the button id, the section expected in the intent, and the string
        // resource expected in the tips page.
        Object[][] buttons = {
                {R.id.btnGENERAL, SectionType.GENERAL, R.string.GENERAL}, {R.id.btnXYZ, SectionType.XYZ, R.string.XYZ},
                {R.id.btnKVA, SectionType.KVA, R.string.KVA}, {R.id.btnNOG, SectionType.NOG, R.string.NOG},
                {R.id.btnORD, SectionType.ORD, R.string.ORD}, {R.id.btnMEK, SectionType.MEK, R.string.MEK},
                {R.id.btnREAD, SectionType.READ, R.string.READ},
        };
        for (Object[] b : buttons) {
            chooser.findViewById((Integer) b[0]).performClick();
            // getNextStartedActivity takes the intent off the shadow's queue, so each pass sees
            // only what its own click started.
            Intent intent = shadowOf(chooser).getNextStartedActivity();
            assertEquals(TipsActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(b[1], intent.getSerializableExtra("tips_type"));

            // The screen is built from the captured intent, so it gets the same tips_type extra
            // the chooser put there.
            TipsActivity tips = Robolectric.buildActivity(TipsActivity.class, intent).setup().get();
            WebView web = tips.findViewById(R.id.tipsWebView);
            String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
            // The message b[1] + "" names the failing section.
            assertTrue(b[1] + "", page.contains("<span id='math'>" + tips.getString((Integer) b[2]) + "</span>"));
        }
    }

    @Test
    public void liteMathTipsOpenTheOfferWhoseButtonOpensTheProStore() {
        TipsChooserActivity chooser = Robolectric.buildActivity(TipsChooserActivity.class).setup().get();
        chooser.findViewById(R.id.btnMath).performClick();
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        assertEquals(CatActivity.class.getName(), intent.getComponent().getClassName());

        CatActivity cat = Robolectric.buildActivity(CatActivity.class, intent).setup().get();
        cat.findViewById(R.id.btnBuyFullVersion).performClick();
        Intent market = shadowOf(cat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=melmetix.hogskoleprovetPRO", market.getDataString());
    }
}
