package melmetix.hogskoleprovet.data;

/**
 * Plain holder for one statistics row. Values are stored unchecked, so correct, wrong and
 * unanswered need not add up to total, nor points stay under maxPoints. Numbers start at 0 and
 * strings at null.
 */
public class StatRecord {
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

    public void setMaxPoints(int maxPoints) { this.maxPoints = maxPoints; }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getCode() {
        return code;
    }

    public int getWrong() { return wrong; }

    public int getUnanswered() { return unanswered; }

    public int getMaxPoints() {
        return maxPoints;
    }

    public int getPoints() {
        return points;
    }

}
