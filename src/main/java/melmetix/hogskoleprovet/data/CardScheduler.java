package melmetix.hogskoleprovet.data;

import melmetix.hogskoleprovet.category.QuestionFilter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The queues and counters are built once, in the constructor. Later changes to the cards list or
 * to a card's state are not reflected until a new scheduler is made.
 */
public class CardScheduler {
    private List newCards;
    private List reviewCards;
    private List newCardIds;
    private List reviewCardIds;
    private final List cards;
    private int reviewedCount;
    private int dueCount;
    private int totalCount;

    public CardScheduler(List cards) {
        this.cards = cards;
        classify();
    }

    // Sorts the due cards into new and review queues and updates the counters.
    private void classify() {
        reviewedCount = 0;
        dueCount = 0;
        totalCount = 0;
        newCards = new ArrayList();
        reviewCards = new ArrayList();
        newCardIds = new ArrayList();
        reviewCardIds = new ArrayList();
        // The list is raw, so an element that is not a Card only fails here with
        // ClassCastException.
        Iterator<Card> iterator = cards.iterator();
        while (iterator.hasNext()) {
            Card card = iterator.next();
            totalCount++;
            if (card.isDue()) {
                if (card.getTotalCount() > 0) {
                    reviewCards.add(card);
                    // The id queues hold each card's web id, not the card or its position.
                    // queueFor hands out these values.
                    reviewCardIds.add(card.getWebId());
                } else {
                    newCards.add(card);
                    newCardIds.add(card.getWebId());
                }
            }

            // reviewedCount counts every card with any success or failure, whether or not it is
            // due now.
            if (card.getTotalCount() > 0) {
                reviewedCount++;
            }
            // This count is independent of isDue. A deleted card or one past step 5 is counted
            // even though isDue is false for deleted cards.
            if (card.getStep() > 5 || card.getIsDeleted() == 1) {
                dueCount++;
            }
        }
    }

    /**
     * Any filter other than REVIEW gets the new-card ids. The internal list itself is returned, so
     * edits by the caller change the scheduler's queue. A null filter throws NullPointerException
     * at the switch.
     */
    public List queueFor(QuestionFilter f) {
        List list;
        switch (f) {
            case REVIEW:
                list = reviewCardIds;
                break;
            case LEARN:
            default:
                list = newCardIds;
                break;
        }
        return list;
    }

}
