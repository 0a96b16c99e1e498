/*
 * Opens three information dialogs under Robolectric and checks that each shows its title or
 * content and goes away when Ok is pressed. The news dialog is shown on the main screen's platform
 * fragment manager. The swipe help and others'-answers dialogs are shown on a test screen's
 * support fragment manager. For the others'-answers dialog, a filled answer sheet is put into the
 * test screen by reflection, the chart view is laid out and drawn on a bitmap canvas, and the
 * rectangles it records are turned back into shares and colours.
 */
package melmetix.hogskoleprovet.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.TestApp;
import melmetix.hogskoleprovet.activity.MainActivity;
import melmetix.hogskoleprovet.activity.TestMasterActivity;
import melmetix.hogskoleprovet.category.QuestionFilter;
import melmetix.hogskoleprovet.category.SectionType;
import melmetix.hogskoleprovet.data.Card;
import melmetix.hogskoleprovet.data.ResponseSheet;
import melmetix.hogskoleprovet.data.WordDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.lang.reflect.Field;

/** Job 15: the news, swipe-help and others'-answers dialogs open on a host and close with Ok. */
@RunWith(RobolectricTestRunner.class)
public class InfoDialogsTest {

    /**
     * Application context from Robolectric, used for the intents, the preferences and the word
     * database.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before each test so that every test begins from the same database state.
        TestApp.resetDatabase();
    }

    /**
     * Builds a test screen and runs it through its whole start-up, with the extras it reads for
     * section and filter, so that dialogs can be shown on it.
     */
    private TestMasterActivity testHost() {
        Intent intent = new Intent(context, TestMasterActivity.class)
                .putExtra("test_type", SectionType.KVA)
                .putExtra("secondaty_test_type", QuestionFilter.NORMAL);
        return Robolectric.buildActivity(TestMasterActivity.class, intent).setup().get();
    }

    /**
     * Fails unless the dialog is up before the click; idling the main looper lets the dismissal
     * run before it is checked.
     */
    private static void clickOk(AlertDialog dialog) {
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertFalse(dialog.isShowing());
    }

    /** A filled sheet; nothing in the app fills one yet, so its fields are set directly (null keeps the sheet's own). */
    private static ResponseSheet sheet(SectionType subtest, int total, int answered, int[] responses,
                                       String prefix, String suffix) throws Exception {
        ResponseSheet sheet = new ResponseSheet();
        Object[][] values = {{"subtest", subtest}, {"total", total}, {"answered", answered},
                {"responses", responses}, {"prefix", prefix}, {"suffix", suffix}};
        for (Object[] v : values) {
            // A field missing from ResponseSheet makes getDeclaredField throw, so a renamed field
            // fails the test here.
            Field f = ResponseSheet.class.getDeclaredField((String) v[0]);
            f.setAccessible(true);
            if (v[1] != null) f.set(sheet, v[1]);
        }
        return sheet;
    }

    /** Opens the others'-answers dialog on the test screen showing this sheet; returns the bars drawn. */
    private static ShadowCanvas openStatistic(TestMasterActivity host, ResponseSheet sheet) throws Exception {
        // Slot 0 of the screen's sheet array is overwritten, and that sheet is what the dialog is
        // expected to chart.
        Field cards = TestMasterActivity.class.getDeclaredField("questionCards");
        cards.setAccessible(true);
        ((ResponseSheet[]) cards.get(host))[0] = sheet;
        new StatisticDialog().show(host.getSupportFragmentManager(), "stat");
        TestApp.idle();
        AlertDialog dialog = (AlertDialog) ((StatisticDialog) host.getSupportFragmentManager()
                .findFragmentByTag("stat")).getDialog();
        assertEquals("Andra svarat", shadowOf(dialog).getTitle().toString());
        // With no chart set on the dialog the shadow gives null, which is what an empty sheet
        // leads to.
        View chart = shadowOf(dialog).getView();
        ShadowCanvas canvas = null;
        if (chart != null) {
            // shares of the total, on a 0..1.1 axis inside an 8 px inset
            chart.layout(0, 0, 416, 126);
            // Laid out at 416 by 126, the drawable area is 400 by 110. On an axis of 1.1 that is
            // 100 px per unit, with the zero line at 8 + 110 = 118.
            Canvas c = new Canvas(Bitmap.createBitmap(416, 126, Bitmap.Config.ARGB_8888));
            chart.draw(c);
            canvas = shadowOf(c);
        }
        // Closing here leaves no dialog open for the next call on the same host.
        clickOk(dialog);
        return canvas;
    }

