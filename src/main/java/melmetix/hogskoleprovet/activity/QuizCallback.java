/*
 * Interface a quiz host implements to record each answered question and to report whether the quiz
 * has finished.
 */
package melmetix.hogskoleprovet.activity;

public interface QuizCallback {
    void saveResult(int position, String answer, String rightAnswer,
                     int webId, int deltaRight, int deltaWrong);

    boolean isFinished();
}
