/*
 * Drives the word list screen under Robolectric against a freshly reset database. It checks the
 * first rows against the database's order by question, toggles the favourite and forget buttons
 * inside rows, switches the sort through the options menu, and walks the details dialog with its
 * next and previous buttons. Each check reads state back twice: from the views (text and drawable
 * resource ids) and from the database through stored(). That way every toggle is confirmed both
 * where it is drawn and where it is kept. The helpers lay the list out again before each row is
 * read, so changes made by clicks are in place.
 */
package melmetix.hogskoleprovet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.TestApp;
import melmetix.hogskoleprovet.category.SectionType;
import melmetix.hogskoleprovet.data.Card;
import melmetix.hogskoleprovet.data.WordDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordsListActivityTest {

    private WordsListActivity activity;
    private ListView list;
    /**
     * Fetched through getInstance with the activity as context; stored() queries it to confirm
     * what the list's clicks wrote.
     */
    private WordDatabase db;

    @Before
    public void setUp() throws Exception {
        // The reset comes first, so favourite and forget flags set by an earlier test do not leak
        // into this one.
        TestApp.resetDatabase();
        TestApp.startMain();
        activity = Robolectric.buildActivity(WordsListActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.lv_words);
        db = WordDatabase.getInstance(activity);
    }

    /** The row at a position, laid out the way the list shows it. */
    private View row(int position) {
        // Runs pending looper work first, so adapter changes posted by a click or a sort are
        // applied before the list is laid out.
        TestApp.idle();
        // An exact 480 by 2000 pixel measure and layout give the list room to create child views,
        // which getChildAt needs in a headless test.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Children exist only for visible rows, so the adapter position is shifted by the first
        // visible one; with first visible 0, position 3 is child 3.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int icon(View parent, int id) {
        // Reads the resource id the button's drawable was created from, so assertions can compare
        // against R.drawable constants.
        return shadowOf(((ImageButton) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private Card stored(String front) {
        // Scans every word ordered by id and returns the first whose front matches; a word not
        // found fails the test with its front as the message.
        for (Object o : db.getWordsOrderedBy("id")) {
            if (((Card) o).getFront().equals(front)) return (Card) o;
        }
        throw new AssertionError(front);
    }

    private void sortBy(int itemId) {
        // A fresh menu is filled by the activity's own onCreateOptionsMenu, then the item is
        // performed; assertTrue requires the id to exist and be handled.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(menu.performIdentifierAction(itemId, 0));
    }

    @Test
    public void listSortsAndTogglesFlagsThatReadBackEverywhere() {
        // The lite sample, A-Ö by word.
        assertEquals(200, list.getAdapter().getCount());
        // The database's order by question is taken as the expected A-Ö order of the list, so row
        // 0 must show the first word and its meaning.
        List all = db.getWordsOrderedBy("question");
        Card first = (Card) all.get(0);
        assertEquals(first.getFront(), text(row(0), R.id.tv_word));
        assertEquals(first.getBack(), text(row(0), R.id.tv_word_meaning));

        // Star on row 3 and forget on row 5: stored, drawn, and the favourite sort brings row 3 to the top.
        String favourite = text(row(3), R.id.tv_word);
        // Rows are fetched again after every click because the list may rebind; starring row 3
        // must leave its forget icon off.
        row(3).findViewById(R.id.ibtn_fav).performClick();
        assertEquals(R.drawable.ic_star_on, icon(row(3), R.id.ibtn_fav));
        assertEquals(R.drawable.ic_forget_off, icon(row(3), R.id.ibtn_forget));
        String removed = text(row(5), R.id.tv_word);
        row(5).findViewById(R.id.ibtn_forget).performClick();
        assertEquals(R.drawable.ic_forget_on, icon(row(5), R.id.ibtn_forget));
        assertEquals(1, stored(favourite).getIsFavored());
        assertEquals(0, stored(favourite).getIsDeleted());
        assertEquals(1, stored(removed).getIsDeleted());
        // The starred word must be among the ORD favourite web ids, and the forgotten word must be
        // absent from getSortedWebIds(100).
        assertTrue(db.getFavoriteWebIds(SectionType.ORD).contains(stored(favourite).getWebId()));
        assertTrue(!db.getSortedWebIds(100).contains(stored(removed).getWebId()));

        // Favourite sort puts the starred word first, forgotten sort puts the removed word first
        // with its forget icon on, and A-Ö restores the first word seen at start.
        sortBy(R.id.action_favorit);
        assertEquals(favourite, text(row(0), R.id.tv_word));
        sortBy(R.id.action_forgotten);
        assertEquals(removed, text(row(0), R.id.tv_word));
        assertEquals(R.drawable.ic_forget_on, icon(row(0), R.id.ibtn_forget));
        sortBy(R.id.action_az);
        assertEquals(first.getFront(), text(row(0), R.id.tv_word));

        // The details dialog of row 3 shows the word, its meaning, its example and its star.
        list.performItemClick(row(3), 3, 0);
        TestApp.idle();
        // The latest dialog shown is taken to be the one the item click at position 3 opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The root view of the dialog's word field is the container used for every later dialog
        // lookup.
        View content = dialog.findViewById(R.id.tv_word).getRootView();
        Card shown = stored(favourite);
        // The checks use contains, so a field may hold more text than the card's own value.
        assertTrue(text(content, R.id.tv_word).contains(favourite));
        assertTrue(text(content, R.id.tv_answer).contains(shown.getBack()));
        assertTrue(text(content, R.id.tv_example).contains(shown.getExample()));
        assertEquals(R.drawable.ic_star_on, icon(content, R.id.ibtn_fav));

        // Its star turns the favourite off in the database and in the list.
        content.findViewById(R.id.ibtn_fav).performClick();
        assertEquals(R.drawable.ic_star_off, icon(content, R.id.ibtn_fav));
        assertEquals(0, stored(favourite).getIsFavored());
        // The row's star is read again after a layout pass, confirming that the dialog's change
        // reached the list.
        assertEquals(R.drawable.ic_star_off, icon(row(3), R.id.ibtn_fav));

        // Next shows row 4 and its forget toggle marks that word; previous goes back to row 3.
        content.findViewById(R.id.ibtn_next).performClick();
        // After next, the dialog must show row 4's word; its forget button then marks that word in
        // the database and in row 4.
        String next = text(row(4), R.id.tv_word);
        assertTrue(text(content, R.id.tv_word).contains(next));
        content.findViewById(R.id.ibtn_forget).performClick();
        assertEquals(1, stored(next).getIsDeleted());
        assertEquals(R.drawable.ic_forget_on, icon(row(4), R.id.ibtn_forget));
        content.findViewById(R.id.ibtn_previous).performClick();
        assertTrue(text(content, R.id.tv_word).contains(favourite));
    }
}
