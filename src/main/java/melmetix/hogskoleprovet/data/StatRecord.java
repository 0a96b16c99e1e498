/*
 * Every member is a plain accessor over its own field, with no checks or derived values. What a
 * setter stores comes back unchanged from the matching getter, and no field depends on another.
 */
package melmetix.hogskoleprovet.data;

/**
 * Plain holder for one XYZ question: its text, tips and right answer, and the user's rights,
 * wrongs, access time and favourite and deleted flags. Numbers default to 0, strings to null.
 */
public class StatRecord {
    /**
     * A long, stored as given; nothing here reads the clock or compares against it.
     */
    private long accessTime;
    private int id;
    /**
     * Set independently of id; neither is derived from the other.
     */
    private int webId;
    private int rights;
    private int wrongs;
    /**
     * Plain ints with no range check, so values other than 0 and 1 are kept.
     */
    private int isFavored;
    private int isDeleted;
    private String question;
    private String tips;
    private String rightAnswer;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAccessTime(long accessTime) {
        this.accessTime = accessTime;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getWebId() {
        return webId;
    }

    public void setWebId(int webId) {
        this.webId = webId;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getTips() {
        return tips;
    }

    public void setRights(int rights) {
        this.rights = rights;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    /**
     * Returns exactly the value last passed to setAccessTime, or 0 if none was.
     */
    public long getAccessTime() {
        return accessTime;
    }

    public void setWrongs(int wrongs) { this.wrongs = wrongs; }

    public String getQuestion() {
        return question;
    }

    public void setIsFavored(int isFavored) { this.isFavored = isFavored; }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public int getRights() { return rights; }

    public int getWrongs() { return wrongs; }

    public int getIsFavored() {
        return isFavored;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

}
