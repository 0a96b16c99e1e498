package melmetix.hogskoleprovet.activity;

/**
 * Lets a test page store an answer and ask whether the test has finished.
 */
public interface TestCallback {

    void saveResult(int id, String answer, String ok, int stamp, int grace, int rank);

    boolean isFinished();
}
