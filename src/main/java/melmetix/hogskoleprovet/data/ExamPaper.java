package melmetix.hogskoleprovet.data;

/**
 * The data structure of an exam paper: title, questions, answers and answer choices.
 */
public class ExamPaper {
    private String title;
    private String[] questions;
    private String[] answers;
    private String[] choices;
    private long createdAt;
    private int pages;
    private int duration;
    private int version;
    private int sectionCount;
    private int year;
    private int limit;

    public ExamPaper() { ; }

    /**
     * Returns the stored array itself, so the caller's writes affect this paper.
     */
    public String[] getAnswers() {
        return answers;
    }

    public String[] getChoices() {
        return choices;
    }

    /**
     * The arrays are stored as given, not copied, and nothing checks that their lengths match. All
     * numeric fields stay 0 unless their setters are called, with either constructor.
     */
    public ExamPaper(String title, String[] questions, String[] answers, String[] choices) {
        this.title = title;
        this.questions = questions;
        this.answers = answers;
        this.choices = choices;
    }

    public int getYear() { return year; }

    public void setYear(int year) { this.year = year; }

    /**
     * createdAt is whatever the caller passes. Nothing here reads the clock.
     */
    public void setCreatedAt(long time) {
        this.createdAt = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setQuestions(String[] questions) { this.questions = questions; }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) { this.version = version; }

    public void setAnswers(String[] answers) { this.answers = answers; }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setPages(int pages) { this.pages = pages; }

    public void setChoices(String[] choices) {
        this.choices = choices;
    }

    public String getTitle() {
        return title;
    }

    /**
     * duration is in seconds while limit is in minutes, so a 90-minute test is duration 5400 but
     * limit 90.
     */
    public void setDuration(int seconds) { this.duration = seconds; }

    public void setLimit(int minutes) { this.limit = minutes; }

    public String[] getQuestions() { return questions; }

    public void setSectionCount(int count) {
        this.sectionCount = count;
    }

    public int getPages() {
        return pages;
    }

    public int getDuration() { return duration; }

    public int getLimit() { return limit; }

    public int getSectionCount() {
        return sectionCount;
    }

}
