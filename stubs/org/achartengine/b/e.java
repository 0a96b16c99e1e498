// Stand-in for the charting library's x/y series (own code, written from the callers).
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

/**
 * A named list of (x, y) points. The bar animation rewrites points from its own thread while the
 * view draws them, so every access is synchronized on the series.
 */
public class e {

    private final List<double[]> points = new ArrayList<double[]>();

    /** The title is not drawn. */
    public e(String title) {
    }

    /** Adds a point at the end. */
    public synchronized void a(double x, double y) {
        points.add(new double[] {x, y});
    }

    /** Inserts a point at the given index. */
    public synchronized void a(int index, double x, double y) {
        points.add(index, new double[] {x, y});
    }

    /** Removes every point. */
    public synchronized void d() {
        points.clear();
    }

    /** The number of points. */
    public synchronized int f() {
        return points.size();
    }

    /** The largest y value, or 0 when there is no point. */
    public synchronized double j() {
        double max = points.isEmpty() ? 0 : -Double.MAX_VALUE;
        for (double[] point : points) {
            max = Math.max(max, point[1]);
        }
        return max;
    }

    public synchronized double getX(int index) {
        return points.get(index)[0];
    }

    public synchronized double getY(int index) {
        return points.get(index)[1];
    }
}
