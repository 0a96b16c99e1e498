package melmetix.hogskoleprovet.data;

import java.util.Calendar;

/**
 * The data structure of a flashcard.
 */
public class Card implements Comparable {
    /**
     * Waiting time in hours, indexed by step: step 0 is due as soon as accessTime passes, step 2
     * after 24 hours, step 6 after 2880.
     */
    private static final int[] intervals = {0, 5, 24, 120, 480, 1200, 2880};

    private String front;
    private String back;
    private String type;
    private String topic;
    private String yearHp;
    private int id;
    private long accessTime;
    private int webId;
    /**
     * New cards start at step 0, so they are due once accessTime has passed.
     */
    private int step = 0;
    private int successes;
    private int failures;
    private int isDeleted;
    private int isFavored;
    private String example;
    private String answers;

    public Card() {
    }

    public Card(String question, String answer, String example, String type, String topic, String yearHp,
                String answers) {
        this.front = question;
        this.back = answer;
        this.example = example;
        this.type = type;
        this.topic = topic;
        this.yearHp = yearHp;
        this.answers = answers;
    }

    /**
     * Keeps the optional text getters from returning null. Front and back are returned raw and can
     * be null.
     */
    private String orEmpty(String value) {
        return (value == null) ? "" : value;
    }

    /**
     * Returns 0 only when isDeleted, isFavored, successes and failures all match, and 1
     * otherwise. It never returns a negative value. Text, step and access time are ignored.
     */
    public int compareState(Card card) {
        return ((this.isDeleted == card.getIsDeleted() && this.isFavored == card.isFavored &&
                this.successes == card.getSuccesses() && this.failures == card.getFailures()) ? 0 : 1);
    }

    public void toggleDeleted() {
        // 1 becomes 0, and any other value, including 0 or 2, becomes 1.
        this.isDeleted = this.isDeleted == 1 ? 0 : 1;
    }

    public void setId(int input) {
        this.id = input;
    }

    public void setAccessTime(long input) {
        this.accessTime = input;
    }

    public void setFront(String input) {
        this.front = input;
    }

    public void toggleFavored() {
        this.isFavored = this.isFavored == 1 ? 0 : 1;
    }

    public void setWebId(int input) {
        this.webId = input;
    }

    public void setBack(String input) {
        this.back = input;
    }

    public int getId() {
        return this.id;
    }

    public void setStep(int input) {
        this.step = input;
    }

    public void setAnswers(String input) {
        this.answers = input;
    }

    /**
     * A non-Card argument throws ClassCastException, and null throws NullPointerException.
     */
    @Override
    public int compareTo(Object input) {
        return compareState((Card)input);
    }
    public int getWebId() {
        return this.webId;
    }

    public void setSuccesses(int input) {
        this.successes = input;
    }

    public void setType(String input) {
        this.type = input;
    }

    public long getAccessTime() {
        return this.accessTime;
    }

    public void setFailures(int input) {
        this.failures = input;
    }

    public void setTopic(String input) {
        this.topic = input;
    }

    public String getFront() {
        return this.front;
    }

    public void setIsDeleted(int input) {
        this.isDeleted = input;
    }

    public void setYearHp(String input) {
        this.yearHp = input;
    }
    public String getBack() {
        return this.back;
    }
    public void setIsFavored(int input) {
        this.isFavored = input;
    }
    public void setExample(String input) {
        this.example = input;
    }
    public String getAnswers() {
        return orEmpty(this.answers);
    }
    public String getType() {
        return orEmpty(this.type);
    }
    public String getTopic() {
        return orEmpty(this.topic);
    }
    public String getYearHp() {
        return orEmpty(this.yearHp);
    }
    public String getExample() {
        return orEmpty(this.example);
    }

    /**
     * Checks if the card is due for reviewing depending on its study history.
     * @return true if it is time to review the card, else false
     */
    public boolean isDue() {
        // waiting time in hours for the current step
        long hours = this.step < 0 ? 1 : this.step >= intervals.length ? 8760 : intervals[this.step];

        // accessTime is in epoch milliseconds. hours is a long, so the product is computed in long:
        // 8760 hours is 31,536,000,000 ms, beyond int range. At step 2 the card is due 86,400,000
        // ms after accessTime. The check is strictly greater, and only isDeleted blocks it;
        // isFavored does not.
        return ((Calendar.getInstance().getTimeInMillis() > this.accessTime + (hours * 1000 * 3600)) &&
                this.isDeleted == 0);
    }
    /**
     * Counts answered reviews from successes and failures only. id is not included.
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
    public int getIsDeleted() {
        return this.isDeleted;
    }
    public int getIsFavored() {
        return this.isFavored;
    }

}
