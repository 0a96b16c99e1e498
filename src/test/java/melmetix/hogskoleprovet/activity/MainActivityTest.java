/*
 * Drives MainActivity through Robolectric with a fresh database for each test. Tests start it
 * through laterStart, which seeds one word so that the import is skipped. The rate prompt is
 * steered through times_of_starts and ask_to_rate in the "rate_me" preferences, plus statistics
 * rows whose timestamps set their order. The promo test routes plain HTTP to a local PriceServer
 * through the proxy properties and captures System.out to see the buy report. It restores both in
 * a finally block.
 */
package melmetix.hogskoleprovet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.TestApp;
import melmetix.hogskoleprovet.data.Card;
import melmetix.hogskoleprovet.data.SubtestScore;
import melmetix.hogskoleprovet.data.WordDatabase;
import melmetix.storage.SessionStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import server.PriceServer;

/** Jobs 12-14: the about dialog's buttons, the rate prompt, the promo price and the buy report. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same private "rate_me" file that the rate dialog's listeners write, so the test reads
     * their choices directly.
     */
    private final SharedPreferences rateMe = context.getSharedPreferences("rate_me", 0);

    @Before
    public void setUp() throws Exception {
        TestApp.resetDatabase();
        // Starts each test with no banner set in SessionStore.
        new SessionStore().setBanner(null);
        // an odd promo pick asks no server for a price
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("random_pr", 1).commit();
    }

    /** A later start: the database already holds words, so the import is skipped. */
    private ActivityController<MainActivity> laterStart() {
        // A word is inserted only when the database is empty, so calling laterStart several times
        // in one test never adds more.
        WordDatabase db = WordDatabase.getInstance(context);
        if (db.countWords() == 0) {
            db.insertWord(new Card("ord", "betydelse", "", "", "", "", ""));
        }
        return TestApp.startMain();
    }

    /**
     * Every row is an ORD result out of 80. The timestamp alone orders the rows, so with 1000 + i
     * a higher i is newer.
     */
    private void insertStat(int rights, long createdAt) {
        SubtestScore s = new SubtestScore();
        s.setName("ORD");
        s.setCorrect(rights);
        s.setTotal(80);
        s.setTimestamp(createdAt);
        WordDatabase.getInstance(context).insertStatistic(s);
    }

    /**
     * Up to 400 rounds of 25 ms, about ten seconds. Each round idles the main looper so that
     * results posted from other threads run. If the condition is still false at the end, the
     * assertTrue fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            TestApp.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Clicks a dialog button; the dialog hands the click on through the main looper. */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        TestApp.idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Returns null while no fragment with the "RateDialog" tag has been added; once added, it
     * keeps being found.
     */
    private static AlertDialog rateDialog(MainActivity main) {
        DialogFragment f = (DialogFragment) main.getFragmentManager().findFragmentByTag("RateDialog");
        return f == null ? null : (AlertDialog) f.getDialog();
    }

    /** Starts the app with the count at 5 and waits for the prompt thread to show the dialog. */
    private ActivityController<MainActivity> promptedStart() throws InterruptedException {
        rateMe.edit().putInt("times_of_starts", 5).commit();
        ActivityController<MainActivity> c = laterStart();
        // -2 is the count the prompt leaves behind. Waiting for it too, not only for the dialog,
        // makes sure the reset is in place before the test goes on.
        waitFor(() -> rateDialog(c.get()) != null && c.get().startCount == -2);
        assertTrue(rateDialog(c.get()).isShowing());
        return c;
    }

    @Test
    public void aboutButtonsStartMailAndShare() {
        MainActivity main = laterStart().get();
        main.findViewById(R.id.btnAbout).performClick();
        AlertDialog about = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(about.isShowing());
        click(about, AlertDialog.BUTTON_NEGATIVE);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        main.findViewById(R.id.btnAbout).performClick();
        click((AlertDialog) ShadowAlertDialog.getLatestDialog(), AlertDialog.BUTTON_NEUTRAL);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // the lite build shares its own store page
        assertEquals("market://details?id=melmetix.hogskoleprovet", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateDialogButtonsActAndChoiceIsRemembered() throws Exception {
        // Six results of 80 out of 80 satisfy the grade condition, so only the start count decides
        // whether a prompt appears.
        for (int i = 0; i < 6; i++) {
            insertStat(80, 1000 + i);
        }
        // starts 1..4 only count up; onStop stores the count
        rateMe.edit().putInt("times_of_starts", 4).commit();
        ActivityController<MainActivity> c = laterStart();
        assertNull(rateDialog(c.get()));
        c.stop();
        // Four becomes five after this start, yet no dialog appeared, so a prompt needs the count
        // to be five when the start begins.
        assertEquals(5, rateMe.getInt("times_of_starts", 0));
        c.destroy();

        // "Senare": asked again later, the count starts over
        c = promptedStart();
        click(rateDialog(c.get()), AlertDialog.BUTTON_NEUTRAL);
        c.stop();
        assertTrue(rateMe.getBoolean("ask_to_rate", false));
        // "Senare" keeps the -2 that the prompt set, and one further start brings it to -1, still
        // without a prompt.
        assertEquals(-2, rateMe.getInt("times_of_starts", 0));
        c.destroy();
        c = laterStart();
        assertNull(rateDialog(c.get()));
        c.stop();
        assertEquals(-1, rateMe.getInt("times_of_starts", 0));
        c.destroy();

        // "Nej, tack": never asked again, even past five starts
        c = promptedStart();
        click(rateDialog(c.get()), AlertDialog.BUTTON_NEGATIVE);
        // apply() updates the in-memory preferences at once, so the value can be read here before
        // it is written to disk.
        assertFalse(rateMe.getBoolean("ask_to_rate", true));
        c.stop().destroy();
        // With the count back at five, only ask_to_rate false keeps the prompt away.
        rateMe.edit().putInt("times_of_starts", 5).commit();
        c = laterStart();
        assertNull(rateDialog(c.get()));
        c.stop().destroy();

        // "Betygsätta": opens the store page and stops asking
        rateMe.edit().putBoolean("ask_to_rate", true).commit();
        c = promptedStart();
        click(rateDialog(c.get()), AlertDialog.BUTTON_POSITIVE);
        assertFalse(rateMe.getBoolean("ask_to_rate", true));
        Intent market = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=melmetix.hogskoleprovet", market.getDataString());
    }

    @Test
    public void ratePromptNeedsSixResultsAndThreeGoodRecentGrades() {
        MainActivity main = laterStart().get();
        WordDatabase db = WordDatabase.getInstance(context);
        int[][] cases = {
                // rights out of 80, the newest last
                {0, 0, 39, 48, 56},          // five results only
                {0, 0, 0, 39, 48, 53},       // newest grade 1.3, not above 1.3
                {0, 0, 0, 39, 45, 56},       // second newest 1.0, not above 1.0
                {0, 0, 0, 36, 48, 56},       // third newest 0.7, not above 0.7
                {0, 0, 0, 39, 48, 56},       // 1.4, 1.1, 0.8: asked; older results don't count
        };
        // Each case clears the statistics, inserts its rows and calls run() on the test thread,
        // then idles so that the posted dialog is shown. Only the last case may prompt, because a
        // fragment once added stays found, and it would make every later case look prompted.
        for (int k = 0; k < cases.length; k++) {
            db.resetStatistics();
            for (int i = 0; i < cases[k].length; i++) {
                insertStat(cases[k][i], 1000 + i);
            }
            new RatePromptTask(main, main).run();
            TestApp.idle();
            assertEquals("case " + k, k == cases.length - 1, rateDialog(main) != null);
        }
    }

    @Test
    public void promoTextEndsWithServedPriceAndBuyReportReachesServer() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // An even pick makes the activity ask the server for a price, unlike the odd pick from
        // setUp.
        prefs.edit().putInt("random_pr", 2).commit();
        String[] pr = context.getResources().getStringArray(R.array.pr);
        // Port 0 lets the system choose a free port; the one chosen is read back through
        // getAddress().
        HttpServer server = PriceServer.start(0, "49 kr");
        PrintStream out = System.out;
        // System.out is captured so that the line logged for the buy report can be waited for.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        // HttpURLConnection honours http.proxyHost and http.proxyPort, so every plain http request
        // reaches the local server whatever host it names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            ActivityController<MainActivity> c = laterStart();
            MainActivity main = c.get();
            TextView text = main.findViewById(R.id.tvFullVersionPR);
            assertTrue(main.findViewById(R.id.llFullVersion).isShown());
            // Pick 2 shows pr[1], the array index being the pick minus one, followed by a space
            // and the served price.
            waitFor(() -> text.getText().toString().equals(pr[1] + " 49 kr"));

            main.findViewById(R.id.llFullVersion).performClick();
            assertEquals("market://details?id=melmetix.hogskoleprovetPRO",
                    shadowOf(main).getNextStartedActivity().getDataString());
            waitFor(() -> log.toString().contains("AB_testing_buy.php: id=1"));
            c.stop().destroy();

            // a later start shows the stored price at once, without asking again
            server.stop(0);
            main = laterStart().get();
            TextView later = main.findViewById(R.id.tvFullVersionPR);
            assertEquals(pr[1] + " 49 kr", later.getText().toString());
            // no reply from the server leaves the text as it is
            new PriceFetcher(main).run();
            TestApp.idle();
            assertEquals(pr[1] + " 49 kr", later.getText().toString());

            // an odd pick shows its text only; no pick yet picks one of 1..4 and keeps it
            prefs.edit().putInt("random_pr", 3).commit();
            main = laterStart().get();
            assertEquals(pr[2], ((TextView) main.findViewById(R.id.tvFullVersionPR)).getText().toString());
            // With the key removed, the start must choose a pick in 1..4 and store it, which is
            // then read back.
            prefs.edit().remove("random_pr").commit();
            laterStart();
            int pick = prefs.getInt("random_pr", -1);
            assertTrue(pick >= 1 && pick <= 4);
        } finally {
            // The proxy properties, System.out and the server are restored in finally, so a failed
            // assertion cannot leave them changed for other tests.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.setOut(out);
            server.stop(0);
        }
    }
}
