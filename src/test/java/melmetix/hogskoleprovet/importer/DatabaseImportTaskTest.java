/*
 * Checks the import that fills the word database when the main screen first starts. One test holds
 * the background work on a paused executor and steps the main looper. It watches the progress
 * dialog open empty, fill up to the number of imported rows and close, and then sees a later start
 * show no dialog. Another test feeds the import a cut-down admission file through an activity
 * whose Resources rewrite that one raw file. The rest reread the raw tab-separated files and
 * compare each column with what the database returns.
 */
package melmetix.hogskoleprovet.importer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.TestApp;
import melmetix.hogskoleprovet.activity.MainActivity;
import melmetix.hogskoleprovet.category.SectionType;
import melmetix.hogskoleprovet.data.Answers;
import melmetix.hogskoleprovet.data.Card;
import melmetix.hogskoleprovet.data.WordDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The first start's import (job 1), and what each raw column becomes.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseImportTaskTest {

    private Context context;
    /**
     * Set only by importData, so tests that read it call that first.
     */
    private WordDatabase db;

    @Before
    public void setUp() throws Exception {
        TestApp.resetDatabase();
        context = RuntimeEnvironment.getApplication();
    }

    /** Runs the first start's import. */
    private void importData() {
        // Starting the main screen is what runs the import; the database instance is fetched only
        // afterwards.
        TestApp.startMain();
        db = WordDatabase.getInstance(context);
    }

    @Test
    public void firstStartImportsBehindProgressDialogLaterStartsDoNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PausedExecutorService executor = new PausedExecutorService();
        // AsyncTask background work is queued on this executor and runs only when runAll is
        // called, which keeps it apart from the main-thread progress updates.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        Robolectric.buildActivity(MainActivity.class).setup();
        executor.runAll();

        // the first update opens the dialog, with the text for a new database, before any row
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Progress is still 0 because the dialog opens before any row is counted.
        assertEquals(0, dialog.getProgress());
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(app.getString(R.string.create_database), shadowOf(dialog).getMessage().toString());

        // the bar runs through every row of every table, then the dialog closes
        TestApp.idle();
        assertFalse(dialog.isShowing());
        WordDatabase db = WordDatabase.getInstance(app);
        assertEquals(200, db.countWords());
        // The expected maximum is every word, the value at index 4 of the ORD counts and every
        // admission, plus each section's count added below.
        long rows = db.countWords() + db.getCounts(SectionType.ORD, false)[4] + db.getAllAdmissions().size();
        for (SectionType type : new SectionType[]{SectionType.XYZ, SectionType.KVA, SectionType.NOG, SectionType.MEK,
                SectionType.READ}) {
            // Each section must have rows, so an empty table cannot hide in the sum.
            assertTrue(db.getCounts(type, false)[0] > 0);
            rows += db.getCounts(type, false)[0];
        }
        // Max and final progress both equal the summed rows, so the bar ends full.
        assertEquals(rows, dialog.getMax());
        assertEquals(rows, dialog.getProgress());

        // a later start finds the data and shows no dialog
        TestApp.resetDatabase();
        // Number of dialogs shown so far; a later start that opened any dialog would raise it.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        executor.runAll();
        TestApp.idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // The 200 words are still there and were not imported twice.
        assertEquals(200, WordDatabase.getInstance(app).countWords());
    }

    /** An activity whose admission file is the header and the rows of the file's first three programmes. */
    public static class ShortAdmissionFile extends Activity {
        /**
         * Built on the first call and reused, so every later getResources call returns the same
         * wrapper.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                // A Resources that shares the base's assets, metrics and configuration; only
                // openRawResource is overridden.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public InputStream openRawResource(int id) {
                        if (id != R.raw.admission) return super.openRawResource(id);
                        StringBuilder file = new StringBuilder();
                        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                                super.openRawResource(id), StandardCharsets.UTF_8))) {
                            List<String> codes = new ArrayList<>();
                            // The update part appends a line only after the body, so the line that
                            // triggers the break is left out.
                            for (String line; (line = in.readLine()) != null; file.append(line).append('\n')) {
                                // Column 1 is the programme code. The header's column 1 counts as
                                // a code too, and a line without a tab would throw here.
                                String code = line.split("\t", -1)[1];
                                if (!codes.contains(code)) codes.add(code);
                                // With the header's code and three programmes the list holds 4,
                                // and the first row of a fifth code makes 5 and stops the read.
                                // For example, codes H, A, A, B, C, D keep H through C and drop D.
                                if (codes.size() > 4) break;
                            }
                        } catch (IOException e) {
                            // A read failure fails the test instead of giving a partial file.
                            throw new AssertionError(e);
                        }
                        return new ByteArrayInputStream(file.toString().getBytes(StandardCharsets.UTF_8));
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void aShortAdmissionFileIsImportedWithTheRest() {
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        Activity activity = Robolectric.buildActivity(ShortAdmissionFile.class).setup().get();
        boolean[] completed = new boolean[1];
        // A one-element array holds the flag because the lambda cannot assign a local variable.
        new DatabaseImportTask(true, activity, () -> completed[0] = true).execute();
        executor.runAll();
        // Idling the main looper runs the task's final step, where the callback is expected to be
        // called.
        TestApp.idle();
        assertTrue(completed[0]);
        WordDatabase db = WordDatabase.getInstance(context);
        // The three programmes in the cut file give three admissions; the header row gives none.
        assertEquals(3, db.getAllAdmissions().size());
        // The words are still imported in full although the admission file was cut.
        assertEquals(200, db.countWords());
    }

    /** The data rows of a raw file, split on tabs. */
    private List<String[]> rows(int raw) throws Exception {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(raw), StandardCharsets.UTF_8))) {
            in.readLine();
            // The -1 limit keeps trailing empty columns, so a row whose last alternatives are
            // blank still has all its columns.
            for (String line; (line = in.readLine()) != null; ) rows.add(line.split("\t", -1));
        }
        return rows;
    }

    @Test
    public void liteSampleKeepsEachWordColumnInItsField() throws Exception {
        importData();
        // The lite build keeps the 200 file rows with ids 2379-2578, in file order.
        List words = db.getWordsOrderedBy("id");
        assertEquals(200, words.size());
        // Takes data rows at indexes 2378 to 2577, which are ids 2379 to 2578 as long as ids
        // follow file order; the check of the first id below guards this.
        List<String[]> file = rows(R.raw.words).subList(2378, 2578);
        for (int i = 0; i < 200; i++) {
            String[] row = file.get(i);
            Card card = db.getWordByWebId(Long.parseLong(row[0]));
            // The stored words, ordered by id, follow the file rows one for one.
            assertEquals(Integer.parseInt(row[0]), ((Card) words.get(i)).getWebId());
            assertEquals(row[1], card.getFront());
            assertEquals(row[2], card.getBack());
            assertEquals(row[3], card.getExample());     // example, shown by the test and details dialog
            assertEquals(row[4], card.getType());        // type, buildChoices' first pattern
            assertEquals(row[5], card.getTopic());      // topic
            assertEquals(row[6], card.getYearHp());      // year
            List<String> alternatives = new ArrayList<>();
            // Blank alternative columns are dropped and the rest are joined with ";;;", so
            // alternatives "a", "b", "", "" give "a;;;b".
            for (int c = 7; c <= 10; c++) if (!row[c].isEmpty()) alternatives.add(row[c]);
            assertEquals(String.join(";;;", alternatives), card.getAnswers());
            // On a freshly imported card these four values sum to 0.
            assertEquals(0, card.getTotalCount() + card.getStep() + card.getIsFavored() + card.getIsDeleted());
        }
        assertEquals("2379", file.get(0)[0]);

        // Morphemes: the type column groups the answers the test offers.
        String[] morf = rows(R.raw.morf).get(0);
        Card morpheme = db.getMorfemaByWebId(Long.parseLong(morf[0]));
        assertEquals(morf[1], morpheme.getFront());
        assertEquals(morf[2], morpheme.getBack());
        assertEquals(morf[3], morpheme.getType());
        assertEquals(morf[4], morpheme.getExample());
    }

    @Test
    public void liteCountsOnlyRowsAboveEachSectionsThreshold() throws Exception {
        importData();
        // Each entry holds the section's enum ordinal, its raw file and the number of its rows
        // left out of the true count.
        int[][] sections = {{SectionType.KVA.ordinal(), R.raw.kva, 130}, {SectionType.XYZ.ordinal(), R.raw.xyz, 150},
                {SectionType.NOG.ordinal(), R.raw.nog, 240}, {SectionType.MEK.ordinal(), R.raw.mek, 125},
                {SectionType.READ.ordinal(), R.raw.read, 30}};
        for (int[] s : sections) {
            SectionType type = SectionType.values()[s[0]];
            int size = rows(s[1]).size();
            // The false count is every file row, and the true count drops the threshold. A KVA
            // file of 500 rows would give 500 and 500 - 130 = 370.
            assertEquals(type.name(), size, db.getCounts(type, false)[0]);
            assertEquals(type.name(), size - s[2], db.getCounts(type, true)[0]);
        }
        // With true, the ORD counts give the 200 words at index 0 and the morpheme rows less 200
        // at index 4.
        long[] words = db.getCounts(SectionType.ORD, true);
        assertEquals(200, words[0]);
        assertEquals(rows(R.raw.morf).size() - 200, words[4]);
    }

    @Test
    public void adjacentRowsOfAProgrammeBecomeOneAdmission() throws Exception {
        importData();
        List<Answers> expected = new ArrayList<>();
        for (String[] row : rows(R.raw.admission)) {
            Answers last = expected.isEmpty() ? null : expected.get(expected.size() - 1);
            // A new admission starts only when the code differs from the row just before. The same
            // code appearing again after another code starts a second admission.
            if (last == null || !last.getApplicationCode().equals(row[1])) {
                last = new Answers(row[0], row[1], row[2]);
                expected.add(last);
            }
            // Every row, including the first of a programme, adds its columns 8 and 9 as a merit
            // pair.
            last.addMerit(row[8], row[9]);
        }
        List stored = db.getAllAdmissions();
        assertEquals(expected.size(), stored.size());
        for (int i = 0; i < expected.size(); i++) {
            Answers want = expected.get(i);
            Answers got = (Answers) stored.get(i);
            // The code labels each assertion, so a mismatch names the programme.
            String at = want.getApplicationCode();
            assertEquals(at, want.getUniversity(), got.getUniversity());
            assertEquals(at, want.getApplicationCode(), got.getApplicationCode());
            assertEquals(at, want.getEducationName(), got.getEducationName());
            assertEquals(at, want.getBi(), got.getBi());
            assertEquals(at, want.getBii(), got.getBii());
            assertEquals(at, want.getHp(), got.getHp());
        }
    }
}
