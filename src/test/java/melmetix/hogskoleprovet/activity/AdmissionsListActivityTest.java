/*
 * Resets the database and runs the main activity's first start with its import, which fills the
 * data the admissions list reads. Only then does it open AdmissionsListActivity. One test walks
 * the list: the first-time help dialog, the exact contents of the first two rows, the search
 * filter, the A–Ö sort, and the help staying away on a second opening. Rows are built straight
 * from the adapter, so the test does not depend on the ListView's layout.
 */
package melmetix.hogskoleprovet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class AdmissionsListActivityTest {

    @Before
    public void setUp() throws Exception {
        // The reset must come before startMain so that the import runs into an empty database and
        // the row count is exact.
        TestApp.resetDatabase();
        TestApp.startMain();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Passing null as convertView makes the adapter inflate a new row on each call, so the
     * returned view always reflects the adapter's current data.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listShowsMeritsAndSearchFiltersIt() {
        AdmissionsListActivity activity = Robolectric.buildActivity(AdmissionsListActivity.class).setup().get();
        TestApp.idle();
        DialogFragment help = (DialogFragment) activity.getFragmentManager().findFragmentByTag("AdmissionDialog");
        assertNotNull(help);
        assertTrue(help.getDialog().isShowing());

        // One row per programme: the first file rows are BTH-95379 with BI and BII, then BTH-71942 with BI and HP.
        ListView list = (ListView) activity.findViewById(R.id.lv_admissions);
        // 1012 is the number of rows the import yields, one per programme.
        assertEquals(1012, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("Blekinge tekniska högskola", text(first, R.id.tv_univercity));
        assertEquals("Arkeologiprogrammet", text(first, R.id.tv_education_name));
        assertEquals("13,71", text(first, R.id.tv_bi));
        assertEquals("13,03", text(first, R.id.tv_bii));
        // A programme without an HP merit shows an empty string, not a zero.
        assertEquals("", text(first, R.id.tv_hp));
        View second = row(list, 1);
        assertEquals("Barnmorskeprogrammet", text(second, R.id.tv_education_name));
        assertEquals("15,55", text(second, R.id.tv_bi));
        assertEquals("0,84", text(second, R.id.tv_hp));

        // Typing "Läkare " finds the programmes built on the stem läkar, and only those.
        EditText search = (EditText) activity.findViewById(R.id.edit_search);
        // The count is read straight after setText with no idle in between, so the filter has to
        // apply synchronously through the text watcher.
        search.setText("Läkare ");
        // A TreeSet drops duplicate names and sorts the rest, so the expected string depends
        // neither on row order nor on several rows sharing a name.
        Set<String> names = new TreeSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(text(row(list, i), R.id.tv_education_name));
        }
        assertEquals("[Läkarprogrammet, Tandläkarprogrammet]", names.toString());
        search.setText("");
        assertEquals(1012, list.getAdapter().getCount());

        // "A–Ö" orders the programmes by name.
        shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.action_az, 0);
        // Starting from "" works because the empty string compares at or below every name.
        String last = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String name = text(row(list, i), R.id.tv_education_name);
            // compareTo orders by char values, not by Swedish collation. The message names the
            // first pair found out of order.
            assertTrue(last + " before " + name, last.compareTo(name) <= 0);
            last = name;
        }

        // The help shows once.
        activity = Robolectric.buildActivity(AdmissionsListActivity.class).setup().get();
        TestApp.idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("AdmissionDialog"));
    }
}
