package melmetix.hogskoleprovet.data;

/**
 * Section results.
 */
public class SubtestScore {
    private String name;
    private long timestamp;
    private int correct;
    private int total;
    private int id;
    private long time;

    public SubtestScore() {
        correct = 0;
        total = 0;
        time = 0;
    }

    /**
     * Converts the percentage of correctly answered questions to a subtest grade.
     * @return the grade for the section
     */
    public float computeGrade() {
        float percent = 0f; // the percentage of correctly answered questions
        if (total != 0) {
            percent = correct / (float)total;
        }
        float[] thresholds = {19 / 80f, 22 / 80f, 24 / 80f, 26 / 80f, 29 / 80f, 32 / 80f, 35 / 80f, 38 / 80f, 41 / 80f,
                44 / 80f, 47 / 80f, 50 / 80f, 52 / 80f, 55 / 80f, 58 / 80f, 61 / 80f, 64 / 80f, 67 / 80f, 70 / 80f,
                73 / 80f}; // share of correct answers needed for each grade, out of 80
        float[] grade = {0f, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f,
                1.6f, 1.7f, 1.8f, 1.9f}; // grades assigned according to number of correct answers
        // Must equal the length of both arrays, which run in step index for index.
        int count = 20;
        for (int i = 0; i < count; i++) {
            if (percent < thresholds[i]) {
                return grade[i];
            }
        }

        return 2.0f;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTimestamp(long m) {
        this.timestamp = m;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Adds up the scores of a group of subtests.
     * @param tests the subtest score data
     */
    public void accumulate(SubtestScore[] tests) {
        int count = tests.length;
        for (int i = 0; i < count; i++) { // adds up the scores of each test in the array
            total += tests[i].getTotal();
            correct += tests[i].getCorrect();
            time += tests[i].time;
        }
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return this.time;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCorrect() {
        return this.correct;
    }

    public int getTotal() {
        return this.total;
    }

    public String getName() {
        return this.name;
    }

}
