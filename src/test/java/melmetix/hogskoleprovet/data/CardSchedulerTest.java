package melmetix.hogskoleprovet.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import melmetix.hogskoleprovet.category.QuestionFilter;

import org.junit.Test;

import java.util.Arrays;

public class CardSchedulerTest {

    private static final long HOUR = 3600 * 1000L;

    /** A card last seen the given hours ago, at a step, with the given answers. */
    private static Card card(int webId, double hoursAgo, int step, int rights, int wrongs) {
        Card card = new Card();
        card.setWebId(webId);
        card.setAccessTime(System.currentTimeMillis() - (long) (hoursAgo * HOUR));
        card.setStep(step);
        card.setSuccesses(rights);
        card.setFailures(wrongs);
        return card;
    }

    @Test
    public void isDueWaitsTheHoursOfItsStep() {
        assertTrue(card(1, 0.01, 0, 0, 0).isDue());
        assertFalse(card(1, -1, 0, 0, 0).isDue());
        // step 1: 5 hours, step 2: 24, step 6: 2880
        assertFalse(card(1, 4.9, 1, 0, 0).isDue());
        assertTrue(card(1, 5.1, 1, 0, 0).isDue());
        assertFalse(card(1, 23.9, 2, 0, 0).isDue());
        assertTrue(card(1, 24.1, 2, 0, 0).isDue());
        assertFalse(card(1, 2879, 6, 0, 0).isDue());
        assertTrue(card(1, 2881, 6, 0, 0).isDue());
        // past the last step a year (8760 hours), below step 0 one hour
        assertFalse(card(1, 8759, 7, 0, 0).isDue());
        assertTrue(card(1, 8761, 7, 0, 0).isDue());
        assertFalse(card(1, 0.9, -1, 0, 0).isDue());
        assertTrue(card(1, 1.1, -1, 0, 0).isDue());

        // A removed (isDeleted) card is never due; a favourite (isFavored) one still is.
        Card removed = card(1, 100, 0, 0, 0);
        removed.toggleDeleted();
        assertFalse(removed.isDue());
        Card favourite = card(1, 100, 0, 0, 0);
        favourite.toggleFavored();
        assertTrue(favourite.isDue());
    }

    @Test
    public void queuesHoldWebIdsOfDueNewAndDueAnsweredCards() {
        Card removed = card(14, 100, 0, 0, 0);
        removed.setIsDeleted(1);
        CardScheduler scheduler = new CardScheduler(Arrays.asList(
                card(11, 1, 0, 0, 0),      // new, due: learn
                card(12, 30, 2, 1, 0),     // answered, due: review
                card(13, 10, 2, 0, 1),     // answered, waits 24 h: neither
                removed,                   // removed: neither
                card(15, 1, 0, 2, 3),      // answered, due: review
                card(16, 1, 0, 0, 0)));    // new, due: learn
        assertEquals(Arrays.asList(11, 16), scheduler.queueFor(QuestionFilter.LEARN));
        assertEquals(Arrays.asList(12, 15), scheduler.queueFor(QuestionFilter.REVIEW));
        // Any other filter gives the learn queue.
        assertEquals(Arrays.asList(11, 16), scheduler.queueFor(QuestionFilter.NORMAL));
    }
}
