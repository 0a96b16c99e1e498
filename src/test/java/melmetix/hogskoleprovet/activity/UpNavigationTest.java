/*
 * Checks that selecting home on each listed screen asks the system to navigate up to the expected
 * parent: TipsChooserActivity for TipsActivity and MainActivity for the others. setUp replaces the
 * static activity client controller with a proxy. The proxy records the intent of each
 * navigateUpTo call and passes every other call to the saved controller. tearDown puts the saved
 * controller back. Each screen gets a "tips_type" extra so TipsActivity has a section to show, and
 * selectHome first asserts that the up arrow is displayed.
 */
package melmetix.hogskoleprovet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import melmetix.hogskoleprovet.TestApp;
import melmetix.hogskoleprovet.category.SectionType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The home (up) button of each screen leaves it for its parent. */
@RunWith(RobolectricTestRunner.class)
public class UpNavigationTest {

    /** Up intents that activities hand to the system, which Robolectric drops otherwise. */
    private final List<Intent> upIntents = new ArrayList<>();
    private Method setController;
    private Object systemController;

    @Before
    public void setUp() throws Exception {
        TestApp.resetDatabase();
        // Stands between the activities and the system's activity client to see where up leads.
        Class<?> client = Class.forName("android.app.ActivityClient");
        Class<?> controller = Class.forName("android.app.IActivityClientController");
        // Both methods are static, so they are invoked with a null target; the original controller
        // is saved for delegation and for restoring.
        Method get = client.getDeclaredMethod("getActivityClientController");
        get.setAccessible(true);
        systemController = get.invoke(null);
        setController = client.getMethod("setActivityClientController", controller);
        setController.invoke(null, Proxy.newProxyInstance(controller.getClassLoader(), new Class<?>[] {controller},
                (proxy, method, args) -> {
                    if (method.getName().equals("navigateUpTo")) {
                        // The intent is the second argument of navigateUpTo; returning true tells
                        // the activity that the navigation succeeded.
                        upIntents.add((Intent) args[1]);
                        return true;
                    }
                    // Every other call goes to the saved controller, so the activities keep
                    // working as usual.
                    return method.invoke(systemController, args);
                }));
    }

    @After
    public void tearDown() throws Exception {
        // Without this restore, the proxy, which holds this test's list, would stay installed for
        // later tests.
        setController.invoke(null, systemController);
    }

    private Activity start(Class<? extends Activity> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("tips_type", SectionType.ORD);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestApp.idle();
        return activity;
    }

    /** Checks that the screen shows the up arrow, then selects it. */
    private static boolean selectHome(Activity activity) {
        // AppCompat screens report through the support action bar and the others through the
        // platform one; both use the same value for DISPLAY_HOME_AS_UP.
        int options = activity instanceof AppCompatActivity
                ? ((AppCompatActivity) activity).getSupportActionBar().getDisplayOptions()
                : activity.getActionBar().getDisplayOptions();
        assertTrue(activity.getClass().getSimpleName() + " shows up", (options & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The item carries android.R.id.home, the id the framework uses for the up arrow.
        MenuItem home = new RoboMenuItem(android.R.id.home);
        return activity.onOptionsItemSelected(home);
    }

    // TestMasterActivity is not here: its drawer toggle takes the home button first and opens the drawer.
    @Test
    public void homeLeadsToTheParentScreen() {
        TestApp.startMain();
        List<Class<? extends Activity>> screens = List.of(AdmissionsListActivity.class, BeforeHPActivity.class,
                WordsListActivity.class, RepetitionActivity.class, SettingsActivity.class, TipsChooserActivity.class,
                TipsActivity.class, StatisticActivity.class);
        for (Class<? extends Activity> screen : screens) {
            // The list is cleared for each screen, so a size of 1 means exactly one up request
            // from that screen.
            upIntents.clear();
            assertTrue(screen.getSimpleName(), selectHome(start(screen)));
            assertEquals(screen.getSimpleName(), 1, upIntents.size());
            Class<?> parent = screen == TipsActivity.class ? TipsChooserActivity.class : MainActivity.class;
            assertEquals(screen.getSimpleName(), parent.getName(), upIntents.get(0).getComponent().getClassName());
        }
    }
}
