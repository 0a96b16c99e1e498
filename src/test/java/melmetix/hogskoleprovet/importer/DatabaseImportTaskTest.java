package melmetix.hogskoleprovet.importer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.os.Looper;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.TestApp;
import melmetix.hogskoleprovet.activity.MainActivity;
import melmetix.hogskoleprovet.category.SectionType;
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

/**
 * Job 1: the first start imports the data behind its progress dialog, later starts don't.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseImportTaskTest {

    @Before
    public void setUp() throws Exception {
        TestApp.resetDatabase();
    }

    @Test
    public void firstStartImportsBehindProgressDialogLaterStartsDoNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        Robolectric.buildActivity(MainActivity.class).setup();
        executor.runAll();

        // the first update opens the dialog, with the text for a new database, before any row
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, dialog.getProgress());
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(app.getString(R.string.create_database), shadowOf(dialog).getMessage().toString());

        // the bar runs through every row of every table, then the dialog closes
        TestApp.idle();
        assertFalse(dialog.isShowing());
        WordDatabase db = WordDatabase.getInstance(app);
        assertEquals(200, db.countWords());
        long rows = db.countWords() + db.getCounts(SectionType.ORD, false)[4] + db.getAllAdmissions().size();
        for (SectionType type : new SectionType[]{SectionType.XYZ, SectionType.KVA, SectionType.NOG, SectionType.MEK,
                SectionType.READ}) {
            assertTrue(db.getCounts(type, false)[0] > 0);
            rows += db.getCounts(type, false)[0];
        }
        assertEquals(rows, dialog.getMax());
        assertEquals(rows, dialog.getProgress());

        // a later start finds the data and shows no dialog
        TestApp.resetDatabase();
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        executor.runAll();
        TestApp.idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(200, WordDatabase.getInstance(app).countWords());
    }
}
