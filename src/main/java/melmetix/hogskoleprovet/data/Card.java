package melmetix.hogskoleprovet.data;

import java.util.Calendar;

/**
 * The data structure of a flashcard.
 */
public class Card implements Comparable {
    /**
     * Waiting time in hours, indexed by step: step 0 is due as soon as dueTime passes, step 2
     * after 24 hours, step 6 after 2880.
     */
    private static final int[] intervals = {0, 5, 24, 120, 480, 1200, 2880};

    private String front;
    private String back;
    private String notes;
    private String example;
    private String reading;
    private int repetitions;
    private long dueTime;
    private int ease;
    /**
     * New cards start at step 0, so they are due once dueTime has passed.
     */
    private int step = 0;
    private int successes;
    private int failures;
    private int suspended;
    private int buried;
    private String category;
    private String pronunciation;

    public Card() {
        ;
    }

    public Card(String prompt, String answer, String category, String mnemonic, String example, String reading,
                String pronunciation) {
        this.front = prompt;
        this.back = answer;
        this.category = category;
        this.notes = mnemonic;
        this.example = example;
        this.reading = reading;
        this.pronunciation = pronunciation;
    }

    /**
     * Keeps the optional text getters from returning null. Front and back are returned raw and can
     * be null.
     */
    private String orEmpty(String value) {
        return (value == null) ? "" : value;
    }

    /**
     * Returns 0 only when suspended, buried, successes and failures all match, and 1 otherwise. It
     * never returns a negative value. Text, step and due time are ignored.
     */
    public int compareState(Card card) {
        return ((this.suspended == card.getSuspended() && this.buried == card.buried &&
                this.successes == card.getSuccesses() && this.failures == card.getFailures()) ? 0 : 1);
    }

    public void toggleSuspended() {
        // 1 becomes 0, and any other value, including 0 or 2, becomes 1.
        this.suspended = this.suspended == 1 ? 0 : 1;
    }

    public void setRepetitions(int input) {
        this.repetitions = input;
    }

    public void setDueTime(long input) {
        this.dueTime = input;
    }

    public void setFront(String input) {
        this.front = input;
    }

    public void toggleBuried() {
        this.buried = this.buried == 1 ? 0 : 1;
    }

    public void setEase(int input) {
        this.ease = input;
    }

    public void setBack(String input) {
        this.back = input;
    }

    public int getRepetitions() {
        return this.repetitions;
    }

    public void setStep(int input) {
        this.step = input;
    }

    public void setPronunciation(String input) {
        this.pronunciation = input;
    }

    /**
     * A non-Card argument throws ClassCastException, and null throws NullPointerException.
     */
    @Override
    public int compareTo(Object input) {
        return compareState((Card)input);
    }
    public int getEase() {
        return this.ease;
    }

    public void setSuccesses(int input) {
        this.successes = input;
    }

    public void setNotes(String input) {
        this.notes = input;
    }

    public long getDueTime() {
        return this.dueTime;
    }

    public void setFailures(int input) {
        this.failures = input;
    }

    public void setExample(String input) {
        this.example = input;
    }

    public String getFront() {
        return this.front;
    }

    public void setSuspended(int input) {
        this.suspended = input;
    }

    public void setReading(String input) {
        this.reading = input;
    }
    public String getBack() {
        return this.back;
    }
    public void setBuried(int input) {
        this.buried = input;
    }
    public void setCategory(String input) {
        this.category = input;
    }
    public String getPronunciation() {
        return orEmpty(this.pronunciation);
    }
    public String getNotes() {
        return orEmpty(this.notes);
    }
    public String getExample() {
        return orEmpty(this.example);
    }
    public String getReading() {
        return orEmpty(this.reading);
    }
    public String getCategory() {
        return orEmpty(this.category);
    }

    /**
     * Checks if the card is due for reviewing depending on its study history.
     * @return true if it is time to review the card, else false
     */
    public boolean isDue() {
        // waiting time in hours for the current step
        long hours = this.step < 0 ? 1 : this.step >= intervals.length ? 8760 : intervals[this.step];

        // dueTime is in epoch milliseconds. hours is a long, so the product is computed in long:
        // 8760 hours is 31,536,000,000 ms, beyond int range. At step 2 the card is due 86,400,000
        // ms after dueTime. The check is strictly greater, and only suspended blocks it; buried
        // does not.
        return ((Calendar.getInstance().getTimeInMillis() > this.dueTime + (hours * 1000 * 3600)) &&
                this.suspended == 0);
    }
    /**
     * Counts answered reviews from successes and failures only. repetitions is not included.
     */
    public int getTotalCount() {
        return this.failures + this.successes;
    }
    public int getStep() {
        return this.step;
    }
    public int getSuccesses() {
        return this.successes;
    }
    public int getFailures() {
            return this.failures;
    }
    public int getSuspended() {
        return this.suspended;
    }
    public int getBuried() {
        return this.buried;
    }

}
