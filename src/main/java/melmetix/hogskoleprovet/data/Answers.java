package melmetix.hogskoleprovet.data;

/**
 * One admission: the university, application code and programme name, and the admission scores of
 * the BI, BII and HP selection groups.
 */
public class Answers {
    private String bi;
    private String bii;
    private String hp;
    private String university;
    private String applicationCode;
    private String educationName;
    private int id;

    public Answers() { }

    /**
     * Only the three name strings are set here. bi, bii, hp and id
     * stay null or 0 until their setters run.
     */
    public Answers(String university, String applicationCode, String educationName) {
        this.university = university;
        this.applicationCode = applicationCode;
        this.educationName = educationName;
    }

    public String getBi() {
        return bi;
    }
    public void setId(int id) { this.id = id; }
    public void setBi(String bi) {
        this.bi = bi;
    }

    /**
     * area is matched exactly and case-sensitively. Any value other than "BI" or "BII",
     * including "bi", goes to hp. A null area throws NullPointerException.
     */
    public void addMerit(String area, String merit) {
        if (area.equals("BI")) {
            this.bi = merit;
        } else if (area.equals("BII")) {
            this.bii = merit;
        } else {
            this.hp = merit;
        }
    }

    public String getBii() {
        return bii;
    }

    public void setBii(String bii) {
        this.bii = bii;
    }

    public String getHp() {
        return hp;
    }

    public void setHp(String hp) { this.hp = hp; }

    public String getUniversity() {
        return this.university;
    }

    public String getApplicationCode() {
        return this.applicationCode;
    }

    public String getEducationName() {
        return this.educationName;
    }

}
