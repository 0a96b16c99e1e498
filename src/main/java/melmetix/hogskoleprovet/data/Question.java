package melmetix.hogskoleprovet.data;

/**
 * The data structure of an exam question and answer options.
 */
public class Question {
    private String text;
    private String explanation;
    private String[] options;
    private int rank;
    private int weight;
    private int level;
    private int difficulty;
    private long timestamp;
    private int answerIndex;
    private int index;

    public Question() {
    }

    /**
     * The options array is kept as given, not copied, so later changes by the caller show here.
     * rank, weight, level, difficulty, timestamp, answerIndex and index stay 0 until set.
     */
    public Question(String text, String[] options, String explanation) {
        this.text = text;
        this.explanation = explanation;
        this.options = options;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    public int getAnswerIndex() {
        return answerIndex;
    }

    /**
     * Nothing checks the index against the options length. A value outside it is stored unchanged.
     */
    public void setAnswerIndex(int answer) { this.answerIndex = answer;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getText() {
        return text;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Returns the stored array itself. Writing into it changes this question.
     */
    public String[] getOptions() {
        return options;
    }

    public int getRank() {
        return rank;
    }

    public int getWeight() {
        return weight;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public int getLevel() {
        return level;
    }
}
