/*
 * Fills the app's SQLite database from tab-separated raw resource files on a background thread
 * while a horizontal progress dialog shows how far it has got. doInBackground picks a mode from
 * the database state: an empty words table plus an old_words table runs updateAll, an empty words
 * table alone runs insertAll, and anything else imports nothing. Both modes parse eight resource
 * files through the load methods, then write every parsed row inside one transaction, and
 * updateAll also copies counts from old rows onto the new rows with the same web id. Each written
 * row publishes a (total, current) pair that showProgress turns into dialog state, and
 * finishImport closes the dialog and notifies the listener.
 */
package melmetix.hogskoleprovet.importer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.callback.Callback;
import melmetix.hogskoleprovet.data.Answers;
import melmetix.hogskoleprovet.data.Card;
import melmetix.hogskoleprovet.data.ExamPaper;
import melmetix.hogskoleprovet.data.Question;
import melmetix.hogskoleprovet.data.ResultRecord;
import melmetix.hogskoleprovet.data.ScoreRecord;
import melmetix.hogskoleprovet.data.StatRecord;
import melmetix.hogskoleprovet.data.WordDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * One run follows the AsyncTask order: onPreExecute builds the dialog on the UI thread,
 * doInBackground imports on a worker thread, and onPostExecute hands the Boolean result, true only
 * when an import ran, to finishImport.
 */
public class DatabaseImportTask extends AsyncTask<Void, Integer, Boolean> {
    /**
     * Created in onPreExecute but shown only when the first progress pair arrives; set back to
     * null once it has been dismissed.
     */
    private ProgressDialog progressDialog;
    private final Activity activity;
    private final Context context;
    private final Callback listener;
    /**
     * Both are assigned at the start of doInBackground, and insertAll, updateAll and their
     * transaction calls rely on them, so those methods must not run before it.
     */
    private WordDatabase databaseHelper;
    private SQLiteDatabase database;
    /**
     * When true, loadWords keeps only a 200-entry slice of the words file; every other file is
     * still loaded whole.
     */
    private final boolean useSample;

    /**
     * The activity serves both as the context for resources and as the window that owns the
     * progress dialog.
     */
    public DatabaseImportTask(boolean useSample, Activity activity, Callback listener) {
        this.context = activity;
        this.activity = activity;
        this.listener = listener;
        this.useSample = useSample;

    }

