/*
 * Records a finished test in the app's database inside an SQLite transaction. For each question
 * position it takes the given answer, correct answer, answer time and question id from the
 * TestMasterActivity. It then loads the record that fits the test type, raises its right or wrong
 * count, sets its access time and writes it back. Word questions also update a learning step, and
 * each reading text scores four answers. At the end, a summary score built from the activity's
 * test result is stored for some question modes.
 */
package melmetix.hogskoleprovet.activity;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import melmetix.hogskoleprovet.category.QuestionFilter;
import melmetix.hogskoleprovet.category.SectionType;
import melmetix.hogskoleprovet.data.Card;
import melmetix.hogskoleprovet.data.ExamPaper;
import melmetix.hogskoleprovet.data.Question;
import melmetix.hogskoleprovet.data.ResultRecord;
import melmetix.hogskoleprovet.data.ScoreRecord;
import melmetix.hogskoleprovet.data.StatRecord;
import melmetix.hogskoleprovet.data.SubtestScore;
import melmetix.hogskoleprovet.data.WordDatabase;

/**
 * Writes the answers of a test to the statistics tables in a single
 * transaction.
 */
class StatisticsSaver implements Runnable {
    /**
     * Supplies the answer arrays, the id list and the test settings; run reads them as they stand,
     * so they must be filled before it runs.
     */
    final TestMasterActivity activity;

    StatisticsSaver(TestMasterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        WordDatabase db = WordDatabase.getInstance(activity.context);

        SQLiteDatabase database = db.getWritableDatabase();
        // Writes commit only if setTransactionSuccessful is reached; an exception before that
        // rolls back whatever is still uncommitted, because endTransaction runs in finally.
        database.beginTransaction();
        try {
            // update statistics table
            for (int i = 0; i < activity.questionCount; i++) {
                // Questions without an answer, or a test with no answers at all, leave their
                // records untouched. A reading text's four answer slots are checked below.
                if((activity.givenAnswers == null) || (activity.givenAnswers[i] == null
                        && !activity.testType.equals(SectionType.READ))) {
                    continue;
                }
                // For READ, i counts texts, and text i keeps its four answers at indexes i*4 to
                // i*4+3; for example, text 2 uses 8 to 11, as the READ case below reads them.
                long now = activity.answerTimes[i];

                // Exactly one of ok and ng ends up true; a null answer, which only READ lets
                // through, counts as ng here.
                boolean ok = false;
                boolean ng = false;
                // Exact string match, so any difference counts as a wrong answer. READ counts its
                // slots below.
                if (activity.givenAnswers[i] != null && activity.givenAnswers[i].equals(activity.correctAnswers[i])) {
                    ok = true;
                } else {
                    ng = true;
                }

                // The id list holds boxed values, and this cast unboxes the one for position i.
                int no = (Integer) activity.questionIds.get(i);

                // A test type with no case below writes nothing for that question.
                switch (activity.testType) {
                    case MEK:
                        Question mek = db.getMekByWebId(no);
                        mek.setAccessTime(now);
                        // The NOG, KVA and XYZ cases below count right and wrong answers the same
                        // way.
                        mek.setRights(mek.getRights() + (ok ? 1 : 0));
                        mek.setWrongs(mek.getWrongs() + (ng ? 1 : 0));
                        db.updateMek(mek);
                        break;
                    case NOG:
                        ResultRecord nog = db.getNogByWebId(no);
                        nog.setAccessTime(now);
                        nog.setRights(nog.getRights() + (ok ? 1 : 0));
                        nog.setWrongs(nog.getWrongs() + (ng ? 1 : 0));
                        db.updateNog(nog);
                        break;
                    case KVA:
                        ScoreRecord kva = db.getKvaByWebId(no);
                        kva.setAccessTime(now);
                        kva.setRights(kva.getRights() + (ok ? 1 : 0));
                        kva.setWrongs(kva.getWrongs() + (ng ? 1 : 0));
                        db.updateKva(kva);
                        break;
                    case XYZ:
                        StatRecord xyz = db.getXyzByWebId(no);
                        xyz.setAccessTime(now);
                        xyz.setRights(xyz.getRights() + (ok ? 1 : 0));
                        xyz.setWrongs(xyz.getWrongs() + (ng ? 1 : 0));
                        db.updateXyz(xyz);
                        break;
                    case ORD:
                        // This empty Card stays only when questionMode matches none of the listed
                        // modes; the second switch has the same cases, so such a card is never
                        // written.
                        Card word = new Card();
                        switch (activity.questionMode) {
                            case NORMAL:
                            case FAV:
                            case WRONG:
                            case LEARN:
                            case REVIEW:
                                word = db.getWordByWebId(no);
                                break;
                            case MORF:
                                word = db.getMorfemaByWebId(no);
                                break;
                            default:
                                break;
                        }
                        word.setSuccesses(word.getSuccesses() + (ok ? 1 : 0));
                        word.setFailures(word.getFailures() + (ng ? 1 : 0));
                        // The step counts right answers in a row. A wrong answer sets it to -1,
                        // and a right answer raises it only when the word is due; for example,
                        // step 2 becomes 3 on a right answer when due, stays 2 when not due, and
                        // becomes -1 on a wrong one.
                        int inRow = word.getStep();
                        switch (activity.questionMode) {
                            case NORMAL:
                            case FAV:
                            case WRONG:
                            case LEARN:
                            case REVIEW:
                                if (ng) {
                                    inRow = -1;
                                } else if (word.isDue()) {
                                    inRow++;
                                }
                                Log.d("updateStatistics", "in row = " + inRow);
                                word.setStep(inRow);
                                word.setAccessTime(now);
                                db.updateWord(word);
                                break;
                            // Morpheme cards get their counts and access time updated, but their
                            // step stays as loaded.
                            case MORF:
                                word.setAccessTime(now);
                                db.updateMorfema(word);
                                break;
                            default:
                                break;
                        }
                        break;
                    case READ:
                        ExamPaper extext = db.getReadByWebId(no);
                        long best = extext.getAccessTime();
                        for (int j = 0; j < 4; j++) {
                            if (activity.answerTimes[i * 4 + j] > best) {
                                best = activity.answerTimes[i * 4 + j];
                            }
                            // Questions of this text that were left unanswered are skipped.
                            if ((activity.givenAnswers != null) && (activity.givenAnswers[i * 4 + j] != null)) {
                                // Each answered slot adds one right or one wrong, so one text can
                                // gain up to four counts per test, such as three right and one
                                // wrong.
                                if (activity.givenAnswers[i * 4 + j]
                                        .equals(activity.correctAnswers[i * 4 + j])) {
                                    extext.setRights(extext.getRights() + 1);
                                } else {
                                    extext.setWrongs(extext.getWrongs() + 1);
                                }
                            }
                        }
                        db.updateRead(extext);
                        break;
                }
                // If another thread is waiting for the database, this commits the work so far and
                // begins a new transaction, so a later failure rolls back only the questions after
                // this point.
                database.yieldIfContendedSafely();
            }
            SubtestScore score = activity.testResult.build();
            // Only NORMAL, LEARN and SOLUTION modes store a test summary, and a score whose total
            // is 0 is never stored.
            if ((activity.questionMode.equals(QuestionFilter.NORMAL) ||
                    activity.questionMode.equals(QuestionFilter.LEARN) ||
                    activity.questionMode.equals(QuestionFilter.SOLUTION)) &&
                    (score.getTotal() != 0)) {
                db.insertStatistic(score);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
