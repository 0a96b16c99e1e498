package melmetix.hogskoleprovet.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import melmetix.hogskoleprovet.category.SectionType;

import org.junit.Test;

import java.util.Arrays;

/**
 * The result the result dialog shows and StatisticsSaver stores: ResultBuilder's count and SubtestScore's grade.
 */
public class SubtestScoreTest {

    private static float grade(int correct, int total) {
        SubtestScore score = new SubtestScore();
        score.setCorrect(correct);
        score.setTotal(total);
        return score.computeGrade();
    }

    @Test
    public void gradeStepsUpAtEachThresholdOutOf80() {
        assertEquals(0f, grade(0, 0), 0f);
        assertEquals(0f, grade(18, 80), 0f);
        // a threshold reached gives the next grade
        assertEquals(0.1f, grade(19, 80), 0f);
        assertEquals(1.2f, grade(50, 80), 0f);
        assertEquals(0.8f, grade(1, 2), 0f);
        assertEquals(1.9f, grade(72, 80), 0f);
        assertEquals(2.0f, grade(73, 80), 0f);
        assertEquals(2.0f, grade(10, 10), 0f);
    }

    @Test
    public void buildCountsEveryQuestionOnceOneIsAnsweredAndExactMatches() {
        long before = System.currentTimeMillis();
        SubtestScore score = new ResultBuilder(Arrays.asList(1, 2, 3, 4), new String[]{"A", null, "B", "C"},
                new String[]{"A", "C", "B", null}, SectionType.KVA, new float[4], 42).build();
        // an unanswered question and a missing right answer count as wrong
        assertEquals(2, score.getCorrect());
        assertEquals(4, score.getTotal());
        assertEquals("KVA", score.getName());
        assertEquals(42, score.getTime());
        assertTrue(score.getTimestamp() >= before);
        // with nothing answered there is no total, and no statistic is stored
        assertEquals(0, new ResultBuilder(Arrays.asList(1, 2), new String[2], new String[2], SectionType.KVA,
                new float[2], 0).build().getTotal());
    }
}
