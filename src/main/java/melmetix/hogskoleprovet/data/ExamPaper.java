/*
 * Keeps a reading text with its question, answer-option and right-answer arrays, plus per-user
 * progress: rights, wrongs, access time, favourite and deleted flags. Every member is a plain
 * accessor, so the paper is filled either through the four-argument constructor or field by field
 * through setters.
 */
package melmetix.hogskoleprovet.data;

/**
 * The data structure of a reading text: the text, its questions, their answer options and right
 * answers, and the user's progress with it.
 */
public class ExamPaper {
    private String readText;
    private String[] questions;
    private String[] answers;
    private String[] rightAnswers;
    private long accessTime;
    private int rights;
    private int wrongs;
    private int id;
    private int webId;
    /**
     * Stored as a plain int with no range check, so values other than 0 and 1 are kept as given.
     */
    private int isFavored;
    private int isDeleted;

    /**
     * readText and all three arrays stay null here until their setters run.
     */
    public ExamPaper() { }

    /**
     * Returns the stored array itself, so writing into it changes this paper's options.
     */
    public String[] getAnswers() {
        return answers;
    }

    public String[] getRightAnswers() {
        return rightAnswers;
    }

    /**
     * The arrays are kept as given, not copied. rights, wrongs, id, webId, accessTime and both
     * flags stay 0.
     */
    public ExamPaper(String readText, String[] questions, String[] answers, String[] rightAnswers) {
        this.readText = readText;
        this.questions = questions;
        this.answers = answers;
        this.rightAnswers = rightAnswers;
    }

    public int getIsFavored() { return isFavored; }

    public void setIsFavored(int isFavored) { this.isFavored = isFavored; }

    /**
     * accessTime is whatever the caller passes. Nothing here reads the clock.
     */
    public void setAccessTime(long time) {
        this.accessTime = time;
    }

    public void setReadText(String readText) {
        this.readText = readText;
    }

    public void setQuestions(String[] questions) { this.questions = questions; }

    public int getId() {
        return id;
    }

    public void setId(int id) { this.id = id; }

    public void setAnswers(String[] answers) { this.answers = answers; }

    public long getAccessTime() {
        return accessTime;
    }

    /**
     * Overwrites the count; nothing here increments rights or wrongs.
     */
    public void setRights(int rights) { this.rights = rights; }

    public void setRightAnswers(String[] rightAnswers) {
        this.rightAnswers = rightAnswers;
    }

    public String getReadText() {
        return readText;
    }

    public void setWrongs(int wrongs) { this.wrongs = wrongs; }

    public void setIsDeleted(int isDeleted) { this.isDeleted = isDeleted; }

    public String[] getQuestions() { return questions; }

    public void setWebId(int webId) {
        this.webId = webId;
    }

    public int getRights() {
        return rights;
    }

    public int getWrongs() { return wrongs; }

    public int getIsDeleted() { return isDeleted; }

    public int getWebId() {
        return webId;
    }

}
