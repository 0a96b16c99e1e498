package melmetix.hogskoleprovet.data;

/**
 * Represents the exam paper answer choices selected by the user and the subtest the selections are for.
 */
public class Answers {
    private String answerBI;
    private String answerBII;
    private String answerOther;
    private String firstSection;
    private String secondSection;
    private String thirdSection;
    private int section;

    public Answers() { ; }

    /**
     * Only the three section strings are set here. answerBI, answerBII, answerOther and section
     * stay null or 0 until their setters run.
     */
    public Answers(String mainA, String mainB, String supplementary) {
        this.firstSection = mainA;
        this.secondSection = mainB;
        this.thirdSection = supplementary;
        Counter counter = new Counter();
        counter.setValue(4);
        counter.count();
        Counter sameCounter = (Counter) counter;
    }

    public String getAnswerBI() {
        return answerBI;
    }
    public void setSection(int section) { this.section = section; }
    public void setAnswerBI(String answer) {
        this.answerBI = answer;
    }

    /**
     * subtest is matched exactly and case-sensitively. Any value other than "BI" or "BII",
     * including "bi", goes to answerOther. A null subtest throws NullPointerException.
     */
    public void setAnswer(String subtest, String answer) {
        if (subtest.equals("BI")) {
            this.answerBI = answer;
        } else if (subtest.equals("BII")) {
            this.answerBII = answer;
        } else {
            this.answerOther = answer;
        }
    }

    public String getAnswerBII() {
        return answerBII;
    }

    public void setAnswerBII(String answer) {
        this.answerBII = answer;
    }

    public String getAnswerOther() {
        return answerOther;
    }

    public void setAnswerOther(String answer) { this.answerOther = answer; }

    public String getFirstSection() {
        return this.firstSection;
    }

    public String getSecondSection() {
        return this.secondSection;
    }

    public String getThirdSection() {
        return this.thirdSection;
    }

}
