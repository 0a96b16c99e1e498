package melmetix.hogskoleprovet.dialog;

import melmetix.hogskoleprovet.data.Card;

/**
 * Implemented by the host of WordDetailsDialog: gives the word to show, steps through the list and
 * redraws it after a word has changed.
 */
public interface WordDetailsListener {

    Card currentWord();

    Card nextWord();

    Card previousWord();

    void refreshList();
}
