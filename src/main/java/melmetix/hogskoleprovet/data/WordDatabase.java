/*
 * Stores practice content and progress for several exam sections in one SQLite database, reached
 * through the single shared helper that getInstance returns. Each SectionType maps to its own
 * table through tableName. Rows are fetched and updated by web_id, not by the local id primary
 * key. The sorted-id queries order by rights + wrongs, so the least practised items come first.
 * The count helpers read the useIdRange flag, which getCounts sets just before calling them.
 * onUpgrade renames the content tables to old_* and recreates them empty, and the getOld* readers
 * then read rows with recorded progress back out of those old_* copies.
 */
package melmetix.hogskoleprovet.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import melmetix.hogskoleprovet.category.SectionType;

/**
 * Because this extends SQLiteOpenHelper, the framework calls onCreate the first time the database
 * is opened and calls onUpgrade when the stored schema version is lower than the one passed to
 * super. Both happen lazily, inside the first getReadableDatabase or getWritableDatabase call made
 * by any method below.
 */
public class WordDatabase extends SQLiteOpenHelper {

    /**
     * Process-wide singleton. It is created under the class lock in getInstance and never reset,
     * so every caller shares this one helper and its open connection.
     */
    private static WordDatabase instance = null;
    /**
     * Tables whose sections carry a tips column. For these, getCounts returns a three-element
     * array that includes a count of rows with long tips.
     */
    private static final String [] numericTables = {"nog", "kva", "xyz"};
    /**
     * Tables treated as text sections by getCounts. Because words is caught by the earlier branch
     * in getCounts, only read and mek actually receive the two-element result from this list.
     */
    private static final String [] textTables = {"words", "read", "mek"};
    /**
     * Shared switch for the count helpers. When true they count only ids above idThreshold for the
     * section; when false they use id > 0. It lives on the singleton, so it keeps whatever value
     * the most recent getCounts call set.
     */
    private boolean useIdRange;

    private WordDatabase(Context context) {
        // The database file name and schema version 17. When a stored database is older, onUpgrade
        // walks the versions up to this number, and its case 17 renames the content tables and
        // rebuilds them empty.
        super(context, "Word_database", null, 17);
    }

    /**
     * Maps a section to the table holding its rows. Any SectionType without its own case falls
     * through to words. A null type throws NullPointerException from the enum switch before any
     * table is chosen.
     */
    private String tableName(SectionType type) {
        String tableName;
        switch (type) {
            case XYZ:
                tableName = "xyz";
                break;
            case KVA:
                tableName = "kva";
                break;
            case NOG:
                tableName = "nog";
                break;
            case MEK:
                tableName = "mek";
                break;
            case READ:
                tableName = "read";
                break;
            default:
                tableName = "words";
                break;
        }
        return tableName;
    }

    /**
     * Gives the per-section id cutoff used when only newer rows are wanted: a row counts as new
     * when its id is above this value. Sections without a case get 0, so the filter becomes id > 0
     * and matches every row with a positive id. The same numbers appear as literals in the
     * get*SortedWebIds queries for KVA, XYZ, NOG, MEK and READ.
     */
    private int idThreshold(SectionType type) {
        int lowerLimit;
        switch (type) {
            case KVA:
                lowerLimit = 130;
                break;
            case XYZ:
                lowerLimit = 150;
                break;
            case NOG:
                lowerLimit = 240;
                break;
            case MEK:
                lowerLimit = 125;
                break;
            case READ:
                lowerLimit = 30;
                break;
            default:
                lowerLimit = 0;
        }
        return lowerLimit;
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot both see null and each
     * build a helper. Any later call returns the first instance and ignores the context it is
     * given.
     */
    public static synchronized WordDatabase getInstance(Context context) {
        // Use the application context, which will ensure that we
        // don't accidentally leak an Activity's context.
        if (instance == null) {
            instance = new WordDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Counts rows of tableName that pass the current cutoff. For example, with useIdRange true and
     * type KVA the selection is id > 130; with useIdRange false it is id > 0. The section only
     * matters when the flag is set.
     */
    private long countIdAbove(String tableName, SectionType type) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = "id > " + (useIdRange ? idThreshold(type) : 0);
        return DatabaseUtils.queryNumEntries(db, tableName, selection);
    }

    /**
     * Counts rows whose tips text is longer than 20 characters, under the same id cutoff as
     * countIdAbove. The table must have a tips column, which getCounts ensures by calling this
     * only for numericTables. The count query runs once for the log line and again for the
     * returned value.
     */
    private long countLongTips(String tableName, SectionType type) {
        SQLiteDatabase db = this.getReadableDatabase();

        String selection = "LENGTH(tips) > 20 AND id > " + (useIdRange ? idThreshold(type) : 0);
        Log.d("db", "" + DatabaseUtils.queryNumEntries(db, tableName, selection));

        return DatabaseUtils.queryNumEntries(db, tableName, selection);
    }
    
    /**
     * Counts rows answered wrong more often than right. For example, wrongs 3 and rights 1 gives 2
     * > 0, so the row counts, while 2 and 2 gives 0 and does not. This count ignores useIdRange.
     */
    private long countFailing(String tableName) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = "(wrongs - rights) > 0";

        return DatabaseUtils.queryNumEntries(db, tableName, selection);
    }
    
    /**
     * Counts rows with any positive is_favored value, over the whole table and ignoring
     * useIdRange.
     */
    private long countFavored(String tableName) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = "is_favored > 0";

        return DatabaseUtils.queryNumEntries(db, tableName, selection);
    }

    /**
     * Morfema has no SectionType or idThreshold entry, so it carries its own cutoff of 200 when
     * useIdRange is set. The same 200 appears in getMorfemaSortedWebIds.
     */
    private long countMorfema() {
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = "id > " + (useIdRange ? 200 : 0);

        return DatabaseUtils.queryNumEntries(db, "morfema", selection);
    }
    /*

     * CRUD for words
     */
    // Adding single word
    public long insertWord(Card word) {
        // A new row always starts with accessTime 0. Rights, wrongs, rights_in_row and the
        // favoured and deleted flags are copied from the entry as given, not reset, so an entry
        // that already holds counters keeps them.
        ContentValues values = new ContentValues();
        values.put("web_id", word.getWebId());
        values.put("accessTime", 0);
        values.put("question", word.getFront());
        values.put("answer", word.getBack());
        values.put("answers", word.getAnswers());
        values.put("type", word.getType());
        values.put("topic", word.getTopic());
        values.put("year_hp", word.getYearHp());
        values.put("rights", word.getSuccesses());
        values.put("rights_in_row", word.getStep());
        values.put("wrongs", word.getFailures());
        values.put("is_favored", word.getIsFavored());
        values.put("is_deleted", word.getIsDeleted());
        values.put("example", word.getExample());


        // insert returns the new row id, or -1 if SQLite rejects the row, and that value goes back
        // to the caller unchanged.
        SQLiteDatabase db = this.getWritableDatabase();
        // Inserting Row
        return db.insert("words", null, values);
    }

    // Adding single morfema
    public long insertMorfema(Card word) {
        // Writes only the columns the morfema table has. It has no answers, topic, year_hp or
        // rights_in_row column, so those Card fields are not stored here.
        ContentValues values = new ContentValues();
        values.put("question", word.getFront());
        values.put("web_id", word.getWebId());
        values.put("accessTime", 0);
        values.put("answer", word.getBack());
        values.put("type", word.getType());
        values.put("example", word.getExample());
        values.put("rights", word.getSuccesses());
        values.put("wrongs", word.getFailures());
        values.put("is_favored", word.getIsFavored());
        values.put("is_deleted", word.getIsDeleted());

        SQLiteDatabase db = this.getWritableDatabase();
        // Inserting Row
        return db.insert("morfema", null, values);
    }