    /**
     * First-time import: every file is parsed before any row is written, then rows are inserted
     * file by file, one progress step per row. The counter starts at 1, so the last call reports
     * current equal to total; for example 3 words and 2 morfema give the calls (5,1) through
     * (5,5), and the last of them sets the finished message.
     */
    private void insertAll() {
        try {
            // Everything below runs in one transaction; an exception anywhere skips
            // setTransactionSuccessful, so endTransaction in the finally block rolls back every
            // insert of this run.
            database.beginTransaction();
            // Re-checks that the words table is empty so a filled database gets no duplicate rows;
            // if it is not empty, the transaction commits with nothing written.
            if(databaseHelper.countWords() <= 0){

                List<Card> words = loadWords();
                List<Card> morfema = loadMorf();
                List<ExamPaper> readings = loadReadings();
                List<Question> mek = loadMek();
                List<ResultRecord> nog = loadNog();
                List<ScoreRecord> kva = loadKva();
                List<StatRecord> xyz = loadXyz();
                List<Answers> merits = loadAdmissions();

                // Sum of all parsed rows; it becomes the dialog's maximum, so it has to equal the
                // number of publishProgress calls made by the loops below.
                int totalSteps = words.size() + morfema.size() + readings.size() + mek.size() + nog.size() + kva.size() + xyz.size() + merits.size();
                int currentStep = 1;

                for (Card word : words) {
                    databaseHelper.insertWord(word);
                    publishProgress(totalSteps, currentStep);
                    currentStep++;
                }


                for (Card word : morfema) {
                    databaseHelper.insertMorfema(word);
                    publishProgress(totalSteps, currentStep);
                    currentStep++;
                }

                for (ExamPaper readEntry : readings) {
                    databaseHelper.insertRead(readEntry);
                    publishProgress(totalSteps, currentStep);
                    currentStep++;
                }

                for (Question entry : mek) {
                    databaseHelper.insertMek(entry);
                    publishProgress(totalSteps, currentStep);
                    currentStep++;
                }

                for (ResultRecord entry : nog) {
                    databaseHelper.insertNog(entry);
                    publishProgress(totalSteps, currentStep);
                    currentStep++;
                }
                for (ScoreRecord entry : kva) {

                    databaseHelper.insertKva(entry);
                    publishProgress(totalSteps, currentStep);
                    currentStep++;
                }
                for (StatRecord entry : xyz) {
                    databaseHelper.insertXyz(entry);
                    publishProgress(totalSteps, currentStep);
                    currentStep++;
                }

                for (Answers answer : merits) {

                    databaseHelper.insertAdmission(answer);
                    publishProgress(totalSteps, currentStep);
                    currentStep++;
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether the inserts succeeded or threw, so no transaction stays open after this
            // method returns.
            database.endTransaction();
        }

    }


    /**
     * Consumes the first line of a resource so the column header is never parsed as data; a read
     * failure is only printed, and parsing goes on from the reader's current position.
     */
    private void skipHeader(BufferedReader br) {
        try {
            br.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as insertAll, but it also carries the streak, correct and wrong counts from the
     * old tables onto new rows with the same id. An old row whose id has no new row contributes
     * nothing, yet still counts as a progress step.
     */
    private void updateAll() {
        try {
            database.beginTransaction();
            // Old rows are read through the helper before any insert, and the fresh rows are
            // parsed from the raw files, so both sets exist before the first write.
            if(databaseHelper.countWords() <= 0){
                List<Card> words = loadWords();
                List<Card> oldWords = databaseHelper.getOldWords();
                List<Card> morfema = loadMorf();
                List<Card> oldMorfema = databaseHelper.getOldMorfema();
                List<ExamPaper> readEntries = loadReadings();
                List<ExamPaper> oldEntries = databaseHelper.getOldRead();
                List<Question> mek = loadMek();
                List<Question> oldMek = databaseHelper.getOldMek();
                List<ResultRecord> nog = loadNog();
                List<ResultRecord> oldNog = databaseHelper.getOldNog();
                List<ScoreRecord> kva = loadKva();
                List<ScoreRecord> oldKva = databaseHelper.getOldKva();
                List<StatRecord> xyz = loadXyz();
                List<StatRecord> oldXyz = databaseHelper.getOldXyz();
                List<Answers> merits = loadAdmissions();

                // Old lists add to the total only when the helper returned one, while the load
                // methods always return a list. For example 10 new words, 4 old words and nothing
                // else give 14 steps.
                int totalSteps = 0;

                if (null != oldWords)
                    totalSteps += oldWords.size();

                if (null != oldMorfema)
                    totalSteps += oldMorfema.size();

                if (null != oldEntries)
                    totalSteps += oldEntries.size();

                if (null != oldMek)
                    totalSteps += oldMek.size();

                if (null != oldNog)
                    totalSteps += oldNog.size();

                if (null != oldXyz)
                    totalSteps += oldXyz.size();

                if (null != oldKva)
                    totalSteps += oldKva.size();

                totalSteps += words.size() + morfema.size() + readEntries.size() + mek.size() + nog.size() + kva.size() + xyz.size() + merits.size();

                int currentStep = 1;

                //inserting new words
                for (Card word : words) {
                    databaseHelper.insertWord(word);
                    publishProgress(totalSteps, currentStep);
                    currentStep++;
                }
                //copying stats from the old words onto the new ones
                for (Card entry : oldWords) {
                    // The new words must already be inserted at this point, otherwise
                    // getWordByWebId finds nothing and the old statistics are silently dropped.
                    // The same order holds for every table below.
                    Card updateWord = databaseHelper.getWordByWebId(entry.getWebId());
                    if (updateWord != null) {
                        // Words copy the step as well as successes and failures; the morfema loop
                        // below copies only successes and failures.
                        updateWord.setStep(entry.getStep());
                        updateWord.setSuccesses(entry.getSuccesses());
                        updateWord.setFailures(entry.getFailures());
                        databaseHelper.updateWord(updateWord);
                    }

                    publishProgress(totalSteps, currentStep);
                    currentStep++;

                }
                //Inserting new morfema
                for (Card word : morfema) {
                    databaseHelper.insertMorfema(word);
                    publishProgress(totalSteps, currentStep);
                    currentStep++;
                }

                //copying stats from the old morfema onto the new ones
                for (Card entry : oldMorfema) {
                    Card updateMorf = databaseHelper.getMorfemaByWebId(entry.getWebId());

                    if (updateMorf != null) {
                        updateMorf.setSuccesses(entry.getSuccesses());
                        updateMorf.setFailures(entry.getFailures());

                        databaseHelper.updateMorfema(updateMorf);
                    }
                    publishProgress(totalSteps, currentStep);
                    currentStep++;

                }
                // Reading texts follow the same pattern: insert the new rows first, then copy
                // rights and wrongs from the old rows by web id.
                for (ExamPaper entry : readEntries) {
                    databaseHelper.insertRead(entry);
                    publishProgress(totalSteps, currentStep);
                    currentStep++;

                }

                for (ExamPaper entry : oldEntries) {
                    ExamPaper modReadEntry = databaseHelper.getReadByWebId(entry.getWebId());

                    if (modReadEntry != null) {
                        modReadEntry.setRights(entry.getRights());

                        modReadEntry.setWrongs(entry.getWrongs());

                        databaseHelper.updateRead(modReadEntry);
                    }
                    publishProgress(totalSteps, currentStep);
                    currentStep++;
                }
                for (Question entry : mek) {

                    databaseHelper.insertMek(entry);
                    publishProgress(totalSteps, currentStep);
                    currentStep++;

                }
                for (Question modMekEntry : oldMek) {
                    //copying stats from the old entry
                    Question existingEntryMek = databaseHelper.getMekByWebId(modMekEntry.getWebId());

                    if (existingEntryMek != null) {
                        existingEntryMek.setRights(modMekEntry.getRights());

                        existingEntryMek.setWrongs(modMekEntry.getWrongs());

                        databaseHelper.updateMek(existingEntryMek);
                    }
                    publishProgress(totalSteps, currentStep);
                    currentStep++;
                }
                for (ResultRecord entry : nog) {

                    databaseHelper.insertNog(entry);
                    publishProgress(totalSteps, currentStep);
                    currentStep++;

                }
                for (ResultRecord modNogEntry : oldNog) {
                    //copying stats from the old entry
                    ResultRecord existingNogEntry = databaseHelper.getNogByWebId(modNogEntry.getWebId());

                    if (existingNogEntry != null) {
                        existingNogEntry.setRights(modNogEntry.getRights());

                        existingNogEntry.setWrongs(modNogEntry.getWrongs());

                        databaseHelper.updateNog(existingNogEntry);
                    }
                    publishProgress(totalSteps, currentStep);
                    currentStep++;
                }
                for (ScoreRecord entry : kva) {

                    databaseHelper.insertKva(entry);
                    publishProgress(totalSteps, currentStep);
                    currentStep++;

                }
                for (ScoreRecord modKvaEntry : oldKva) {
                    //copying stats from the old entry
                    ScoreRecord existingKvaEntry = databaseHelper.getKvaByWebId(modKvaEntry.getWebId());

                    if (existingKvaEntry != null) {
                        existingKvaEntry.setRights(modKvaEntry.getRights());

                        existingKvaEntry.setWrongs(modKvaEntry.getWrongs());

                        databaseHelper.updateKva(existingKvaEntry);
                    }
                    publishProgress(totalSteps, currentStep);
                    currentStep++;
                }
                for (StatRecord entry : xyz) {

                    databaseHelper.insertXyz(entry);
                    publishProgress(totalSteps, currentStep);
                    currentStep++;

                }
                for (StatRecord modXyzEntry : oldXyz) {
                    //copying stats from the old entry
                    StatRecord existingXyzEntry = databaseHelper.getXyzByWebId(modXyzEntry.getWebId());

                    if (existingXyzEntry != null) {
                        existingXyzEntry.setRights(modXyzEntry.getRights());

                        existingXyzEntry.setWrongs(modXyzEntry.getWrongs());

                        databaseHelper.updateXyz(existingXyzEntry);
                    }
                    publishProgress(totalSteps, currentStep);
                    currentStep++;
                }

                // Admission entries have no old table, so they are only inserted, one step each,
                // and never matched against earlier data.
                for (Answers entry : merits) {
                    databaseHelper.insertAdmission(entry);
                    publishProgress(totalSteps, currentStep);
                    currentStep++;
                }


            }


            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            database.endTransaction();
        }

    }

    /**
     * Column layout: 0 id, 1 word, 2 translation, 3 example, 4 type, 5 topic, 6 year, 7 to 10
     * alternative answers. Every line needs at least 11 columns.
     */
    private List loadWords() {
        // The whole resource is read through one reader; the stream is opened from the raw
        // resource named words.
        InputStream inputStream = context.getResources().openRawResource(R.raw.words);
        final BufferedReader bufferedReaderWords = new BufferedReader(new InputStreamReader(inputStream));

        List words = new ArrayList<Card>();
        final Pattern tab = Pattern.compile("\\t");
        skipHeader(bufferedReaderWords);
        String w;
        try {

            while ((w = bufferedReaderWords.readLine()) != null) {
                // Limit -1 keeps trailing empty fields. With the default split, a row whose last
                // answer columns are blank would have fewer than 11 entries and fail at wordArray[i].
                String[] wordArray = tab.split(w, -1);
                // Column 0 is parsed last, after the text fields, so a line needs all 11 columns
                // before any value is used.
                String sweString = wordArray[1];
                String translation = wordArray[2];
                String exampleText = wordArray[3];
                String type = wordArray[4];
                String topic = wordArray[5];
                String yearHp = wordArray[6];
                List answerList = new ArrayList<String>();
                // Up to four alternative-answer columns, and blank ones are left out.
                for (int i = 7; i < 11; i++) {
                    if (!wordArray[i].equals("")) {
                        answerList.add(wordArray[i]);
                    }
                }

                // For example, answers "a" and "b" become "a;;;b".
                String answers = TextUtils.join(";;;", answerList);
                Card entry = new Card(sweString, translation, exampleText, type, topic, yearHp, answers);
                // The id column is trimmed before parsing; a non-numeric id throws
                // NumberFormatException, which the IOException handler does not catch, so it
                // reaches the import's catch block and rolls the transaction back.
                entry.setWebId(Integer.parseInt(wordArray[0].trim()));
                // Every imported word starts with zeroed counts and step; updateAll may overwrite
                // them afterwards from the old rows.
                entry.setSuccesses(0);
                entry.setFailures(0);
                entry.setStep(0);

                words.add(entry);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        if (useSample) {
            // subList keeps indices 2378 to 2577, 200 entries, as a view of the full list; the
            // file must hold at least 2578 data rows or this call throws
            // IndexOutOfBoundsException.
            words = words.subList(2378, 2578);
        }
        Log.d("words creates", "size = " + words.size());
        return words;
    }

    /**
     * Column layout: 0 id, 1 word, 2 translation, 3 type, 4 example. Example and type sit in the
     * opposite order to the words file.
     */
    private List loadMorf() {
        InputStream inputStream = context.getResources().openRawResource(R.raw.morf);
        final BufferedReader bufferedReaderMorf = new BufferedReader(new InputStreamReader(inputStream));

        List morfList = new ArrayList<Card>();

        final Pattern tab = Pattern.compile("\\t");

        skipHeader(bufferedReaderMorf);
        String w;
        try {
            while ((w = bufferedReaderMorf.readLine()) != null) {
                // A line needs at least 5 columns here.
                String[] wordArray = tab.split(w, -1);

                String sweString = wordArray[1];
                String translation = wordArray[2];

                String type = wordArray[3];
                String exampleText = wordArray[4];
                // Built through setters rather than the constructor used for words; no step value
                // is set here.
                Card word = new Card();
                word.setFront(sweString);
                word.setBack(translation);
                word.setExample(exampleText);
                // Unlike the words id, this one is not trimmed, so the id column must hold digits
                // only, or NumberFormatException reaches the import's catch block.
                word.setWebId(Integer.valueOf(wordArray[0]));
                word.setSuccesses(0);
                word.setFailures(0);
                word.setType(type);

                morfList.add(word);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return morfList;
    }

    /**
     * One line holds a text with four multiple-choice questions: column 0 id, column 1 text, then
     * five columns per question starting at column 2, and the four right answers in columns 22 to
     * 25, so a line needs at least 26 columns.
     */
    private List loadReadings() {
        InputStream inputStream = context.getResources().openRawResource(R.raw.read);
        final BufferedReader bufferedReaderRead = new BufferedReader(new InputStreamReader(inputStream));

        List readList = new ArrayList<ExamPaper>();
        ExamPaper readEntry;

        // A literal tab character here matches the same separator as the escaped pattern used by
        // the other loaders.
        final Pattern tab = Pattern.compile("\t");

        skipHeader(bufferedReaderRead);

        String w;
        try {
            while ((w = bufferedReaderRead.readLine()) != null) {
                // New arrays are made for each line, so no two entries are built from the same
                // arrays.
                String questions[] = new String[4];
                String answers[] = new String[16];
                String rightAnswers[] = new String[4];

                String[] wordArray = tab.split(w, -1);

                String text = wordArray[1];

                // four questions per text, each followed by its four answer options
                for (int j = 0; j < 4; j++) {
                    // For j = 2 the question comes from column 12, its answers from columns 13 to
                    // 16 into answers[8..11], and rightAnswers[2] from column 24.
                    questions[j] = wordArray[j * 5 + 2];
                    rightAnswers[j] = wordArray[j + 22];

                    for (int i = 0; i < 4; i++) {
                        // For j = 3 this reads columns 18 to 21 into answers[12..15], right after
                        // that question's text in column 17.
                        answers[j * 4 + i] = wordArray[j * 5 + i + 3];
                    }
                }

                readEntry = new ExamPaper(text, questions, answers, rightAnswers);
                readEntry.setWebId(Integer.valueOf(wordArray[0]));
                readEntry.setRights(0);
                readEntry.setWrongs(0);
                readList.add(readEntry);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return readList;
    }

    /**
     * Column layout: 0 id, 1 question, 2 to 5 the four answers, 6 the right answer, which is kept
     * as a string.
     */
    private List loadMek() {
        InputStream inputStream = context.getResources().openRawResource(R.raw.mek);
        final BufferedReader bufferedReaderMek = new BufferedReader(new InputStreamReader(inputStream));

        Question mekEntry;

        List mekList = new ArrayList<Question>();

        final Pattern tab = Pattern.compile("\t");

        skipHeader(bufferedReaderMek);
        String w;
        try {
            while ((w = bufferedReaderMek.readLine()) != null) {
                // A new array per line, filled from columns 2 to 5, so each Question is built from
                // its own answers.
                String[] answers = new String[4];

                // A line needs at least 7 columns, since the right answer is read from column 6.
                String[] arrayList = tab.split(w, -1);

                String question = arrayList[1];

                for (int i = 0; i < 4; i++) {
                    answers[i] = arrayList[i + 2];
                }
                String rightAnswer = arrayList[6];
                mekEntry = new Question(question, answers, rightAnswer);
                mekEntry.setWebId(Integer.valueOf(arrayList[0]));
                mekEntry.setRights(0);
                mekEntry.setWrongs(0);
                mekList.add(mekEntry);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return mekList;
    }

    /**
     * Column layout: 0 id, 1 question, 2 right answer, 3 tips, so a line needs at least 4 columns.
     * Rights and wrongs are not set on these rows.
     */
    private List loadNog() {
        ResultRecord nogEntry;
        InputStream inputStream = context.getResources().openRawResource(R.raw.nog);
        final BufferedReader bufferedReaderNog = new BufferedReader(new InputStreamReader(inputStream));

        List nogList = new ArrayList<ResultRecord>();

        final Pattern tab = Pattern.compile("\t");

        skipHeader(bufferedReaderNog);
        String w;
        try {
            while ((w = bufferedReaderNog.readLine()) != null) {
                String[] wordArray = tab.split(w, -1);

                nogEntry = new ResultRecord();

                // The id is parsed without trimming, so a non-numeric or padded id throws and
                // stops the whole import.
                nogEntry.setWebId(Integer.valueOf(wordArray[0]));
                Log.d("NOG", wordArray[0]);

                nogEntry.setQuestion(wordArray[1]);
                nogEntry.setRightAnswer(wordArray[2]);
                nogEntry.setTips(wordArray[3]);

                nogList.add(nogEntry);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return nogList;
    }

    /**
     * Same four-column layout as loadNog, read from the kva resource into ScoreRecord objects,
     * with the id again parsed untrimmed.
     */
    private List loadKva() {
        ScoreRecord kvaEntry;
        InputStream inputStream = context.getResources().openRawResource(R.raw.kva);
        final BufferedReader bufferedReaderKva = new BufferedReader(new InputStreamReader(inputStream));

        List kvaList = new ArrayList<ScoreRecord>();

        final Pattern tab = Pattern.compile("\t");

        skipHeader(bufferedReaderKva);
        String w;
        try {
            while ((w = bufferedReaderKva.readLine()) != null) {
                String[] wordArray = tab.split(w, -1);

                kvaEntry = new ScoreRecord();

                Log.d("KVA", wordArray[0]);
                kvaEntry.setWebId(Integer.valueOf(wordArray[0]));
                kvaEntry.setQuestion(wordArray[1]);

                kvaEntry.setRightAnswer(wordArray[2]);

                kvaEntry.setTips(wordArray[3]);
                kvaList.add(kvaEntry);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return kvaList;
    }

    /**
     * Same four-column layout as loadNog and loadKva, read from the xyz resource into StatRecord
     * objects.
     */
    private List loadXyz() {
        StatRecord xyzEntry;
        InputStream inputStream = context.getResources().openRawResource(R.raw.xyz);
        final BufferedReader bufferedReaderXyz = new BufferedReader(new InputStreamReader(inputStream));

        List xyzList = new ArrayList<StatRecord>();

        final Pattern tab = Pattern.compile("\t");

        skipHeader(bufferedReaderXyz);
        String w;
        try {
            while ((w = bufferedReaderXyz.readLine()) != null) {
                String[] wordArray = tab.split(w, -1);

                xyzEntry = new StatRecord();

                Log.d("XYZ", wordArray[0]);
                xyzEntry.setWebId(Integer.valueOf(wordArray[0]));
                xyzEntry.setQuestion(wordArray[1]);

                xyzEntry.setRightAnswer(wordArray[2]);

                xyzEntry.setTips(wordArray[3]);
                xyzList.add(xyzEntry);
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
        return xyzList;
    }

    /**
     * Groups consecutive rows into Answers entries keyed by column 1; only runs of equal values
     * merge, so rows with the same key that are not adjacent become separate entries.
     */
    private List loadAdmissions() {
        InputStream inputStream = context.getResources().openRawResource(R.raw.admission);
        final BufferedReader bufferedReaderAdmission = new BufferedReader(new InputStreamReader(inputStream));

        List merits = new ArrayList<Answers>();

        final Pattern tab = Pattern.compile("\\t");

        skipHeader(bufferedReaderAdmission);
        String w;
        String preYear = "";
        try {
            // consecutive rows with the same key are merged into one entry
            while ((w = bufferedReaderAdmission.readLine()) != null) {
                String[] wordArray = tab.split(w, -1);
                // Column 1 is the grouping key, column 8 the area and column 9 the merit, so a
                // line needs at least 10 columns.
                String year = wordArray[1];
                String merit = wordArray[9];
                String area = wordArray[8];

                // A changed key starts an entry built from columns 0, 1 and 2; keys A, A, B give
                // two entries, the first holding two area and merit pairs.
                if (!year.equals(preYear)) {
                    String tempId = wordArray[0];
                    String collegeTemp = wordArray[2];
                    Answers answer2 = new Answers(tempId, year, collegeTemp);
                    answer2.addMerit(area, merit);
                    merits.add(answer2);

                } else {
                    // The list is raw, so the last entry needs a cast back to Answers before more
                    // pairs are added to it.
                    Answers answer2 = (Answers) merits.get(merits.size() - 1);
                    answer2.addMerit(area, merit);

                }

                // Remembered so the next row can tell whether it continues the current entry.
                preYear = year;
            }
            // Only logs the entry at index 1000 when that many exist; the returned list is not
            // changed.
            if (merits.size() > 1000) {
                Answers x = (Answers) merits.get(1000);
                Log.d("merit", x.getApplicationCode() + " " + x.getEducationName());
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return merits;
    }

    /**
     * Runs on the worker thread. Each branch first publishes a marker pair, (-1,-1) for update or
     * (-1,-2) for insert, which opens the dialog before any row step; a filled words table returns
     * false and the dialog is never shown.
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        databaseHelper = WordDatabase.getInstance(context);
        // Taken before either import because both begin and end their transaction on this handle.
        database = databaseHelper.getWritableDatabase();

        if (databaseHelper.tableExists("old_words") && databaseHelper.countWords() <= 0) {
            publishProgress(-1, -1);
            updateAll();
        } else if (databaseHelper.countWords() <= 0) {
            publishProgress(-1, -2);
            insertAll();
        } else {
            return false;
        }

        return true;
    }

    /**
     * Runs on the UI thread with the value returned by doInBackground.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        finishImport(result);

    }

    /**
     * When an import ran, it first waits 1.5 seconds on the calling thread, the UI thread when
     * called from onPostExecute, so the last message stays visible before the dialog closes. The
     * listener is notified whether or not anything was imported.
     */
    protected void finishImport(Boolean result) {
        if (result) {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The dialog is never shown when no import ran, so only a dialog that is showing is
        // dismissed and released.
        if (progressDialog != null && context != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        listener.onCompleted();
    }

    /**
     * Builds the dialog before the background work starts without showing it. Passing null to
     * setProgressNumberFormat hides the current and maximum numbers, and setCancelable(false)
     * stops the back key from closing it mid-import.
     */
    @Override
    protected void onPreExecute() {

        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgressNumberFormat(null);
        progressDialog.setMessage(context.getResources().getString(R.string.create_database));
        progressDialog.setCancelable(false);

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        showProgress(values);
    }

    /**
     * Two kinds of pairs arrive here: marker pairs with -1 first, sent once at the start, and step
     * pairs of (total, current).
     */
    private void showProgress(Integer... values) {
        // -1 in the first value marks the start of an import rather than a step
        if (values[0] == -1) {
            progressDialog.show();
            // A second value of -1 marks the update path and swaps in the update message; -2 keeps
            // the create message set in onPreExecute.
            if( values[1] == -1)
                progressDialog.setMessage(context.getResources().getString(R.string.update_database));
        } else {
            // The first step shows the dialog too, then every step resets the maximum and the
            // current position.
            if (values[1] == 1)
                progressDialog.show();
            progressDialog.setMax(values[0]);
            progressDialog.setProgress(values[1]);
            // The last step, where current reaches total, replaces the message; after (5,4), the
            // pair (5,5) shows it.
            if (values[0] == values[1]) {
                progressDialog.setMessage("Klart!");

            }
        }
    }
}
