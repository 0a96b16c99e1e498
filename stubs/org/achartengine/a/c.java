// Stand-in for the charting library's bar chart type (own code, written from the callers).
package org.achartengine.a;

/**
 * How the bars of a bar chart are placed. The app only draws one bar per position.
 */
public enum c {
    STACKED
}