    private static float[] shares(ShadowCanvas canvas) {
        float[] shares = new float[canvas.getRectPaintHistoryCount()];
        for (int i = 0; i < shares.length; i++) {
            // One share per drawn bar, in drawing order, read back from its top edge. A share of
            // 0.7 has its top at 118 - 70 = 48, and (118 - 48) / 100 = 0.7. A zero share sits on
            // the zero line and gives 0.
            shares[i] = (118 - canvas.getDrawnRect(i).top) / 100;
        }
        return shares;
    }

    @Test
    public void newsAndSwipeHelpOpenAndClose() {
        // a later start of the app, which skips the import; an odd promo pick asks no server
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("random_pr", 1).commit();
        // One stored word before the start, so the database is not empty when the main screen
        // opens.
        WordDatabase.getInstance(context).insertWord(new Card("ord", "betydelse", "", "", "", "", ""));
        MainActivity main = TestApp.startMain().get();
        // The news dialog is a platform fragment, so it goes on getFragmentManager rather than the
        // support manager.
        new NewsDialog().show(main.getFragmentManager(), "news");
        TestApp.idle();
        AlertDialog news = (AlertDialog) ((NewsDialog) main.getFragmentManager().findFragmentByTag("news")).getDialog();
        assertEquals("Nyheter", shadowOf(news).getTitle().toString());
        WebView web = (WebView) shadowOf(news).getView();
        // The news body is the news string resource, loaded into the dialog's WebView as data.
        assertEquals(main.getString(R.string.news), shadowOf(web).getLastLoadDataWithBaseURL().data);
        clickOk(news);
        // Pressing Ok removes the fragment as well as closing the dialog.
        assertNull(main.getFragmentManager().findFragmentByTag("news"));

        TestMasterActivity host = testHost();
        new SwipeFirstHelpDialog().show(host.getSupportFragmentManager(), "swipe");
        TestApp.idle();
        AlertDialog swipe = (AlertDialog) ((SwipeFirstHelpDialog) host.getSupportFragmentManager()
                .findFragmentByTag("swipe")).getDialog();
        assertTrue(shadowOf(swipe).getMessage().toString().startsWith("Dra med fingret åt vänster"));
        clickOk(swipe);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("swipe"));
    }

    @Test
    public void othersAnswersChartTheSheetOrOnlyTheTitle() throws Exception {
        TestMasterActivity host = testHost();
        // the app's own sheets are still empty: title and Ok only
        assertNull(openStatistic(host, null));

        // ORD: right and wrong shares of the answers, green and red, in the sheet's own slots
        ShadowCanvas ord = openStatistic(host, sheet(SectionType.ORD, 10, 7, null, " ", " "));
        assertArrayEquals(new float[] {0.7f, 0.3f}, shares(ord), 0.01f);
        assertEquals(Color.parseColor("#47AD03"), ord.getDrawnRect(0).paint.getColor());
        assertEquals(Color.parseColor("#FF4719"), ord.getDrawnRect(1).paint.getColor());

        // NOG: five choices; the prefix choice green, the suffix choice red
        ShadowCanvas nog = openStatistic(host, sheet(SectionType.NOG, 12, 12, new int[] {3, 6, 0, 3, 0}, "B", "D"));
        assertArrayEquals(new float[] {0.25f, 0.5f, 0f, 0.25f, 0f}, shares(nog), 0.01f);
        // Expected bar colours by position; only the choices named by prefix and suffix differ
        // from the rest.
        int[] colors = {R.color.LemonChiffon, R.color.green, R.color.LemonChiffon, R.color.red, R.color.LemonChiffon};
        for (int i = 0; i < colors.length; i++) {
            assertEquals(host.getResources().getColor(colors[i]), nog.getDrawnRect(i).paint.getColor());
        }
    }
}
