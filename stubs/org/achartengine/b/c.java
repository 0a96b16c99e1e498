// Stand-in for the charting library's time series (own code, written from the callers).
package org.achartengine.b;

/**
 * The series of the line chart; the app gives it plain indexes as x values, so it is an
 * ordinary series.
 */
public class c extends e {

    public c(String title) {
        super(title);
    }
}
