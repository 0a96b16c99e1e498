package melmetix.hogskoleprovet.data;

import melmetix.hogskoleprovet.category.SectionType;
import java.util.Calendar;
import java.util.List;

/**
 * Scores a subtest and compiles the result into a {@link SubtestScore}.
 */
public class ResultBuilder {
    private final List entries;
    private final String[] answers;
    private final String[] correctAnswers;
    private final SectionType subtest;
    private final float[] weights;
    private final long spentTime;

    /**
     * Creates a scorer for a subtest.
     * @param entries the entries of the subtest
     * @param selectedAnswers the user selected answers
     * @param correctAnswers the correct answers
     * @param subtest the type of test
     * @param weights the score weights
     * @param spentTime the seconds spent on the test, stored with the score
     */
    public ResultBuilder(List entries, String[] selectedAnswers, String[] correctAnswers, SectionType subtest,
                         float[] weights, long spentTime) {
        this.entries = entries;
        this.answers = selectedAnswers;
        this.correctAnswers = correctAnswers;
        this.subtest = subtest;
        this.weights = weights;
        this.spentTime = spentTime;
    }

    /**
     * Scores the exam paper and returns the score data
     * @return the score data of exam paper
     */
    public SubtestScore build() {
        SubtestScore totalScores = new SubtestScore();
        // timestamp records when scoring ran, while time carries the spentTime passed to the
        // constructor.
        totalScores.setTimestamp(Calendar.getInstance().getTimeInMillis());
        totalScores.setTime(spentTime);
        int count = answers.length;
        for (int i = 0; i < count; i++) {
            if (answers[i] != null) {
                // Exact, case-sensitive comparison. A null correct answer counts as wrong but
                // still adds to total.
                if (answers[i].equals(correctAnswers[i])) {
                    totalScores.setCorrect(totalScores.getCorrect() + 1);
                }

                totalScores.setTotal(totalScores.getTotal() + 1);
            }
        }
        // Once anything is answered, total covers every question, so unanswered ones count as
        // wrong. With nothing answered it stays 0.
        if (totalScores.getTotal() > 0) {
            totalScores.setTotal(count);
        }

        // A null subtest throws NullPointerException here.
        totalScores.setName(subtest.toString());
        return totalScores;
    }
}
