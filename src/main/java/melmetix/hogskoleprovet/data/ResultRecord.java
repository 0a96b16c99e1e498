package melmetix.hogskoleprovet.data;

/**
 * Plain holder for one result row. Values are stored as given, with no check that correct, wrong
 * and unanswered add up to total or that points stay within maxPoints. Numbers default to 0,
 * strings to null.
 */
public class ResultRecord {
    private long timestamp;
    private int total;
    private int correct;
    private int wrong;
    private int unanswered;
    private int maxPoints;
    private int points;
    private String name;
    private String label;
    private String code;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getCorrect() {
        return correct;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setWrong(int wrong) {
        this.wrong = wrong;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setUnanswered(int unanswered) { this.unanswered = unanswered; }

    public String getName() {
        return name;
    }

    public void setMaxPoints(int points) {
        this.maxPoints = points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getCode() {
        return code;
    }

    public int getWrong() {
        return wrong;
    }

    public int getUnanswered() { return unanswered; }

    public int getMaxPoints() {
        return maxPoints;
    }

    public int getPoints() {
        return points;
    }

}
