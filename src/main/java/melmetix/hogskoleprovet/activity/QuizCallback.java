package melmetix.hogskoleprovet.activity;

/**
 * ReadAnswerLocker polls isFinished to decide when to lock the answer buttons.
 */
public interface QuizCallback {
    void saveResult(int questionCount, String questionText, String timeStamp,
                     int elapsedTime, int correctCount, int answer);

    boolean isFinished();
}
