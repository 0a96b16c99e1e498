// Stand-in for the charting library's series dataset (own code, written from the callers).
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

/**
 * The series a chart draws, in the order they were added.
 */
public class d {

    private final List<e> series = new ArrayList<e>();

    /** Adds a series. */
    public void a(e s) {
        series.add(s);
    }

    /** Removes a series. */
    public void b(e s) {
        series.remove(s);
    }

    /** Removes every series. */
    public void a() {
        series.clear();
    }

    public int getSeriesCount() {
        return series.size();
    }

    public e getSeriesAt(int index) {
        return series.get(index);
    }
}