    public long insertAdmission(Answers admission) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("univercity", admission.getUniversity());
        values.put("application_code", admission.getApplicationCode());
        values.put("education_name", admission.getEducationName());
        // search holds a lower-cased copy of the education name, lower-cased in the device locale.
        // searchAdmissions lower-cases the keyword the same way before matching, so the two
        // compare case-insensitively. A null education name throws here before anything is
        // inserted.
        values.put("search", admission.getEducationName().toLowerCase(Locale.getDefault()));
        values.put("bi", admission.getBi());
        values.put("bii", admission.getBii());
        values.put("hp", admission.getHp());
        return db.insert("admission", null, values);
    }

    // Adding single statistic
    public long insertStatistic(SubtestScore statistic) {
        // Appends one session row. type names the section group that getStatistics filters on, and
        // created_at and spent_time are stored exactly as the SubtestScore holds them.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("rights", statistic.getCorrect());
        values.put("total", statistic.getTotal());
        values.put("created_at", statistic.getTimestamp());
        values.put("spent_time", statistic.getTime());
        values.put("type", statistic.getName());

        // Inserting Row
        return db.insert("statistic", null, values);
    }
    
    /**
     * Loads every word ordered by id and wraps the list in a CardScheduler.
     */
    public CardScheduler getWordList(boolean favoritesOnly) {
        List list = getWordsOrderedBy("id");
        if (favoritesOnly) {
            list.subList(0, 200);
        }
        return new CardScheduler(list);
    }
    
    /**
     * Returns the first words row whose web_id matches, or null when none does. webId is appended
     * into the SQL text as a number, so only the numeric value reaches the query.
     */
    public Card getWordByWebId(long webId) {
        Card word = null;
        SQLiteDatabase db = this.getReadableDatabase();
        
        String selectQuery = "SELECT  * FROM words WHERE web_id = "+ webId;
        
        Log.e("DatabaseHelper", selectQuery);
        
        Cursor cursor = db.rawQuery(selectQuery, null);
        
        if (cursor.moveToFirst()) {
            word = new Card();
            // Each column index is looked up by name, so the mapping does not depend on the column
            // order in the table. An unknown name would give -1 and make the get call throw.
            word.setId(cursor.getInt(cursor.getColumnIndex("id")));
            word.setWebId(cursor.getInt(cursor.getColumnIndex("web_id")));
            word.setAccessTime(cursor.getLong(cursor.getColumnIndex("accessTime")));
            word.setFront(cursor.getString(cursor.getColumnIndex("question")));
            word.setBack(cursor.getString(cursor.getColumnIndex("answer")));
            word.setAnswers(cursor.getString(cursor.getColumnIndex("answers")));

            word.setType(cursor.getString(cursor.getColumnIndex("type")));
            word.setTopic(cursor.getString(cursor.getColumnIndex("topic")));
            word.setYearHp(cursor.getString(cursor.getColumnIndex("year_hp")));

            word.setSuccesses(cursor.getInt(cursor.getColumnIndex("rights")));
            word.setStep(cursor.getInt(cursor.getColumnIndex("rights_in_row")));
            word.setFailures(cursor.getInt(cursor.getColumnIndex("wrongs")));

            word.setIsFavored(cursor.getInt(cursor.getColumnIndex("is_favored")));

            word.setIsDeleted(cursor.getInt(cursor.getColumnIndex("is_deleted")));

            // example is set only when the column is not null. Otherwise the Card keeps
            // whatever it holds before this call.
            String example = cursor.getString(cursor.getColumnIndex("example"));
            if (example != null) {
                word.setExample(example);
            }
        }
        cursor.close();        
        
        return word;
    }   
 // Updating single word
    public long updateWord(Card word) {
        // Matches rows on web_id, so every row sharing that web_id is rewritten, and the returned
        // count says how many; 0 means no row had it. The answers, topic, year_hp and example
        // columns are not written here, so they keep their stored values.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("question", word.getFront());
        values.put("accessTime", word.getAccessTime());
        values.put("answer", word.getBack());
        values.put("type", word.getType());
        values.put("rights", word.getSuccesses());
        values.put("rights_in_row", word.getStep());
        values.put("wrongs", word.getFailures());
        values.put("is_favored", word.getIsFavored());
        values.put("is_deleted", word.getIsDeleted());
        // Which column to update
        String where = "web_id = ?";
        // Value to be replaced in the where clause
        String[] whereArgs = { String.valueOf(word.getWebId()) };
        // update row with matching web_id
        return db.update("words", values, where, whereArgs);
    }
    /**
     * Returns the first morfema row with this web_id, or null when none matches. As in
     * getWordByWebId, the id is concatenated into the SQL text as a number.
     */
    public Card getMorfemaByWebId(long webId) {
        Card morfema = null;
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM morfema WHERE web_id = "+ webId;
        Log.e("DatabaseHelper", selectQuery);
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            morfema = new Card();
            morfema.setId(cursor.getInt(cursor.getColumnIndex("id")));
            morfema.setWebId(cursor.getInt(cursor.getColumnIndex("web_id")));
            morfema.setAccessTime(cursor.getLong(cursor.getColumnIndex("accessTime")));
            morfema.setFront(cursor.getString(cursor.getColumnIndex("question")));
            morfema.setBack(cursor.getString(cursor.getColumnIndex("answer")));
            morfema.setType(cursor.getString(cursor.getColumnIndex("type")));
            // Unlike getWordByWebId, example is set even when the column is null.
            morfema.setExample(cursor.getString(cursor.getColumnIndex("example")));
            morfema.setSuccesses(cursor.getInt(cursor.getColumnIndex("rights")));
            morfema.setFailures(cursor.getInt(cursor.getColumnIndex("wrongs")));
            morfema.setIsFavored(cursor.getInt(cursor.getColumnIndex("is_favored")));
            morfema.setIsDeleted(cursor.getInt(cursor.getColumnIndex("is_deleted")));
        }
        cursor.close();

        return morfema;
    }

    /**
     * Returns up to limit morfema web_ids, least practised first: ordered by rights + wrongs, with
     * ties going to the row with fewer rights. A limit below 30 also keeps only rows with id above
     * 200. For example, limit 20 yields the 20 least practised of those rows, while limit 40 draws
     * from the whole table.
     */
    public ArrayList getMorfemaSortedWebIds(int limit) {
        ArrayList ids = new ArrayList();
        // Select All Query
        String selectQuery = "SELECT  web_id, (rights + wrongs) AS sum FROM morfema ORDER BY sum, rights LIMIT " + limit;
        if (limit < 30) {
            selectQuery = "SELECT  web_id, (rights + wrongs) AS sum FROM morfema WHERE id > '200'  ORDER BY sum, rights LIMIT " + limit;
        }

        Log.e("DatabaseHelper", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        while (cursor.moveToNext()) {
            // Each web_id is read as int and boxed into the raw list, so callers receive Integer
            // elements.
            ids.add(cursor.getInt(cursor.getColumnIndex("web_id")));
        }
        cursor.close();
        return ids;
    }
    /**
     * Builds the answer options for one word. The word's own answer comes first, then its stored
     * alternatives, then distractors from other words whose type and topic match the current LIKE
     * patterns. Each round widens those patterns until at least 15 choices exist, so the call
     * returns only once the words table can supply that many sufficiently different answers.
     */
    public List buildChoices(Card word) {
        String type = word.getType();
        String topic = word.getTopic();
        // A candidate that overlaps an existing choice only on one of these words is still
        // accepted. Matching is exact and case-sensitive against whole words of the candidate.
        String[] stopwords = {"som", "var", "vara", "inte", "av", "p\u00e5", "i", "in", "ut", "ned", "ner", "person",
                "m\u00e4nniska", "vill", "ha", "f\u00e5", "att", "sig", "f\u00f6r", "fr\u00e5n", "till", "all", "allt",
                "n\u00e5gon", "n\u00e5got", "\u00e4r", "varit", "om", "ska", "skall", "skulle", "bort", "och", "eller", ",",
                "d\u00e5", "med", "sagt", "efter", "en", "ett", "bli", "g\u00e5", "via",
                "ge", "mot", "mellan", "utan", "\u00f6ver", "l\u00e4ran", "l\u00e4ra"};
        List choices = new ArrayList();
        // The correct answer is always at index 0. Later entries are alternatives and distractors
        // in the order they were accepted.
        choices.add(word.getBack().toString());
        String delimiter = ";;;";
        String[] answers;
        // answers holds alternatives joined by ;;; and may be empty, in which case this step adds
        // nothing; getAnswers gives "" for a null column. An alternative equal to an
        // existing choice is skipped, so duplicates never enter the list.
        if (word.getAnswers().length() > 0) {
            answers = word.getAnswers().toString().split(delimiter);

            for (String answer : answers) {
                if (!choices.contains(answer)) choices.add(answer);
            }
        }
        // One readable database handle serves every widening round of the loop below.
        SQLiteDatabase db = this.getReadableDatabase();

        // Runs until the list holds at least 15 entries. The inner loop checks size > 15 only
        // after adding, so it can stop at 16, and the outer condition then ends the loop.
        while (choices.size() < 15) {

            // selectQuery
            String selectQuery = "SELECT  answer FROM words WHERE type LIKE ? AND topic LIKE ?";
            Log.e("TypeAndTopic", selectQuery + " type : " + type + " topic:" + topic);

            // type and topic are bound as LIKE patterns. After the first round the widening below
            // has added %, which matches any run of characters. Before that, with no %, LIKE
            // compares the whole value, ignoring ASCII case.
            Cursor cursor = db.rawQuery(selectQuery, new String[]{type, topic});
            // looping through all rows and adding to list
            List newAnswers = new ArrayList();
            while (cursor.moveToNext()) {
                newAnswers.add(cursor.getString(cursor.getColumnIndex("answer")));
            }
            cursor.close();
            // Shuffling makes the accepted distractors vary between calls whenever more candidates
            // match than are needed.
            Collections.shuffle(newAnswers);

            // only keep answers that share no word start with an existing choice, stop words excepted
            for (Object newAnswer : newAnswers) {
                // Each candidate is split on single spaces and compared word by word against every
                // choice accepted so far, including those added earlier in this same pass.
                String word1 = (String) newAnswer;
                boolean equal = false;
                String[] array = word1.split(" ");
                for (Object choice : choices) {
                    String word2 = (String) choice;
                    for (String word3 : array) {
                        // A candidate word is reduced to at most its first five characters and
                        // tested with contains anywhere inside an existing choice. For example, a
                        // word abcdefg is tested as abcde, and a two-letter word is tested whole,
                        // so short words match easily.
                        if (word2.contains(word3.subSequence(0, Math.min(5, word3.length())))) {
                            // The stop-word test uses the whole candidate word, not its
                            // five-character prefix. A stop word with extra letters attached is
                            // therefore not exempt, and one shared non-stop word is enough to
                            // reject the candidate.
                            if (!Arrays.asList(stopwords).contains(word3)) {
                                equal = true;
                            }
                        }
                    }
                }
                if (!equal) {
                    choices.add(word1);
                }
                // Stops scanning once more than 15 choices exist. The remaining shuffled
                // candidates from this round are then discarded.
                if (choices.size() > 15) {
                    break;
                }
            }
            // widen the type and topic patterns for the next round
            if (topic.equals("%")) {
                // For a pattern such as xy%, cutting the last two characters removes the % and one
                // letter, and concat puts the % back, giving x%. Then x% gives %, after which only
                // the final branch applies.
                if (type.contains("%") && type.length() > 1) {
                    type = type.substring(0, type.length() - 2).concat("%");
                } else if (type.length() > 1) {
                    // A type with no % yet loses its last character and gains %, so xyz becomes
                    // xy% and matches every type starting with xy.
                    type = type.substring(0, type.length() - 1).concat("%");
                } else {
                    // A type of one character, including a lone %, becomes %, which matches every
                    // type. From here only topic widening varies between rounds.
                    type = "%";
                }
                // topic returns to the word's exact topic, so the whole topic widening sequence
                // runs again under the broader type.
                topic = word.getTopic();
            } else if (topic.contains("%")) {
                // A topic of ab% becomes a%, then %. The length check stops a lone % from being
                // cut to an empty string; that case is handled by the first branch in the next
                // round.
                if (topic.length() > 1) {
                    topic = topic.substring(0, topic.length() - 2).concat("%");
                }
            } else {
                // First widening step for an exact topic: abc becomes abc%, which matches every
                // topic starting with abc.
                topic = topic.concat("%");
            }
        }
            return choices;
    }

    /**
     * Returns the web_ids of rows in the section's table that were answered wrong more often than
     * right, using the same rule as countFailing but with no id cutoff. Rows come back in the
     * order SQLite returns them, and the list is empty when none qualify.
     */
    public List getWrongWebIds(SectionType type) {
        String tableName = tableName(type);

        List ids = new ArrayList();
        // Select All Query
        String selectQuery = "SELECT  web_id FROM " + tableName + " WHERE (wrongs - rights) > 0";


        Log.e("DatabaseHelper", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        while (cursor.moveToNext()) {
            ids.add(cursor.getInt(cursor.getColumnIndex("web_id")));
        }
        cursor.close();
        return ids;

    }

    /**
     * Only rows whose is_favored equals 1 are returned, bound as a string argument. countFavored,
     * by contrast, counts any positive value.
     */
    public List getFavoriteWebIds(SectionType type) {
        String tableName = tableName(type);

        List ids = new ArrayList();
        // Select All Query
        String selectQuery = "SELECT  web_id FROM " + tableName + " WHERE is_favored = ?";


        Log.e("DatabaseHelper", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"1"});

        // looping through all rows and adding to list
        while (cursor.moveToNext()) {
            ids.add(cursor.getInt(cursor.getColumnIndex("web_id")));
        }
        cursor.close();
        return ids;

    }

    /**
     * Returns every word web_id whose is_deleted is 0, least practised first: ordered by rights +
     * wrongs, then by rights.
     */
    public List getSortedWebIds(int limit) {
        List ids = new ArrayList();
        // Select All Query
        String selectQuery = "SELECT  web_id, (rights + wrongs) AS sum FROM words WHERE is_deleted = '0' "
                + " ORDER BY sum, rights";
        Log.e("DatabaseHelper", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        while (cursor.moveToNext()) {
            ids.add(cursor.getInt(cursor.getColumnIndex("web_id")));
        }
        cursor.close();
        return ids;
    }

    /**
     * Returns the web_ids of rows whose tips are longer than 20 characters, least practised first.
     * With onlyNew the section's cutoff is added; for example NOG with onlyNew gives id > 240.
     * When nothing matches the method returns null rather than an empty list, so callers must
     * handle null. Only sections whose table has a tips column can be queried.
     */
    public List getLongTipWebIds(SectionType type, boolean onlyNew) {
        String tableName = tableName(type);
        int idThreshold = idThreshold(type);

        List webIds = new ArrayList();
        // Select All Query
        String selectQuery = "SELECT  web_id, (rights + wrongs) AS sum FROM " + tableName
                + " WHERE LENGTH (" + "tips" + ") > 20" + (onlyNew ? " AND id > " + idThreshold : "")
                + " ORDER BY sum, rights";

        Log.e("DatabaseHelper", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst already fails on an empty cursor, so reaching the do-loop means at least one
        // row exists.
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            do {
                webIds.add(cursor.getInt(cursor.getColumnIndex("web_id")));
            } while (cursor.moveToNext());
        } else {
            // A null result is how this method reports no matching rows, unlike the other id
            // queries, which return an empty list.
            webIds = null;
        }
        cursor.close();

        return webIds;
    }


    /*
     * CRUD for statistics
     */
    // Getting summed statistics of a type
    public SubtestScore[] getStatistics(String type, long cutoffTime) {

        // Returns two aggregates for a type. Index 0 sums the sessions whose created_at is below
        // cutoffTime, and index 1 sums all sessions of the type. VERB and KVANT each stand for
        // a fixed group of stored types. OVERALL returns four entries: KVANT below the limit, VERB
        // below the limit, KVANT total and VERB total.
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM statistic WHERE type = ?";
        String[] selectionArgs = new String[]{type};
        // Group names expand to fixed type lists written into the SQL text. selectionArgs is
        // nulled because those queries contain no ? placeholder.
        if (type.equals("VERB")) {
            selectQuery = "SELECT * FROM statistic WHERE type = 'ORD' OR type = 'MEK' OR type = 'READ' OR type = 'ELF'";
            selectionArgs = null;
        } else if (type.equals("KVANT")) {
            selectQuery = "SELECT * FROM statistic WHERE type = 'XYZ' OR type = 'KVA' OR type = 'NOG' OR type = 'DTK'";
            selectionArgs = null;
        } else if (type.equals("OVERALL")) {
            // OVERALL recurses once for each group and interleaves the pairs. It returns before
            // reaching the cursor code, so OVERALL is never queried as a type of its own.
            SubtestScore[] kvant = getStatistics("KVANT", cutoffTime);
            SubtestScore[] verb = getStatistics("VERB", cutoffTime);
            return new SubtestScore[]{kvant[0], verb[0], kvant[1], verb[1]};
        }

        Log.e("DatabaseHelper", selectQuery);

        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
        // Both accumulators start as new SubtestScore objects and absorb rows through add. With no
        // matching rows, both come back as freshly constructed, unfilled objects rather than null.
        SubtestScore beforeCutoff = new SubtestScore();
        SubtestScore allStatistics = new SubtestScore();

        if (cursor.moveToFirst()) {
            do {

                SubtestScore s = new SubtestScore();

                s.setCorrect(cursor.getInt(cursor.getColumnIndex("rights")));
                s.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
                s.setTime(cursor.getLong(cursor.getColumnIndex("spent_time")));
                s.setTimestamp(cursor.getLong(cursor.getColumnIndex("created_at")));

                // A row joins the first aggregate only when its created_at is strictly below
                // cutoffTime. For example, with a limit of 1000 a row with created_at 999 is
                // included and one with 1000 is not. Every row joins the second aggregate
                // regardless.
                if (s.getTimestamp() < cutoffTime) {
                    beforeCutoff.accumulate(new SubtestScore[]{s});
                }

                allStatistics.accumulate(new SubtestScore[]{s});

            } while (cursor.moveToNext());
        }
        cursor.close();


        return new SubtestScore[]{beforeCutoff, allStatistics};
    }

  /*
   * Counting entries of a section
   */

    public long[] getCounts(SectionType section, boolean onlyNew) {
        // The layout of the result depends on the table. Numeric tables give {rows past the
        // cutoff, rows with long tips, failing rows}. words gives six entries. read and mek give
        // {rows past the cutoff, failing rows}. Callers must index the array according to the
        // section they asked for.
        long[] counts = null;
        String tableName = tableName(section);
        // The flag must be set before any count helper runs, since those helpers read it instead
        // of taking onlyNew as a parameter. The value stays set on the shared instance after this
        // method returns.
        useIdRange = onlyNew;

        if (Arrays.asList(numericTables).contains(tableName))  {
            counts = new long[] {
                    countIdAbove(tableName, section),
                    countLongTips(tableName, section),
                    countFailing(tableName)};
        }  else if (tableName == "words") {
            // In the words layout, indexes 0, 1 and 5 are the same cutoff count, 2 counts favoured
            // words, 3 counts failing words, and 4 is the morfema count with its own cutoff of
            // 200.
            counts = new long[] {
                    countIdAbove(tableName, section),
                    countIdAbove(tableName, section),
                    countFavored(tableName),
                    countFailing(tableName),
                    countMorfema(),
                    countIdAbove(tableName, section)};
        }  else if (Arrays.asList(textTables).contains(tableName)) {
            counts = new long[]{
                    countIdAbove(tableName, section),
                    countFailing(tableName)};
        }
        return counts;
    }

    // Checking if a table exists
    public boolean tableExists(String tableName) {
        // Looks the name up in sqlite_master among entries of type table. It returns false for a
        // null name or a database that is not open, and never runs the query in those cases.
        boolean output = false;
        SQLiteDatabase db = getReadableDatabase();
        if (tableName != null && db != null && db.isOpen()) {
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                    new String[] {"table", tableName} );
            if (!cursor.moveToFirst()) {
                cursor.close();
            } else {
                // COUNT(*) always produces one row, so this branch is the normal path. A count
                // above 0 means the table exists.
                int count = cursor.getInt(0);
                cursor.close();
                output = count > 0;
            }
        }
        return output;
    }

    /*
     * CRUD for word lists
     */

    public List getWordPages() {
        // Splits all words, ordered by id, into pages of 100 and merges a short remainder into the
        // last page. With 250 words, i=0 gives 0..100. At i=100, end is 200 and 200+100 > 250, so
        // end becomes 250 and the page is 100..250. At i=200, 200+100 > 250 fails the loop test
        // and the loop stops. Fewer than 100 words produce no pages at all.
        List words = getWordsOrderedBy("id");
        int limit = 100;
        List pages = new ArrayList();
        int length = words.size();

        for (int i = 0; i + limit <= length; i += limit) {
            int end = i + limit;
            // if the remining list is shorter than the limit, the extra part is added to the previous list
            if (end + limit > length) {
                end = length;
            }
            // subList gives views backed by the words list, so every page shares that one
            // underlying list.
            List page = words.subList(i, end);
            pages.add(new CardScheduler(page));
        }
        return pages;
    }

    /**
     * ordering is placed directly into ORDER BY, so it must be a valid column name or expression
     * for the words table. Every row is mapped in full, which makes this the heaviest read in the
     * class.
     */
    public List getWordsOrderedBy(String ordering) {
        SQLiteDatabase db = this.getReadableDatabase();
        List words = new ArrayList();
        String selectQuery = "SELECT  * FROM words ORDER BY " + ordering;

        Log.e("DatabaseHelper", selectQuery);

        Cursor cursor = db.rawQuery(selectQuery, null);

        while (cursor.moveToNext()) {
            Card word = new Card();
            word.setId(cursor.getInt(cursor.getColumnIndex("id")));
            word.setWebId(cursor.getInt(cursor.getColumnIndex("web_id")));
            word.setAccessTime(cursor.getLong(cursor.getColumnIndex("accessTime")));
            word.setFront(cursor.getString(cursor.getColumnIndex("question")));
            word.setBack(cursor.getString(cursor.getColumnIndex("answer")));
            word.setAnswers(cursor.getString(cursor.getColumnIndex("answers")));

            word.setType(cursor.getString(cursor.getColumnIndex("type")));
            word.setTopic(cursor.getString(cursor.getColumnIndex("topic")));
            word.setYearHp(cursor.getString(cursor.getColumnIndex("year_hp")));

            word.setSuccesses(cursor.getInt(cursor.getColumnIndex("rights")));
            word.setStep(cursor.getInt(cursor.getColumnIndex("rights_in_row")));
            word.setFailures(cursor.getInt(cursor.getColumnIndex("wrongs")));

            word.setIsFavored(cursor.getInt(cursor.getColumnIndex("is_favored")));
            word.setIsDeleted(cursor.getInt(cursor.getColumnIndex("is_deleted")));
            String example = cursor.getString(cursor.getColumnIndex("example"));
            // An example that is null or exactly equal to the literal Tomt is not set. Such a row
            // keeps the Card's own value for example.
            if (example != null && !example.equals("Tomt")) {
                word.setExample(example);
            }
            words.add(word);
        }
        cursor.close();
        return words;
    }

    /**
     * Returns the answers of morfema rows whose type equals answerType exactly, in the order
     * SQLite returns them. The list is empty when no row has that type.
     */
    public List<String> getMorfemaAnswers(String answerType) {
        List<String> answers = new ArrayList<String>();
        // Select All Query
        String selectQuery = "SELECT  answer FROM morfema WHERE type = ?";

        Log.e("DatabaseHelper", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{answerType});


        // looping through all rows and adding to list
        while (cursor.moveToNext()) {
            answers.add(cursor.getString(cursor.getColumnIndex("answer")));
        }
        cursor.close();
        return answers;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every statement uses IF NOT EXISTS, so onCreate can run on a database that already has
        // some of these tables. onUpgrade and resetStatistics both rely on this when they call it
        // again.
        String CREATE_WORDS_TABLE = "CREATE TABLE IF NOT EXISTS words("
                + "id INTEGER PRIMARY KEY,"
                + "web_id INTEGER,"
                + "question TEXT,"
                + "answer TEXT,"
                + "answers TEXT,"
                + "type TEXT,"
                + "topic TEXT,"
                + "year_hp TEXT,"
                + "example TEXT,"
                + "rights INTEGER,"
                + "wrongs INTEGER,"
                + "is_favored INTEGER,"
                + "is_deleted INTEGER,"
                + "rights_in_row INTEGER, "
                + "accessTime INTEGER" + ")";

        String CREATE_MORFEMA_TABLE = "CREATE TABLE IF NOT EXISTS morfema("
                + "id INTEGER PRIMARY KEY,"
                + "web_id INTEGER,"
                + "question TEXT,"
                + "answer TEXT,"
                + "type TEXT,"
                + "example TEXT,"
                + "rights INTEGER,"
                + "wrongs INTEGER,"
                + "is_favored INTEGER,"
                + "is_deleted INTEGER,"
                + "accessTime INTEGER" + ")";

        // read keeps its questions, answers and right answers as tab-joined text in single
        // columns. insertRead and updateRead write them in that form, and getReadByWebId splits
        // them back into arrays.
        String CREATE_READ_TABLE = "CREATE TABLE IF NOT EXISTS read("
                + "id INTEGER PRIMARY KEY,"
                + "web_id INTEGER,"
                + "read_text TEXT,"
                + "right_answer TEXT,"
                + "question TEXT,"
                + "answer TEXT,"
                + "rights INTEGER,"
                + "wrongs INTEGER,"
                + "is_favored INTEGER,"
                + "is_deleted INTEGER,"
                + "accessTime INTEGER" + ")";

        // mek stores its option list tab-joined in answer and the single correct option in
        // right_answer.
        String CREATE_MEK_TABLE = "CREATE TABLE IF NOT EXISTS mek("
                + "id INTEGER PRIMARY KEY,"
                + "web_id INTEGER,"
                + "question TEXT,"
                + "answer TEXT,"
                + "type TEXT,"
                + "right_answer TEXT,"
                + "rights INTEGER,"
                + "wrongs INTEGER,"
                + "is_favored INTEGER,"
                + "is_deleted INTEGER,"
                + "accessTime INTEGER" + ")";

        // nog and kva share one layout: a tips column and no answer or type column. xyz adds
        // answer and type to the same set.
        String CREATE_NOG_TABLE = "CREATE TABLE IF NOT EXISTS nog("
                + "id INTEGER PRIMARY KEY,"
                + "web_id INTEGER,"
                + "question TEXT,"
                + "right_answer TEXT,"
                + "tips TEXT, "
                + "rights INTEGER,"
                + "wrongs INTEGER,"
                + "is_favored INTEGER,"
                + "is_deleted INTEGER,"
                + "accessTime INTEGER" + ")";

        String CREATE_KVA_TABLE = "CREATE TABLE IF NOT EXISTS kva("
                + "id INTEGER PRIMARY KEY,"
                + "web_id INTEGER,"
                + "question TEXT,"
                + "right_answer TEXT,"
                + "tips TEXT, "
                + "rights INTEGER,"
                + "wrongs INTEGER,"
                + "is_favored INTEGER,"
                + "is_deleted INTEGER,"
                + "accessTime INTEGER" + ")";

        String CREATE_XYZ_TABLE = "CREATE TABLE IF NOT EXISTS xyz("
                + "id INTEGER PRIMARY KEY,"
                + "web_id INTEGER,"
                + "question TEXT,"
                + "answer TEXT,"
                + "type TEXT,"
                + "right_answer TEXT,"
                + "tips TEXT, "
                + "rights INTEGER,"
                + "wrongs INTEGER,"
                + "is_favored INTEGER,"
                + "is_deleted INTEGER,"
                + "accessTime INTEGER" + ")";

        // statistic has no web_id. Rows are appended per session, read back in bulk, and only
        // removed when resetStatistics drops the whole table.
        String CREATE_STATISTICS_TABLE = "CREATE TABLE IF NOT EXISTS statistic("
                + "id INTEGER PRIMARY KEY,"
                + "type TEXT,"
                + "rights INTEGER,"
                + "total INTEGER,"
                + "created_at INTEGER,"
                + "spent_time INTEGER" + ")";

        // The column is spelled univercity in the schema, and insertAdmission and the admission
        // readers use that same spelling, so a rename has to change all of them together.
        String CREATE_ADMISSION_TABLE = "CREATE TABLE IF NOT EXISTS admission("
                + "id INTEGER PRIMARY KEY,"
                + "univercity TEXT,"
                + "application_code TEXT,"
                + "education_name TEXT,"
                + "search TEXT,"
                + "bi TEXT,"
                + "bii TEXT,"
                + "hp TEXT" + ")";

        db.execSQL(CREATE_WORDS_TABLE);
        db.execSQL(CREATE_MORFEMA_TABLE);
        db.execSQL(CREATE_READ_TABLE);
        db.execSQL(CREATE_MEK_TABLE);
        db.execSQL(CREATE_NOG_TABLE);
        db.execSQL(CREATE_KVA_TABLE);
        db.execSQL(CREATE_XYZ_TABLE);
        db.execSQL(CREATE_STATISTICS_TABLE);
        db.execSQL(CREATE_ADMISSION_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onCreate runs first so that the renames in case 17 find every content table, even when
        // the database predates some of them. ALTER TABLE on a missing table would throw.
        onCreate(db);

        // Walks every version after oldVersion through newVersion inclusive. An upgrade from 2 to
        // 17 therefore runs both case 3 and case 17, while one from 3 to 17 runs case 17 alone.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            switch (i) {
                // Drops statistic, which loses all recorded sessions. The final onCreate rebuilds
                // the table empty.
                case 3:
                    // Drop older statistic table if existed
                    db.execSQL("DROP TABLE IF EXISTS statistic");
                    break;
                case 17:
                    // Keep the current tables as old_* so their progress can be read back,
                    // then drop them to be recreated empty
                    db.execSQL("DROP TABLE IF EXISTS old_words");
                    // Each old_ name is dropped just before its rename, so a copy left by an
                    // earlier upgrade cannot block the new one. That earlier copy's rows are lost
                    // in the process.
                    db.execSQL("ALTER TABLE words RENAME TO old_words");
                    db.execSQL("DROP TABLE IF EXISTS old_morfema");
                    db.execSQL("ALTER TABLE morfema RENAME TO old_morfema");
                    db.execSQL("DROP TABLE IF EXISTS old_read");
                    db.execSQL("ALTER TABLE read RENAME TO old_read");
                    db.execSQL("DROP TABLE IF EXISTS old_mek");
                    db.execSQL("ALTER TABLE mek RENAME TO old_mek");
                    db.execSQL("DROP TABLE IF EXISTS old_nog");
                    db.execSQL("ALTER TABLE nog RENAME TO old_nog");
                    db.execSQL("DROP TABLE IF EXISTS old_kva");
                    db.execSQL("ALTER TABLE kva RENAME TO old_kva");
                    db.execSQL("DROP TABLE IF EXISTS old_xyz");
                    db.execSQL("ALTER TABLE xyz RENAME TO old_xyz");
                    db.execSQL("DROP TABLE IF EXISTS words");
                    db.execSQL("DROP TABLE IF EXISTS morfema");
                    db.execSQL("DROP TABLE IF EXISTS read");
                    db.execSQL("DROP TABLE IF EXISTS mek");
                    db.execSQL("DROP TABLE IF EXISTS nog");
                    db.execSQL("DROP TABLE IF EXISTS kva");
                    db.execSQL("DROP TABLE IF EXISTS xyz");
                    // admission is dropped without an old_ copy, so its rows are not kept across
                    // this upgrade. The statistic table is not touched in this case.
                    db.execSQL("DROP TABLE IF EXISTS admission");
                    break;
                default:
                    break;
            }
        }
        // Recreates the dropped tables empty with the current schema. The old_* tables remain
        // alongside them for the getOld* readers until something drops them.
        onCreate(db);
    }

    /**
     * Returns up to limit statistic rows, newest created_at first. A negative limit means no limit
     * in SQLite, so every row is returned.
     */
    public List getRecentStatistics(int limit) {
        List statistics = new ArrayList();

        // Select All Query
        String selectQuery = "SELECT  * FROM statistic ORDER BY created_at DESC LIMIT " + limit;

        Log.e("DatabaseHelper", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                SubtestScore s = new SubtestScore();
                s.setId(cursor.getInt(cursor.getColumnIndex("id")));
                s.setCorrect(cursor.getInt(cursor.getColumnIndex("rights")));
                s.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
                s.setTimestamp(cursor.getLong(cursor.getColumnIndex("created_at")));
                s.setTime(cursor.getLong(cursor.getColumnIndex("spent_time")));
                s.setName(cursor.getString(cursor.getColumnIndex("type")));

                // Adding statistic to list
                statistics.add(s);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return statistics;
    }

    // Getting all statistics
    public List getAllStatistics() {
        // Returns every statistic row in the order SQLite stores them, with id and type filled in.
        // getStatistics leaves those two unset on the rows it aggregates.
        List statistics = new ArrayList();

        // Select All Query
        String selectQuery = "SELECT  * FROM statistic";

        Log.e("DatabaseHelper", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                SubtestScore s = new SubtestScore();
                s.setId(cursor.getInt(cursor.getColumnIndex("id")));
                s.setCorrect(cursor.getInt(cursor.getColumnIndex("rights")));
                s.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
                s.setTimestamp(cursor.getLong(cursor.getColumnIndex("created_at")));
                s.setTime(cursor.getLong(cursor.getColumnIndex("spent_time")));
                s.setName(cursor.getString(cursor.getColumnIndex("type")));

                // Adding statistic to list
                statistics.add(s);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return statistics;
    }

    public List getAllAdmissions() {
        // Builds one Answers per row. The search column is used only for filtering and is not
        // read back into the object.
        List admissions = new ArrayList();

        // Select All Query
        String selectQuery = "SELECT  * FROM admission";

        Log.e("DatabaseHelper", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                String univercity = cursor.getString(cursor.getColumnIndex("univercity"));
                String application_code = cursor.getString(cursor.getColumnIndex("application_code"));
                String education_name = cursor.getString(cursor.getColumnIndex("education_name"));
                Answers a = new Answers(univercity, application_code, education_name);
                a.setId(cursor.getInt(cursor.getColumnIndex("id")));

                a.setBi(cursor.getString(cursor.getColumnIndex("bi")));
                a.setBii(cursor.getString(cursor.getColumnIndex("bii")));
                a.setHp(cursor.getString(cursor.getColumnIndex("hp")));

                // Adding admission to list
                admissions.add(a);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return admissions;
    }

    public List<Answers> searchAdmissions(String keyword) {
        List<Answers> admissions = new ArrayList<>();
        // Normalises the keyword the same way search was built: trimmed, lower-cased in the device
        // locale, and with each run of whitespace collapsed to a single space. A null keyword
        // throws here.
        keyword = keyword.trim().toLowerCase(Locale.getDefault()).replaceAll("\\s+", " ");

        //if searched keyword is läkare or tandlläkare - include bot in a search
        if (keyword.equals("läkare") || keyword.equals("tandläkare")) {
            // replaceAll changes only the ending, so tandläkare becomes tandläkar. The LIKE then
            // also matches names that build longer words on that stem.
            keyword = keyword.replaceAll("läkare", "läkar");
        }
        //if searched for sjuksköterska - include the other two versions:
        if (keyword.equals("sjuksköterska") || keyword.equals("sjuksköterske")) {
            // Both spellings collapse to one shared prefix, so a single search matches names that
            // use either ending.
            keyword = "sjukskötersk";
        }

        // Select All Query
        String selectQuery = "SELECT  * FROM admission WHERE search LIKE ?";

        Log.e("DatabaseHelper", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        // The keyword is wrapped in % wildcards, so it matches anywhere inside search. Any % or _
        // the user types also acts as a LIKE wildcard.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + keyword + "%"});

        if (cursor.moveToFirst()) {
            do {
                String univercity = cursor.getString(cursor.getColumnIndex("univercity"));
                String application_code = cursor.getString(cursor.getColumnIndex("application_code"));
                String education_name = cursor.getString(cursor.getColumnIndex("education_name"));
                Answers a = new Answers(univercity, application_code, education_name);
                a.setId(cursor.getInt(cursor.getColumnIndex("id")));

                a.setBi(cursor.getString(cursor.getColumnIndex("bi")));
                a.setBii(cursor.getString(cursor.getColumnIndex("bii")));
                a.setHp(cursor.getString(cursor.getColumnIndex("hp")));

                // Adding admission to list
                admissions.add(a);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return admissions;
    }

    /*
     * CRUD for mek and read
     */
    // Adding mek entry
    public long insertMek(Question mek) {
        // Joins the option list with a tab after each element, trailing tab included; for example
        // {a, b} is stored as a\tb\t. getMekByWebId splits on tab, and String.split drops trailing
        // empty pieces, so the list reads back with the same elements as long as no option
        // contains a tab.
        SQLiteDatabase db = this.getWritableDatabase();
        StringBuilder builder = new StringBuilder(4);
        String answer;
        for (String word: mek.getAnswers()) {
            builder.append(word);
            builder.append("\t");
        }
        answer = builder.toString();
        ContentValues values = new ContentValues();
        values.put("question", mek.getQuestion());
        values.put("web_id", mek.getWebId());
        values.put("accessTime", 0);
        values.put("answer", answer);
        values.put("right_answer", mek.getRightAnswer());
        values.put("rights", mek.getRights());
        values.put("wrongs", mek.getWrongs());
        values.put("is_favored", mek.getIsFavored());
        values.put("is_deleted", mek.getIsDeleted());
        // Inserting Row
        return db.insert("mek", null, values);
    }

    /**
     * Tab-joins questions, answers and right answers the same way insertMek joins its options. The
     * three arrays are independent, so matching positions across them is the caller's
     * responsibility. is_favored and is_deleted are not set by this insert.
     */
    public long insertRead(ExamPaper read) {
        SQLiteDatabase db = this.getWritableDatabase();

        StringBuilder questionBuilder = new StringBuilder(4);
        StringBuilder rightAnswerBuilder = new StringBuilder(4);
        StringBuilder answerBuilder = new StringBuilder(16);
        String question;
        String answer;
        String rightAnswer;
        String[] questions = read.getQuestions();
        String[] answers = read.getAnswers();
        String[] right_answers = read.getRightAnswers();
        for (String word: questions) {
            questionBuilder.append(word);
            questionBuilder.append("\t");
        }
        for (String word: answers) {
            answerBuilder.append(word);
            answerBuilder.append("\t");
        }
        for (String word: right_answers) {
            rightAnswerBuilder.append(word);
            rightAnswerBuilder.append("\t");
        }
        question = questionBuilder.toString();
        answer = answerBuilder.toString();
        rightAnswer = rightAnswerBuilder.toString();

        ContentValues values = new ContentValues();
        values.put("read_text", read.getReadText());
        values.put("question", question);
        values.put("accessTime", 0);
        values.put("web_id", read.getWebId());
        values.put("answer", answer);
        values.put("right_answer", rightAnswer);
        values.put("rights", read.getRights());
        values.put("wrongs", read.getWrongs());
        // Inserting Row
        return db.insert("read", null, values);
    }
    
    /**
     * Reads from old_words, the copy onUpgrade leaves behind, keeping only rows with recorded
     * rights, wrongs or a set flag. If old_words does not exist, rawQuery throws, so tableExists
     * can tell a caller whether there is anything to read.
     */
    public List getOldWords() {

        SQLiteDatabase db = this.getReadableDatabase();
        List words = new ArrayList();
        String selectQuery = "SELECT  * FROM old_words WHERE rights > 0 OR wrongs > 0 OR is_favored > 0 OR is_deleted > 0";

        Log.e("DatabaseHelper", selectQuery);

        Cursor cursor = db.rawQuery(selectQuery, null);

        while (cursor.moveToNext()) {
            Card word = new Card();
            word.setId(cursor.getInt(cursor.getColumnIndex("id")));
            // An older layout may lack web_id. getColumnIndex then returns -1 and the row's local
            // id is used as its web_id.
            int web_id = (cursor.getColumnIndex("web_id") != -1 ? (cursor.getInt(cursor.getColumnIndex("web_id"))) : word.getId());
            word.setWebId(web_id);
            word.setFront(cursor.getString(cursor.getColumnIndex("question")));
            // accessTime and rights_in_row may be missing from older layouts. In that case they
            // default to 0 instead of being read.
            word.setAccessTime(cursor.getColumnIndex("accessTime") > 0 ? cursor.getLong(cursor.getColumnIndex("accessTime")) : 0L);
            word.setSuccesses(cursor.getInt(cursor.getColumnIndex("rights")));
            word.setStep(cursor.getColumnIndex("rights_in_row") > 0 ? cursor.getInt(cursor.getColumnIndex("rights_in_row")) : 0);
            word.setFailures(cursor.getInt(cursor.getColumnIndex("wrongs")));

            word.setIsFavored(cursor.getInt(cursor.getColumnIndex("is_favored")));

            word.setIsDeleted(cursor.getInt(cursor.getColumnIndex("is_deleted")));

            words.add(word);
        }
        cursor.close();

        return words;
    }
    // Getting old morfema entries with recorded progress
    public List getOldMorfema() {

        // Uses the same progress filter and web_id fallback as getOldWords, but copies only
        // progress fields and flags, not question or answer text.
        SQLiteDatabase db = this.getReadableDatabase();
        List morfema = new ArrayList();
        String selectQuery = "SELECT  * FROM old_morfema WHERE rights > 0 OR wrongs > 0 OR is_favored > 0 OR is_deleted > 0";

        Log.e("DatabaseHelper", selectQuery);

        Cursor cursor = db.rawQuery(selectQuery, null);

        while (cursor.moveToNext()) {
            Card word = new Card();
            word.setId(cursor.getInt(cursor.getColumnIndex("id")));
            int web_id = (cursor.getColumnIndex("web_id") != -1 ? (cursor.getInt(cursor.getColumnIndex("web_id"))) : word.getId());
            word.setWebId(web_id);
            word.setAccessTime(cursor.getColumnIndex("accessTime") > 0 ? cursor.getLong(cursor.getColumnIndex("accessTime")) : 0L);
            word.setSuccesses(cursor.getInt(cursor.getColumnIndex("rights")));
            word.setFailures(cursor.getInt(cursor.getColumnIndex("wrongs")));
            word.setIsFavored(cursor.getInt(cursor.getColumnIndex("is_favored")));
            word.setIsDeleted(cursor.getInt(cursor.getColumnIndex("is_deleted")));

            morfema.add(word);
        }
        cursor.close();

        return morfema;
    }
    // Getting old mek entries with recorded progress
    public List getOldMek() {

        // Reads old_mek rows that carry progress into Question objects holding only ids, counters
        // and flags. Content fields are left to come from the freshly inserted rows.
        SQLiteDatabase db = this.getReadableDatabase();
        List reposition = new ArrayList();
        String selectQuery = "SELECT  * FROM old_mek WHERE rights > 0 OR wrongs > 0 OR is_favored > 0 OR is_deleted > 0";

        Log.e("DatabaseHelper", selectQuery);

        Cursor cursor = db.rawQuery(selectQuery, null);

        while (cursor.moveToNext()) {
            Question rep = new Question();
            rep.setId(cursor.getInt(cursor.getColumnIndex("id")));
            int web_id = (cursor.getColumnIndex("web_id") != -1 ? (cursor.getInt(cursor.getColumnIndex("web_id"))) : rep.getId());
            rep.setWebId(web_id);
            rep.setAccessTime(cursor.getColumnIndex("accessTime") > 0 ? cursor.getLong(cursor.getColumnIndex("accessTime")) : 0L);
            rep.setRights(cursor.getInt(cursor.getColumnIndex("rights")));
            rep.setWrongs(cursor.getInt(cursor.getColumnIndex("wrongs")));
            rep.setIsFavored(cursor.getInt(cursor.getColumnIndex("is_favored")));
            rep.setIsDeleted(cursor.getInt(cursor.getColumnIndex("is_deleted")));

            reposition.add(rep);
        }
        cursor.close();

        return reposition;
    }
    // Getting old read entries with recorded progress
    public List getOldRead() {

        // Reads old_read rows into ExamPaper objects in the same way. Only counters, flags and ids
        // are copied, so text and arrays stay unset.
        SQLiteDatabase db = this.getReadableDatabase();
        List reading = new ArrayList();
        String selectQuery = "SELECT  * FROM old_read WHERE rights > 0 OR wrongs > 0 OR is_favored > 0 OR is_deleted > 0";

        Log.e("DatabaseHelper", selectQuery);

        Cursor cursor = db.rawQuery(selectQuery, null);

        while (cursor.moveToNext()) {
            ExamPaper rep = new ExamPaper();
            rep.setId(cursor.getInt(cursor.getColumnIndex("id")));
            int web_id = (cursor.getColumnIndex("web_id") != -1 ? (cursor.getInt(cursor.getColumnIndex("web_id"))) : rep.getId());
            rep.setWebId(web_id);
            rep.setAccessTime(cursor.getColumnIndex("accessTime") > 0 ? cursor.getLong(cursor.getColumnIndex("accessTime")) : 0L);
            rep.setRights(cursor.getInt(cursor.getColumnIndex("rights")));
            rep.setWrongs(cursor.getInt(cursor.getColumnIndex("wrongs")));
            rep.setIsFavored(cursor.getInt(cursor.getColumnIndex("is_favored")));
            rep.setIsDeleted(cursor.getInt(cursor.getColumnIndex("is_deleted")));

            reading.add(rep);
        }
        cursor.close();

        return reading;
    }
    // Getting old kva entries with recorded progress
    public List getOldKva() {

        // The moveToFirst/do-while loop visits the same rows as the while(moveToNext) loops in the
        // readers above; an empty result returns an empty list.
        SQLiteDatabase db = this.getReadableDatabase();
        List kvantitativa = new ArrayList();
        String selectQuery = "SELECT  * FROM old_kva WHERE rights > 0 OR wrongs > 0 OR is_favored > 0 OR is_deleted > 0";

        Log.e("DatabaseHelper", selectQuery);

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                ScoreRecord rep = new ScoreRecord();
                rep.setId(cursor.getInt(cursor.getColumnIndex("id")));
                int web_id = (cursor.getColumnIndex("web_id") != -1 ? (cursor.getInt(cursor.getColumnIndex("web_id"))) : rep.getId());
                rep.setWebId(web_id);
                rep.setAccessTime(cursor.getColumnIndex("accessTime") > 0 ? cursor.getLong(cursor.getColumnIndex("accessTime")) : 0L);
                rep.setRights(cursor.getInt(cursor.getColumnIndex("rights")));
                rep.setWrongs(cursor.getInt(cursor.getColumnIndex("wrongs")));
                rep.setIsFavored(cursor.getInt(cursor.getColumnIndex("is_favored")));
                rep.setIsDeleted(cursor.getInt(cursor.getColumnIndex("is_deleted")));

                kvantitativa.add(rep);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return kvantitativa;
    }
    // Getting old nog entries with recorded progress
    public List getOldNog() {

        // Reads old_nog rows with progress into ResultRecord objects, copying only ids, counters and
        // flags.
        SQLiteDatabase db = this.getReadableDatabase();
        List kvantitativaKol = new ArrayList();
        String selectQuery = "SELECT  * FROM old_nog WHERE rights > 0 OR wrongs > 0 OR is_favored > 0 OR is_deleted > 0";

        Log.e("DatabaseHelper", selectQuery);

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                ResultRecord rep = new ResultRecord();
                rep.setId(cursor.getInt(cursor.getColumnIndex("id")));
                int web_id = (cursor.getColumnIndex("web_id") != -1 ? (cursor.getInt(cursor.getColumnIndex("web_id"))) : rep.getId());
                rep.setWebId(web_id);
                rep.setAccessTime(cursor.getColumnIndex("accessTime") > 0 ? cursor.getLong(cursor.getColumnIndex("accessTime")) : 0L);
                rep.setRights(cursor.getInt(cursor.getColumnIndex("rights")));
                rep.setWrongs(cursor.getInt(cursor.getColumnIndex("wrongs")));
                rep.setIsFavored(cursor.getInt(cursor.getColumnIndex("is_favored")));
                rep.setIsDeleted(cursor.getInt(cursor.getColumnIndex("is_deleted")));

                kvantitativaKol.add(rep);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return kvantitativaKol;
    }
    // Getting old xyz entries with recorded progress
    public List getOldXyz() {

        // Reads old_xyz rows with progress into StatRecord objects, copying only ids, counters and
        // flags.
        SQLiteDatabase db = this.getReadableDatabase();
        List dtk = new ArrayList();
        String selectQuery = "SELECT  * FROM old_xyz WHERE rights > 0 OR wrongs > 0 OR is_favored > 0 OR is_deleted > 0";

        Log.e("DatabaseHelper", selectQuery);

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                StatRecord rep = new StatRecord();
                rep.setId(cursor.getInt(cursor.getColumnIndex("id")));
                int web_id = (cursor.getColumnIndex("web_id") != -1 ? (cursor.getInt(cursor.getColumnIndex("web_id"))) : rep.getId());
                rep.setWebId(web_id);
                rep.setAccessTime(cursor.getColumnIndex("accessTime") > 0 ? cursor.getLong(cursor.getColumnIndex("accessTime")) : 0L);
                rep.setRights(cursor.getInt(cursor.getColumnIndex("rights")));
                rep.setWrongs(cursor.getInt(cursor.getColumnIndex("wrongs")));
                rep.setIsFavored(cursor.getInt(cursor.getColumnIndex("is_favored")));
                rep.setIsDeleted(cursor.getInt(cursor.getColumnIndex("is_deleted")));

                dtk.add(rep);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return dtk;
    }

    // Getting single read by webId
    public ExamPaper getReadByWebId(long webId) {
        // Returns the first read row with this web_id, or null when none matches. The tab-joined
        // columns are split back into arrays, and a null question, answer or right_answer column
        // would throw NullPointerException at its split.
        ExamPaper reading = null;
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM read WHERE web_id = " + webId;

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            reading = new ExamPaper();
            String questions = cursor.getString(cursor.getColumnIndex("question"));
            String answers = cursor.getString(cursor.getColumnIndex("answer"));
            String rightAnswers = cursor.getString(cursor.getColumnIndex("right_answer"));
            String[] questionArr = null;
            String[] answerArr = null;
            String[] rightAnswerArr = null;
            questionArr = questions.split("\t");
            answerArr = answers.split("\t");
            rightAnswerArr = rightAnswers.split("\t");
            reading.setReadText(cursor.getString(cursor.getColumnIndex("read_text")));
            reading.setQuestions(questionArr);
            reading.setId(cursor.getInt(cursor.getColumnIndex("id")));
            // Here a missing web_id column falls back to id + 1, whereas the getOld* readers fall
            // back to id itself.
            int web_id = (cursor.getColumnIndex("web_id") != -1 ? (cursor.getInt(cursor.getColumnIndex("web_id"))) : reading.getId() + 1);
            reading.setWebId(web_id);
            reading.setAccessTime(cursor.getLong(cursor.getColumnIndex("accessTime")));
            reading.setAnswers(answerArr);
            reading.setRightAnswers(rightAnswerArr);
            reading.setRights(cursor.getInt(cursor.getColumnIndex("rights")));
            reading.setWrongs(cursor.getInt(cursor.getColumnIndex("wrongs")));
        }
        cursor.close();

        return reading;
    }
    // Getting single mek by webId
    public Question getMekByWebId(long webId) {
        // Returns the first mek row with this web_id, or null. answer is split on tab to restore
        // the option array that insertMek or updateMek wrote.
        Question rep = null;
        String selectQuery = "SELECT  * FROM mek WHERE web_id = "+ webId;

        Log.e("DatabaseHelper", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            rep = new Question();
            rep.setId(cursor.getInt(cursor.getColumnIndex("id")));
            rep.setWebId(cursor.getInt(cursor.getColumnIndex("web_id")));
            rep.setAccessTime(cursor.getLong(cursor.getColumnIndex("accessTime")));
            rep.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
            rep.setAnswers(cursor.getString(cursor.getColumnIndex("answer")).split("\t"));
            rep.setRightAnswer(cursor.getString(cursor.getColumnIndex("right_answer")));
            rep.setRights(cursor.getInt(cursor.getColumnIndex("rights")));
            rep.setWrongs(cursor.getInt(cursor.getColumnIndex("wrongs")));
            rep.setIsFavored(cursor.getInt(cursor.getColumnIndex("is_favored")));
            rep.setIsDeleted(cursor.getInt(cursor.getColumnIndex("is_deleted")));
        }
        cursor.close();

        return rep;
    }

    /**
     * Uses the same least-practised ordering as the other sorted queries. A limit below 30
     * restricts the rows to ids above 125, the MEK value of idThreshold.
     */
    public List getMekSortedWebIds(int limit) {
        List mek = new ArrayList();
        // Select All Query
        String selectQuery = "SELECT  web_id, (rights + wrongs) AS sum FROM mek ORDER BY sum, rights LIMIT " + limit;

        if (limit < 30) {
            selectQuery = "SELECT  web_id, (rights + wrongs) AS sum FROM mek WHERE id > '125' "
                    + " ORDER BY sum, rights LIMIT " + limit;
        }
        Log.e("DatabaseHelper", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                mek.add(cursor.getInt(cursor.getColumnIndex("web_id")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mek;
    }
    /**
     * read switches at a lower limit than the other sections. Limits below 10 restrict to ids
     * above 30, the READ value of idThreshold, and larger limits draw from the whole table.
     */
    public List getReadSortedWebIds(int limit) {
        List read = new ArrayList();
        // Select All Query
        String selectQuery = "SELECT  web_id, (rights + wrongs) AS sum FROM read ORDER BY sum, rights LIMIT " + limit;

        if (limit < 10) {
            selectQuery = "SELECT  web_id, (rights + wrongs) AS sum FROM read WHERE id > '30' "
                    + " ORDER BY sum, rights LIMIT " + limit;
        }
        Log.e("DatabaseHelper", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        while (cursor.moveToNext()) {
            read.add(cursor.getInt(cursor.getColumnIndex("web_id")));
        }
        cursor.close();
        return read;
    }
    /**
     * Rewrites the row with the matching web_id, re-joining the options with tabs exactly as
     * insertMek does so getMekByWebId can split them again. Returns the number of rows changed, 0
     * when the web_id is absent.
     */
    public int updateMek(Question rep) {
        SQLiteDatabase db = this.getWritableDatabase();
        StringBuilder builder = new StringBuilder(4);
        String answer;
        for (String word: rep.getAnswers()) {
            builder.append(word);
            builder.append("\t");
        }
        answer = builder.toString();
        ContentValues values = new ContentValues();
        values.put("accessTime", rep.getAccessTime());
        values.put("question", rep.getQuestion());
        values.put("answer", answer);
        values.put("right_answer", rep.getRightAnswer());
        values.put("rights", rep.getRights());
        values.put("wrongs", rep.getWrongs());
        values.put("is_favored", rep.getIsFavored());
        values.put("is_deleted", rep.getIsDeleted());
        // Which column to update
        String where = "web_id = ?";
        // Value to be replaced in the where clause
        String[] whereArgs = { String.valueOf(rep.getWebId()) };
        // update row with matching web_id
        return db.update("mek", values, where, whereArgs);
    }
    // Updating single morfema
    public int updateMorfema(Card word) {
        // Updates by web_id and returns the number of rows changed. Unlike updateWord, this also
        // writes example.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("question", word.getFront());
        values.put("accessTime", word.getAccessTime());
        values.put("answer", word.getBack());
        values.put("type", word.getType());
        values.put("example", word.getExample());
        values.put("rights", word.getSuccesses());
        values.put("wrongs", word.getFailures());
        values.put("is_favored", word.getIsFavored());
        values.put("is_deleted", word.getIsDeleted());
        // Which column to update
        String where = "web_id = ?";
        // Value to be replaced in the where clause
        String[] whereArgs = { String.valueOf(word.getWebId()) };
        // update row with matching web_id
        return db.update("morfema", values, where, whereArgs);
    }
    public int updateRead(ExamPaper read) {
        // Re-joins the three arrays with tabs as insertRead does before updating by web_id.
        // accessTime, is_favored and is_deleted are not written here, so their stored values
        // remain.
        SQLiteDatabase db = this.getWritableDatabase();
        StringBuilder rightAnswerBuilder = new StringBuilder(4);
        StringBuilder answerBuilder = new StringBuilder(16);
        StringBuilder questionBuilder = new StringBuilder(4);
        String question;
        String answer;
        String rightAnswer;
        String[] questions = read.getQuestions();
        String[] answers = read.getAnswers();
        String[] right_answers = read.getRightAnswers();
        for (String word: questions) {
            questionBuilder.append(word);
            questionBuilder.append("\t");
        }
        for (String word: answers) {
            answerBuilder.append(word);
            answerBuilder.append("\t");
        }
        for (String word: right_answers) {
            rightAnswerBuilder.append(word);
            rightAnswerBuilder.append("\t");
        }
        question = questionBuilder.toString();
        answer = answerBuilder.toString();
        rightAnswer = rightAnswerBuilder.toString();

        ContentValues values = new ContentValues();
        values.put("read_text", read.getReadText());
        values.put("question", question);
        values.put("answer", answer);
        values.put("right_answer", rightAnswer);
        values.put("rights", read.getRights());
        values.put("wrongs", read.getWrongs());
        // Which column to update
        String where = "web_id = ?";
        // Value to be replaced in the where clause
        String[] whereArgs = { String.valueOf(read.getWebId()) };
        // update row with matching web_id
        return db.update("read", values, where, whereArgs);
    }

    // Deleting statistics
    public void resetStatistics() {
        // Drops and recreates only statistic. onCreate's IF NOT EXISTS leaves every other table
        // and its rows in place.
        SQLiteDatabase db = this.getWritableDatabase();

        // Drop older statistic table if existed
        db.execSQL("DROP TABLE IF EXISTS statistic");
        onCreate(db);
    }

    /*
     * CRUD for kvantitativa
     */
    // Adding kvantitativa entry
    public long insertKva(ScoreRecord kva) {
        // tips is written only on insert. updateKva does not touch it, so later edits to a
        // ScoreRecord's tips are not stored.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("question", kva.getQuestion());
        values.put("tips", kva.getTips());
        values.put("web_id", kva.getWebId());
        values.put("accessTime", 0);
        values.put("right_answer", kva.getRightAnswer());
        values.put("rights", kva.getRights());
        values.put("wrongs", kva.getWrongs());
        values.put("is_favored", kva.getIsFavored());
        values.put("is_deleted", kva.getIsDeleted());
        // Inserting Row
        return db.insert("kva", null, values);
    }

    // Adding xyz entry
    public long insertXyz(StatRecord xyz) {
        // New xyz rows get question, tips and right_answer. The table's answer and type columns
        // are not filled here.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("question", xyz.getQuestion());
        values.put("tips", xyz.getTips());
        values.put("web_id", xyz.getWebId());
        values.put("accessTime", 0);
        values.put("right_answer", xyz.getRightAnswer());
        values.put("rights", xyz.getRights());
        values.put("wrongs", xyz.getWrongs());
        values.put("is_favored", xyz.getIsFavored());
        values.put("is_deleted", xyz.getIsDeleted());
        // Inserting Row
        return db.insert("xyz", null, values);
    }

    // Adding nog entry
    public long insertNog(ResultRecord nog) {
        // Same column set as insertKva, for the nog table. accessTime starts at 0 and the counters
        // are copied as given.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("question", nog.getQuestion());
        values.put("tips", nog.getTips());
        values.put("web_id", nog.getWebId());
        values.put("accessTime", 0);
        values.put("right_answer", nog.getRightAnswer());
        values.put("rights", nog.getRights());
        values.put("wrongs", nog.getWrongs());
        values.put("is_favored", nog.getIsFavored());
        values.put("is_deleted", nog.getIsDeleted());
        // Inserting Row
        return db.insert("nog", null, values);
    }

    // Getting single xyz by webId
    public StatRecord getXyzByWebId(long webId) {
        // Returns the first xyz row with this web_id, or null. The answer and type columns of xyz
        // are not read into the entry.
        StatRecord word = null;
        String selectQuery = "SELECT  * FROM xyz WHERE web_id = "+ webId;

        Log.e("DatabaseHelper", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            word = new StatRecord();
            word.setId(cursor.getInt(cursor.getColumnIndex("id")));
            word.setWebId(cursor.getInt(cursor.getColumnIndex("web_id")));
            word.setAccessTime(cursor.getLong(cursor.getColumnIndex("accessTime")));
            word.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
            word.setTips(cursor.getString(cursor.getColumnIndex("tips")));
            word.setRightAnswer(cursor.getString(cursor.getColumnIndex("right_answer")));
            word.setRights(cursor.getInt(cursor.getColumnIndex("rights")));
            word.setWrongs(cursor.getInt(cursor.getColumnIndex("wrongs")));
            word.setIsFavored(cursor.getInt(cursor.getColumnIndex("is_favored")));
            word.setIsDeleted(cursor.getInt(cursor.getColumnIndex("is_deleted")));
        }
        cursor.close();

        return word;
    }

    // Getting single nog by webId
    public ResultRecord getNogByWebId(long webId) {
        // Returns the first nog row with this web_id, or null when none matches.
        ResultRecord nog = null;
        String selectQuery = "SELECT  * FROM nog WHERE web_id = "+ webId;

        Log.e("DatabaseHelper", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            nog = new ResultRecord();
            nog.setId(cursor.getInt(cursor.getColumnIndex("id")));
            nog.setWebId(cursor.getInt(cursor.getColumnIndex("web_id")));
            nog.setAccessTime(cursor.getLong(cursor.getColumnIndex("accessTime")));
            nog.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
            nog.setTips(cursor.getString(cursor.getColumnIndex("tips")));
            nog.setRightAnswer(cursor.getString(cursor.getColumnIndex("right_answer")));
            nog.setRights(cursor.getInt(cursor.getColumnIndex("rights")));
            nog.setWrongs(cursor.getInt(cursor.getColumnIndex("wrongs")));
            nog.setIsFavored(cursor.getInt(cursor.getColumnIndex("is_favored")));
            nog.setIsDeleted(cursor.getInt(cursor.getColumnIndex("is_deleted")));

        }
        cursor.close();

        return nog;
    }

    // Getting single kvantitativa by webId
    public ScoreRecord getKvaByWebId(long webId) {
        // Returns the first kva row with this web_id, or null when none matches.
        ScoreRecord kva = null;
        String selectQuery = "SELECT  * FROM kva WHERE web_id = "+ webId;

        Log.e("DatabaseHelper", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            kva = new ScoreRecord();
            kva.setId(cursor.getInt(cursor.getColumnIndex("id")));
            kva.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
            kva.setTips(cursor.getString(cursor.getColumnIndex("tips")));
            kva.setRightAnswer(cursor.getString(cursor.getColumnIndex("right_answer")));
            kva.setWebId(cursor.getInt(cursor.getColumnIndex("web_id")));
            kva.setAccessTime(cursor.getLong(cursor.getColumnIndex("accessTime")));
            kva.setRights(cursor.getInt(cursor.getColumnIndex("rights")));
            kva.setWrongs(cursor.getInt(cursor.getColumnIndex("wrongs")));
            kva.setIsFavored(cursor.getInt(cursor.getColumnIndex("is_favored")));
            kva.setIsDeleted(cursor.getInt(cursor.getColumnIndex("is_deleted")));
        }
        cursor.close();

        return kva;
    }

    // Updating Kvantitativa
    public int updateKva(ScoreRecord kva) {
        // Updates by web_id without writing tips, and returns the number of rows changed, 0 when
        // the web_id is absent.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("question", kva.getQuestion());
        values.put("accessTime", kva.getAccessTime());
        values.put("right_answer", kva.getRightAnswer());
        values.put("rights", kva.getRights());
        values.put("wrongs", kva.getWrongs());
        values.put("is_favored", kva.getIsFavored());
        values.put("is_deleted", kva.getIsDeleted());
        // Which column to update
        String where = "web_id = ?";
        // Value to be replaced in the where clause
        String[] whereArgs = { String.valueOf(kva.getWebId()) };
        // update row with matching web_id
        return db.update("kva", values, where, whereArgs);
    }

    // Updating nog
    public int updateNog(ResultRecord nog) {
        // Same update pattern as updateKva for the nog table. tips is left unchanged.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("question", nog.getQuestion());
        values.put("accessTime", nog.getAccessTime());
        values.put("right_answer", nog.getRightAnswer());
        values.put("rights", nog.getRights());
        values.put("wrongs", nog.getWrongs());
        values.put("is_favored", nog.getIsFavored());
        values.put("is_deleted", nog.getIsDeleted());
        // Which column to update
        String where = "web_id = ?";
        // Value to be replaced in the where clause
        String[] whereArgs = { String.valueOf(nog.getWebId()) };
        // update row with matching web_id
        return db.update("nog", values, where, whereArgs);
    }

    // Updating xyz
    public int updateXyz(StatRecord xyz) {
        // Same update pattern for xyz. tips, answer and type are left unchanged.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("question", xyz.getQuestion());
        values.put("accessTime", xyz.getAccessTime());
        values.put("right_answer", xyz.getRightAnswer());
        values.put("rights", xyz.getRights());
        values.put("wrongs", xyz.getWrongs());
        values.put("is_favored", xyz.getIsFavored());
        values.put("is_deleted", xyz.getIsDeleted());
        // Which column to update
        String where = "web_id = ?";
        // Value to be replaced in the where clause
        String[] whereArgs = { String.valueOf(xyz.getWebId()) };
        // update row with matching web_id
        return db.update("xyz", values, where, whereArgs);
    }


    // Getting kvantitativa web ids, least practised first
    public List getKvaSortedWebIds(int limit) {
        // A limit below 30 keeps only ids above 130, the KVA value of idThreshold. For example,
        // limit 10 returns the 10 least practised of those rows, with ties going to fewer rights.
        List kva = new ArrayList();
        // Select All Query
        String selectQuery = "SELECT  web_id, (rights + wrongs) AS sum FROM kva ORDER BY sum, rights LIMIT " + limit;

        if (limit < 30) {
            selectQuery = "SELECT  web_id, (rights + wrongs) AS sum FROM kva WHERE id > '130' "
                    + " ORDER BY sum, rights LIMIT " + limit;
        }
        Log.e("DatabaseHelper", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                kva.add(cursor.getInt(cursor.getColumnIndex("web_id")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return kva;
    }

    // Getting nog web ids, least practised first
    public List getNogSortedWebIds(int limit) {
        // A limit below 30 keeps only ids above 240, the NOG value of idThreshold. Larger limits
        // order the whole table by rights + wrongs.
        List kvaSorted = new ArrayList();
        // Select All Query
        String selectQuery = "SELECT  web_id, (rights + wrongs) AS sum FROM nog ORDER BY sum, rights LIMIT " + limit;

        if (limit < 30) {
            selectQuery = "SELECT  web_id, (rights + wrongs) AS sum FROM nog WHERE id > '240' "
                    + " ORDER BY sum, rights LIMIT " + limit;
        }
        Log.e("DatabaseHelper", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                kvaSorted.add(cursor.getInt(cursor.getColumnIndex("web_id")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return kvaSorted;
    }

    // Getting xyz web ids, least practised first
    public List getXyzSortedWebIds(int limit) {
        // A limit below 30 keeps only ids above 150, the XYZ value of idThreshold. Larger limits
        // draw from every row.
        List xyz = new ArrayList();
        // Select All Query
        String selectQuery = "SELECT  web_id, (rights + wrongs) AS sum FROM xyz ORDER BY sum, rights LIMIT " + limit;
        if (limit < 30) {
            selectQuery = "SELECT  web_id, (rights + wrongs) AS sum FROM xyz WHERE id > '150' "
                    + " ORDER BY sum, rights LIMIT " + limit;
        }
        Log.e("DatabaseHelper", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                xyz.add(cursor.getInt(cursor.getColumnIndex("web_id")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return xyz;
    }

    // Getting number of words
    public long countWords() {
        // Counts every words row, including rows flagged as deleted, with no id cutoff and no
        // dependence on useIdRange.
        SQLiteDatabase db = this.getReadableDatabase();

        return DatabaseUtils.queryNumEntries(db, "words");
    }

}
