package melmetix.hogskoleprovet.data;

import melmetix.hogskoleprovet.category.SectionType;

/**
 * The answers selected for a subtest, with counters and prefix and suffix strings.
 */
public class ResponseSheet {
    private int[] responses;
    private SectionType subtest;
    private int answered;
    private int total;
    private String prefix;
    private String suffix;

    /**
     * Prefix and suffix start as a single space each, and both counters at zero. responses holds
     * one slot for each of NOG's five choices, the most any subtest has.
     */
    public ResponseSheet() {
        responses = new int[5];
        answered = 0;
        total = 0;
        prefix = " ";
        suffix = " ";
    }

    public int getAnswered() {
        return answered;
    }

    /**
     * No bounds check. An offset outside the responses array throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setResponse(int offset, int index) {
        responses[offset] = index;
    }

    public int getTotal() {
        return total;
    }

    public int[] getResponses() {
        return this.responses;
    }

    public SectionType getSubtest() {
        return subtest;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

}
