package melmetix.hogskoleprovet.data;

/**
 * The data structure of a MEK question: the question, its answer options, the right answer and the
 * user's progress with it.
 */
public class Question {
    private String question;
    private String rightAnswer;
    private String[] answers;
    private int rights;
    private int wrongs;
    private int id;
    private int webId;
    private long accessTime;
    private int isFavored;
    private int isDeleted;

    public Question() {
    }

    /**
     * The answers array is kept as given, not copied, so later changes by the caller show here.
     * rights, wrongs, id, webId, accessTime, isFavored and isDeleted stay 0 until set.
     */
    public Question(String question, String[] answers, String rightAnswer) {
        this.question = question;
        this.rightAnswer = rightAnswer;
        this.answers = answers;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setAccessTime(long accessTime) {
        this.accessTime = accessTime;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setAnswers(String[] answers) {
        this.answers = answers;
    }

    public int getIsFavored() {
        return isFavored;
    }

    public void setIsFavored(int isFavored) { this.isFavored = isFavored;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public long getAccessTime() {
        return accessTime;
    }

    public void setRights(int rights) {
        this.rights = rights;
    }

    public String getQuestion() {
        return question;
    }

    public void setWrongs(int wrongs) {
        this.wrongs = wrongs;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setWebId(int webId) {
        this.webId = webId;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the stored array itself. Writing into it changes this question.
     */
    public String[] getAnswers() {
        return answers;
    }

    public int getRights() {
        return rights;
    }

    public int getWrongs() {
        return wrongs;
    }

    public int getWebId() {
        return webId;
    }

    public int getId() {
        return id;
    }
}
