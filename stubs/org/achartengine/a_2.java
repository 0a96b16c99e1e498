// Stand-in for the charting library's chart factory (own code, written from the callers).
package org.achartengine;

import android.content.Context;

import org.achartengine.a.c;
import org.achartengine.b.d;

/**
 * Builds chart views. The bar type, line smoothness and date format are not used: the view draws
 * bars or straight lines.
 */
public class a_2 {

    /** A bar chart. */
    public static GraphicalView a(Context context, d dataset, org.achartengine.c.d renderer, c type) {
        return new GraphicalView(context, dataset, renderer, true);
    }

    /** A line chart with the given smoothness. */
    public static GraphicalView a(Context context, d dataset, org.achartengine.c.d renderer, float smoothness) {
        return new GraphicalView(context, dataset, renderer, false);
    }

    /** A line chart over dates in the given format. */
    public static GraphicalView a(Context context, d dataset, org.achartengine.c.d renderer, String format) {
        return new GraphicalView(context, dataset, renderer, false);
    }

    /** A line chart. */
    public static GraphicalView a(Context context, d dataset, org.achartengine.c.d renderer) {
        return new GraphicalView(context, dataset, renderer, false);
    }
}
