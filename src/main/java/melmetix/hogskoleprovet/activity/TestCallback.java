/*
 * Lets a question page report an answer and ask whether the test has ended.
 */
package melmetix.hogskoleprovet.activity;

public interface TestCallback {

    void saveResult(int position, String answer, String rightAnswer, int webId, int deltaRight,
                    int deltaWrong);

    boolean isFinished();
}
