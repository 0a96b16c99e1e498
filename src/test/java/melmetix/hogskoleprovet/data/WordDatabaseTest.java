/*
 * Exercises WordDatabase on a reset Robolectric database through its insert, query, update and
 * upgrade methods. The helper word inserts a word with given answers and counts, kva inserts a
 * quantitative row with tips, and chars builds filler tips of a chosen length. The tests check the
 * count arrays for each section in full and lite mode, and the web id lists for practice,
 * favourites, wrong answers and long tips. They also check how answer choices widen from the card
 * to its topic to its type, how statistics are summed by group and split at a time limit, which
 * upgrade steps run, and admission search by programme name.
 */
package melmetix.hogskoleprovet.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import melmetix.hogskoleprovet.TestApp;
import melmetix.hogskoleprovet.category.SectionType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordDatabaseTest {

    private WordDatabase db;

    @Before
    public void setUp() throws Exception {
        // The reset runs before every test, so counts start from empty tables.
        TestApp.resetDatabase();
        db = WordDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    private Card word(int webId, String answer, String type, String topic, int rights, int wrongs) {
        // The front is "ord" plus the web id; the other text arguments are left empty.
        Card card = new Card("ord" + webId, answer, "", type, topic, "", "");
        card.setWebId(webId);
        card.setSuccesses(rights);
        card.setFailures(wrongs);
        // Inserted at once, so tests that change flags afterwards must call updateWord for the
        // change to reach the database.
        db.insertWord(card);
        return card;
    }

    private void kva(int webId, String tips, int rights, int wrongs) {
        ScoreRecord kva = new ScoreRecord();
        kva.setWebId(webId);
        kva.setTips(tips);
        kva.setRights(rights);
        kva.setWrongs(wrongs);
        db.insertKva(kva);
    }

    private static String chars(int n) {
        char[] c = new char[n];
        Arrays.fill(c, 'x');
        return new String(c);
    }

    @Test
    public void countsAndIdQueriesFollowFlagsAnswersAndThresholds() {
        Card favourite = word(1, "a", "t", "", 2, 2);
        favourite.setIsFavored(1);
        db.updateWord(favourite);
        word(2, "b", "t", "", 1, 3);                       // failing
        Card removed = word(3, "c", "t", "", 0, 0);
        removed.setIsDeleted(1);
        db.updateWord(removed);
        word(4, "d", "t", "", 0, 0);
        // Morfema rows get web ids 1 to 202; in lite mode only ids above 200 count, giving 2.
        for (int i = 1; i <= 202; i++) {
            Card morf = new Card();
            morf.setWebId(i);
            db.insertMorfema(morf);
        }
        for (int i = 1; i <= 132; i++) {
            // long tips (over 20 characters) at local ids 5 and 131; id 132 has 20 and fails
            kva(i, (i == 5 || i == 131) ? chars(21) : chars(20), 0, i == 132 ? 1 : 0);
        }

        // words: all, all, favourites, failing, morfema (lite: id > 200), all
        assertArrayEquals(new long[]{4, 4, 1, 1, 202, 4}, db.getCounts(SectionType.ORD, false));
        // Lite mode changes only the morfema slot, from 202 to 2.
        assertArrayEquals(new long[]{4, 4, 1, 1, 2, 4}, db.getCounts(SectionType.ORD, true));
        // kva: rows, long tips, failing; lite counts ids above 130
        assertArrayEquals(new long[]{132, 2, 1}, db.getCounts(SectionType.KVA, false));
        // Lite KVA counts only ids 131 and 132: two rows, one long tip (131) and one failing
        // (132).
        assertArrayEquals(new long[]{2, 1, 1}, db.getCounts(SectionType.KVA, true));
        // A section with no rows gives zeros, here in a two-slot array.
        assertArrayEquals(new long[]{0, 0}, db.getCounts(SectionType.MEK, true));

        // Practice order: fewest answers first, then fewest rights; removed words left out.
        assertEquals(Arrays.asList(4, 2, 1), db.getSortedWebIds(100));
        assertEquals(Arrays.asList(1), db.getFavoriteWebIds(SectionType.ORD));
        assertEquals(Arrays.asList(2), db.getWrongWebIds(SectionType.ORD));
        assertEquals(Arrays.asList(132), db.getWrongWebIds(SectionType.KVA));
        // Of the two long tips, ids 5 and 131, only 131 qualifies in lite mode.
        assertEquals(Arrays.asList(131), db.getLongTipWebIds(SectionType.KVA, true));
    }

    @Test
    public void buildChoicesWidensTopicBeforeTypeAndSkipsSharedWordStarts() {
        Card card = word(1, "springa", "verb", "djur", 0, 0);
        // Alternatives are split on ";;;" and krypa appears twice; the choices must hold it once.
        card.setAnswers("krypa;;;hoppa;;;krypa");
        List<String> sameTopic = Arrays.asList("simma", "flyga", "att dyka", "att le", "gnaga");
        List<String> otherTopic = Arrays.asList("baka", "koka", "steka", "vispa", "tugga", "svälja", "smaka", "dricka");
        int id = 2;
        for (String answer : sameTopic) word(id++, answer, "verb", "djur", 0, 0);
        for (String answer : otherTopic) word(id++, answer, "verb", "mat", 0, 0);
        word(id++, "springer", "verb", "djur", 0, 0);   // shares "sprin" with the answer
        word(id++, "skriva", "adjektiv", "djur", 0, 0); // another type, not needed

        // Expected 16: the answer and two alternatives, five same-topic verbs and eight
        // other-topic verbs, with springer and the adjective left out.
        List choices = db.buildChoices(card);
        // answer, its alternatives once each, then the same topic, then the rest of the type
        assertEquals(Arrays.asList("springa", "krypa", "hoppa"), choices.subList(0, 3));
        // Order within each group is not fixed, so each group is compared as a set.
        assertEquals(new HashSet<>(sameTopic), new HashSet<>(choices.subList(3, 8)));
        assertEquals(new HashSet<>(otherTopic), new HashSet<>(choices.subList(8, 16)));
        assertEquals(16, choices.size());
    }

    @Test
    public void statisticsGroupSectionsAndSplitAtTheTimeLimit() {
        // correct answers 1-9; only the last ORD row is created at the limit
        String[] types = {"ORD", "MEK", "READ", "ELF", "XYZ", "KVA", "NOG", "DTK", "ORD"};
        for (int i = 0; i < types.length; i++) {
            SubtestScore s = new SubtestScore();
            s.setName(types[i]);
            s.setCorrect(i + 1);
            s.setTotal(10);
            // Rows 0 to 7 are stamped 100, and row 8, the second ORD with 9 correct, is stamped
            // 1000, the limit passed to getStatistics.
            s.setTimestamp(i < 8 ? 100 : 1000);
            db.insertStatistic(s);
        }
        // VERB sums ORD, MEK, READ and ELF: slot 0 leaves out the row at the limit (10), slot 1
        // adds it (19), and its total of 50 is five rows of 10.
        SubtestScore[] verb = db.getStatistics("VERB", 1000);
        assertEquals(1 + 2 + 3 + 4, verb[0].getCorrect());
        assertEquals(1 + 2 + 3 + 4 + 9, verb[1].getCorrect());
        assertEquals(50, verb[1].getTotal());
        // KVANT's 26 is the sum of XYZ, KVA, NOG and DTK (5, 6, 7 and 8).
        assertEquals(5 + 6 + 7 + 8, db.getStatistics("KVANT", 1000)[1].getCorrect());
        SubtestScore[] overall = db.getStatistics("OVERALL", 1000);
        assertEquals(4, overall.length);
        // The four values equal KVANT and VERB before the limit (26, 10), then KVANT and VERB over
        // all rows (26, 19).
        assertEquals("26 10 26 19", overall[0].getCorrect() + " " + overall[1].getCorrect() + " "
                + overall[2].getCorrect() + " " + overall[3].getCorrect());
        SubtestScore[] ord = db.getStatistics("ORD", 1000);
        // ORD alone gives 1 before the limit and 1 + 9 = 10 over all rows.
        assertEquals(1, ord[0].getCorrect());
        assertEquals(10, ord[1].getCorrect());
    }

    @Test
    public void upgradeRunsOnlyTheStepsAfterTheStoredVersion() {
        SubtestScore s = new SubtestScore();
        s.setName("ORD");
        s.setTotal(10);
        db.insertStatistic(s);
        // from version 3 the recorded sessions stay; from version 2, step 3 drops them
        db.onUpgrade(db.getWritableDatabase(), 3, 17);
        assertEquals(1, db.getAllStatistics().size());
        db.onUpgrade(db.getWritableDatabase(), 2, 17);
        assertEquals(0, db.getAllStatistics().size());
    }

    @Test
    public void admissionSearchMatchesProgrammeNamesAndWordStems() {
        String[][] rows = {{"Uppsala universitet", "UU-1", "Läkarprogrammet"}, {"KI", "KI-2", "Tandläkarprogrammet"},
                {"GU", "GU-3", "Sjuksköterskeprogrammet"}, {"LU", "LU-4", "Röntgensjuksköterskeprogrammet"},
                {"KTH", "KTH-5", "Teknisk fysik"}};
        for (String[] row : rows) {
            Answers admission = new Answers(row[0], row[1], row[2]);
            // Every admission gets the same three merits, so the last check can read them back
            // from any match.
            admission.addMerit("BI", "15,1");
            admission.addMerit("BII", "14,2");
            admission.addMerit("HP", "1,05");
            db.insertAdmission(admission);
        }
        // The query is trimmed and case-folded, and matches both programmes containing läkar;
        // results are expected in insertion order.
        assertEquals(Arrays.asList("UU-1", "KI-2"), codes(db.searchAdmissions(" LÄKARE ")));
        assertEquals(Arrays.asList("KI-2"), codes(db.searchAdmissions("Tandläkare")));
        assertEquals(Arrays.asList("GU-3", "LU-4"), codes(db.searchAdmissions("sjuksköterska")));
        // Both endings of the nurse word find the same two programmes.
        assertEquals(Arrays.asList("GU-3", "LU-4"), codes(db.searchAdmissions("Sjuksköterske")));
        // Runs of spaces between query words still match "Teknisk fysik".
        assertEquals(Arrays.asList("KTH-5"), codes(db.searchAdmissions("teknisk   FYSIK")));
        // An empty query returns all five rows.
        assertEquals(5, db.searchAdmissions("").size());
        // Only the programme name is searched.
        assertTrue(db.searchAdmissions("uppsala").isEmpty());

        Answers found = db.searchAdmissions("fysik").get(0);
        assertEquals("KTH", found.getUniversity());
        assertEquals("Teknisk fysik", found.getEducationName());
        assertEquals("15,1", found.getBi());
        assertEquals("14,2", found.getBii());
        assertEquals("1,05", found.getHp());
    }

    /**
     * Collects application codes in result order for comparison with the expected lists.
     */
    private static List<String> codes(List<Answers> admissions) {
        List<String> codes = new ArrayList<>();
        for (Answers a : admissions) codes.add(a.getApplicationCode());
        return codes;
    }
}
