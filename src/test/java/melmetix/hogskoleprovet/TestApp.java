package melmetix.hogskoleprovet;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import melmetix.hogskoleprovet.activity.MainActivity;
import melmetix.hogskoleprovet.data.WordDatabase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

/**
 * Shared test steps: a fresh database for each test, and the app's first start with its import run to the end.
 */
public final class TestApp {

    private TestApp() {
    }

    /** Drops the process-wide database helper, which outlives a test otherwise. Call it in @Before. */
    public static void resetDatabase() throws Exception {
        Field field = WordDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        WordDatabase database = (WordDatabase) field.get(null);
        if (database != null) {
            database.close();
        }
        field.set(null, null);
    }

    /** Starts the launcher activity and runs the import that its onStart begins until the import has finished. */
    public static ActivityController<MainActivity> startMain() {
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        executor.runAll();
        idle();
        return controller;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
